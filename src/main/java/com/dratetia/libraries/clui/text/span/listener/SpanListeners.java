/*
 * Supplies the click listener used for each kind of detected link: email, phone and URL.
 */
package com.dratetia.libraries.clui.text.span.listener;

public interface SpanListeners {

    SpanClickListener getEmailListener();

    SpanClickListener getPhoneListener();

    SpanClickListener getUrlListener();
}
