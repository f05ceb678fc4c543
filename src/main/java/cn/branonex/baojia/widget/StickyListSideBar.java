/*
 * Draws a vertical index bar of section characters and scrolls an attached PinnedSectionListView
 * as the finger moves over it. onDraw splits the view height evenly among the sections, and
 * onTouchEvent maps the touch y back to a section through that height, so sectionHeight stays at
 * 20 px until the first draw. The first section jumps to the list's top; others show their
 * character in the optional hint view and scroll to the resolver's position.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

/**
 * ListView侧边栏
 */

public class StickyListSideBar extends View {
    private char[] sections;
    private int sectionHeight = 20;
    private PinnedSectionListView listView;
    private TextView hintView;
    private SectionPositionResolver positionResolver = null;
    Paint paint;

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    private void initSections() {
        sections = new char[]{'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
        paint = new Paint();
        paint.setColor(0xff555555);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.bj_g_text_size_small2));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public StickyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSections();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: a 560-px view with 28 sections gives 20 px each, and each character's
        // baseline is the bottom of its slot.
        sectionHeight = getMeasuredHeight() / sections.length;//每个字母应该占的高度
        float maxWidth = getMeasuredWidth() / 2;//平分
        for (int i = 0; i < sections.length; i++) {
            String str = String.valueOf(sections[i]);
            canvas.drawText(str, maxWidth, sectionHeight * (i + 1), paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Continuing that example, a touch at y = 105 gives index 5, 'E' in the default sections;
        // positions past either end are clamped.
        int position = (int) event.getY() / sectionHeight;
        if (position >= sections.length) {
            position = sections.length - 1;
        } else if (position < 0) {
            position = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.bj_shape_sidebar);
            // Index 0 always scrolls to the top, whatever character setSideData put there, and
            // leaves the hint view as it was.
            if (position == 0) {
                listView.setSelection(0);
                return true;
            }
            if (this.hintView != null) {
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView.setText(sections[position] + "");
            }
            // Without a resolver from attachListView, the list's adapter must implement
            // SectionPositionResolver.
            if (positionResolver == null) {
                positionResolver = (SectionPositionResolver) listView.getAdapter();
            }
            int i = positionResolver.positionForSection(sections[position]);
            // -1 means the section has no list position, so the list stays where it is.
            if (i == -1) {
                return true;
            }
            listView.setSelection(i);
        } else {
            // Up, cancel and any other action restore the transparent background and hide the
            // hint.
            setBackgroundColor(Color.TRANSPARENT);
            if (this.hintView != null) {
                this.hintView.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }

    public void setSideData(List<String> datalist) {
        sections = new char[datalist.size()];
        for (int i = 0; i < datalist.size(); i++) {
            sections[i] = datalist.get(i).charAt(0);
        }
        invalidate();
    }

    public void attachListView(PinnedSectionListView listView, SectionPositionResolver positionResolver) {
        this.listView = listView;
        this.positionResolver = positionResolver;
    }

    public interface SectionPositionResolver {
        int positionForSection(char sectionIndex);
    }

}
