/*
 * Inflates a fixed layout of five TextViews into itself and exposes each as a public field for
 * callers to set text on.
 */
package com.dratetia.libraries.clinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)

public class MutilTextViewContainer extends LinearLayout {


    public TextView leftOneTv;
    public TextView leftTv;
    public TextView leftTwoTv;
    public TextView rightTv;
    public TextView rightOneTv;


    /**
     * Only the attribute-set constructor is defined, so the view can be inflated from XML but has
     * no Context-only constructor.
     */
    public MutilTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's views as children, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.clinfo_widget_time_reply_person,this);
        leftOneTv = (TextView) findViewById(R.id.left_one_tv);
        leftTv = (TextView) findViewById(R.id.left_tv);
        leftTwoTv = (TextView) findViewById(R.id.left_two_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightOneTv = (TextView) findViewById(R.id.right_one_tv);
    }
}
