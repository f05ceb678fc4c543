/*
 * Draws a list of ARGB colours as a grid of filled, bordered squares that wraps onto new rows when
 * the width runs out. onMeasure derives the height from the colour count and the measured width,
 * and setData swaps the list and asks for both layout and redraw.
 */
package cn.branonex.baojia.widget.carconfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Function:  车系比较颜色 view
 */
public class ColorView extends View {
    private List<Integer> colors = new ArrayList<>();
    private Paint paint;
    private int padding = 10; //四周padding
    private int cellSize = 30; //长宽
    private int offsetX;
    private int offsetY;
    private int cellHeight;
    private int cellWidth;
    private int viewWidth = 0;

    /**
     * Cursor used only inside onDraw and reset to zero after each pass, so every draw starts at
     * the top-left.
     */
    private int row = 0;
    private int column = 0;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        padding = DensityUtils.dp2px(10.0F);
        cellSize = DensityUtils.dp2px(30.0F);
        offsetX = offsetY = padding;
        cellWidth =  cellSize;
        cellHeight = cellSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth == 0) return;

        for (int color : colors) {
            // Wraps when the cell's right edge, cellSize*(column+1), passes viewWidth minus
            // padding; with padding 10, cell 30 and width 100 pixels, columns 0 to 2 end at 30, 60
            // and 90, and column 3 (120) moves to the next row.
            if (cellWidth + cellSize * column > viewWidth - padding) {
                column = 0;
                row++;
            }

            paint.setColor(color); //填充颜色
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Each square runs from padding + cellSize*column to cellSize*(column+1), so it is
            // cellSize - padding wide with a padding-sized gap before it.
            canvas.drawRect(offsetX + cellSize * column, offsetY + cellSize * row, cellWidth + cellSize * column, cellHeight + cellSize * row, paint);

            paint.setColor(0x88000000); //边框颜色
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(offsetX + cellSize * column, offsetY + cellSize * row, cellWidth + cellSize * column, cellHeight + cellSize * row, paint);

            column++;
        }
        column = 0;
        row = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (viewWidth > 0) {
            // Squares per row are (width - padding) / cellSize in integer division, matching the
            // wrap rule in onDraw; width 100, padding 10 and cell 30 give 3 per row, so 7 colours
            // need 3 rows and a height of 3*30+10 = 100.
            int rowCount = (int) Math.ceil(colors.size() / (double) ((viewWidth - padding) / cellSize));
            int viewHeight = rowCount * cellSize + padding;
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    public void setData(List<Integer> data) {
        // The height follows the colour count, so a new layout pass is asked for as well as a
        // redraw.
        this.colors = data;
        requestLayout();
        invalidate();
    }
}
