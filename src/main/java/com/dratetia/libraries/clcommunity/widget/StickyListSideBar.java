/*
 * A vertical index bar that draws its characters in equal slots, by default '$', A to Z and '#'.
 * Touching or dragging maps the touch Y to a slot and scrolls the bound PinnedSectionListView to
 * that section's position, found through a PositionIndexer. A hint TextView shows the selected
 * character while pressed, and the first slot always scrolls to the top. bindList must be called
 * before any touch reaches the bar.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.hb.views.PinnedSectionListView;

import java.util.List;

public class StickyListSideBar extends View {

    private char[] sideChars; // 右侧的首字母
    private TextView hintView;
    private PinnedSectionListView listView;
    Paint paint;
    // 位置索引
    private PositionIndexer indexer = null;
    /**
     * Pixel height of one slot; it stays 20 until the first onDraw recomputes it, and touches use
     * whatever value is current.
     */
    private int itemHeight = 20;

    public interface PositionIndexer {
        int getPositionForSection2(char section);
    }

    public StickyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化
     */
    private void initPaint() {
        sideChars = new char[]{'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
                'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#',};
        paint = new Paint();
        paint.setColor(0xff555555);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.clcom_g_text_size_small2));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * 把所有的字母画到视图上
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: 560 px over 28 characters gives 20 px slots, and any remainder pixels
        // at the bottom belong to no slot.
        itemHeight = getMeasuredHeight() / sideChars.length; // 自适应高度
        float widthCenter = getMeasuredWidth() / 2;

        for (int i = 0; i < sideChars.length; i++) {
            // Character i is drawn with its baseline at the bottom of its slot, centered
            // horizontally.
            canvas.drawText(String.valueOf(sideChars[i]), widthCenter, itemHeight
                    * (i + 1), paint);
        }

        super.onDraw(canvas);
    }

    /**
     * sideChars的触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // For example y = 45 with 20 px slots gives slot 2, which is 'B' in the default set.
        int position = (int) event.getY() / itemHeight;

        // A drag can leave the bar, so the slot is clamped to the first or last character.
        if (position >= sideChars.length) {
            position = sideChars.length - 1;
        } else if (position < 0) {
            position = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            //shape
            setBackgroundResource(R.drawable.clcom_shape_sidebar_bg);

            // Slot 0 always jumps to the top, whatever character setSideData put there, and shows
            // no hint.
            if (position == 0) {
                listView.setSelection(0);
                return true;
            }
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(sideChars[position] + "");
            }

            // If bindList was given a null indexer, the list's adapter must implement
            // PositionIndexer, or this cast throws.
            if (null == indexer) {
                indexer = (PositionIndexer) listView.getAdapter();
            }
            int index = indexer.getPositionForSection2(sideChars[position]);

            // When the section has no position the list stays where it is, though the hint already
            // shows the character.
            if (index == ListView.INVALID_POSITION) {
                return true;
            }
            listView.setSelection(index);
        } else {
            // Any action other than down or move, such as up or cancel, restores the transparent
            // background; INVISIBLE keeps the hint's space in its layout.
            setBackgroundColor(Color.TRANSPARENT);

            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        }

        // Every event is consumed, so the bar receives the whole gesture.
        return true;
    }

    /**
     * 设置侧边栏显示的字母，取每项的首字符
     */
    public void setSideData(List<String> sideData) {
        // Only each entry's first character is used ("Audi" gives 'A'), and an empty string makes
        // charAt(0) throw.
        sideChars = new char[sideData.size()];
        for (int i = 0; i < sideData.size(); i++) {
            sideChars[i] = sideData.get(i).charAt(0);
        }

        // The redraw also recomputes itemHeight for the new number of characters.
        invalidate();
    }

    public void setTextView(TextView textView) {
        hintView = textView;
    }

    public void bindList(PinnedSectionListView listView, PositionIndexer keyIndexer) {
        this.listView = listView;
        this.indexer = keyIndexer;
    }
}
