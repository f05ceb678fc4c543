/*
 * Animates a TextView open or shut one line at a time by posting messages to a Handler that
 * resizes the view on each step, then relabels a toggle view. A single static handler is shared.
 * expandText reuses it only while the same pair of views is passed. release cancels pending steps
 * and drops the view references.
 */
package cn.branonex.baojia.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ExpandTextViewUtils {

    private static ExpandHandler expandHandler;

    public static void release(){
        if(expandHandler != null){
            expandHandler.removeCallbacksAndMessages(null);
            if(expandHandler.contentView != null){
                expandHandler.contentView = null;
            }
            if(expandHandler.toggleView != null){
                expandHandler.toggleView = null;
            }
            expandHandler = null;
        }
    }

    public static void expandText(TextView textview,TextView toggleview){
        // A different pair of views gets a fresh handler, which resets the expanded flag and
        // remeasures the collapsed height from the view's current size.
        if(expandHandler == null || expandHandler.contentView != textview || expandHandler.toggleView != toggleview){
            expandHandler = new ExpandHandler(textview,toggleview);
        }
        expandHandler.sendEmptyMessage(1);
    }

    /**
     * Grows or shrinks the text view one line per message until it reaches the target height.
     */
    public static class ExpandHandler extends Handler{

        private TextView contentView;
        private TextView toggleView;
        private int collapsedHeight;
        private int expandedHeight;
        private int lastHeight;
        private int lineHeight;
        private boolean expanded;

        ExpandHandler(TextView textview,TextView toggleview) {
            contentView = textview;
            toggleView = toggleview;
            // Captured once at construction, so the view must already be measured and collapsed
            // when the handler is built; every later collapse returns to this height.
            collapsedHeight = contentView.getMeasuredHeight();
            lineHeight = contentView.getLineHeight();
            // Full height is line count times line height, so padding is not included.
            expandedHeight = contentView.getLineCount() * lineHeight;
        }

        @Override
        public void handleMessage(Message msg) {
            lastHeight = this.contentView.getMeasuredHeight();
            if (!expanded) {
                // Grows one line per message while more than a line short. With lineHeight 40 and
                // expandedHeight 400, a start of 100 goes 140, 180 … 380, then the else branch
                // snaps to 400 and flips the flag. A view already at or above 400 is left as it is
                // and no message follows.
                if (lastHeight < expandedHeight - lineHeight) {
                    this.contentView.setHeight(lastHeight + lineHeight);
                    sendEmptyMessage(1);
                } else {
                    if (lastHeight < expandedHeight) {
                        this.contentView.setHeight(expandedHeight);
                        expanded = !expanded;
                        toggleView.setText("收起");
                    }
                }
            } else {
                // Shrinks one line per message until it is within one line of collapsedHeight,
                // then snaps to it; unlike expansion, this branch always flips the flag.
                if (lastHeight > collapsedHeight + lineHeight) {
                    this.contentView.setHeight(lastHeight - lineHeight);
                    sendEmptyMessage(1);
                } else {
                    this.contentView.setHeight(collapsedHeight);
                    expanded = !expanded;
                    toggleView.setText("展开");
                }
            }
        }
    }

}
