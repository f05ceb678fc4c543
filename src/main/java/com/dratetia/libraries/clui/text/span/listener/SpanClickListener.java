/*
 * Receives taps on clickable spans, together with a type string supplied by the span.
 */
package com.dratetia.libraries.clui.text.span.listener;

import android.view.View;

public interface SpanClickListener {

    void onClick(View view, String type);

}
