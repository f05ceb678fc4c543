/*
 * Draws the letters A to Z in equal vertical slots. Touches map to a letter, which scrolls the
 * attached ListView to that letter's position and shows it in an optional hint TextView.
 * setListView must run before the first touch, and the list adapter must implement LetterIndexer.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.support.clutils.util.DensityUtils;

import cn.branonex.newenergycar.R;

public class SideBar extends View {

  private char[] letters;

  public interface LetterIndexer {
    public int getPositionForLetter(char letter);
  }

  Paint paint;

  public SideBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint(context);
  }

  private void initPaint(Context context) {
    letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
        'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    paint = new Paint();
    paint.setColor(Color.GRAY);
    paint.setTextSize(DensityUtils.dp2px(14.0f));
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);
  }

  private TextView hintView;
  private LetterIndexer letterIndexer = null;
  private ListView listView;

  private int itemHeight = 20;

  @Override
  protected void onDraw(Canvas canvas) {

    // The slot height is recomputed on every draw. Before the first draw, touches use the initial
    // value 20. Each letter's baseline sits at the bottom of its slot.
    itemHeight = this.getMeasuredHeight() / letters.length;

    float xPos = (float) (this.getMeasuredWidth() / 2);
    for (int i = 0; i < letters.length; i++) {
      canvas.drawText(String.valueOf(letters[i]), xPos, itemHeight * ((i + 1)), paint);
    }

    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);

    // The Y coordinate divided by the slot height gives the letter index, clamped to 0 to 25. For
    // example, a height of 520 gives a slot of 20, so y = 75 maps to index 3, 'D'.
    int index = (int) event.getY() / itemHeight;
    if (index >= letters.length) {
      index = letters.length - 1;
    } else if (index < 0) {
      index = 0;
    }

    if (event.getAction() == MotionEvent.ACTION_DOWN
        || event.getAction() == MotionEvent.ACTION_MOVE) {

      setBackgroundResource(R.drawable.__car_shape_sidereplaces_bg);

      if (hintView != null) {
        hintView.setVisibility(VISIBLE);
        hintView.setText("" + letters[index]);
      }

      // Fetches the indexer again when setListView ran while the list had no adapter, because
      // casting a null adapter stores null.
      if (letterIndexer == null) {
        letterIndexer = (LetterIndexer) listView.getAdapter();
      }

      int p = letterIndexer.getPositionForLetter(letters[index]);
      // A result of -1 means no row for that letter, so the list stays where it is while the hint
      // still shows the letter.
      if (p != -1) {
        listView.setSelection(p);
      } else {
        return true;
      }


    } else {
      // Up, cancel and any other action end the gesture: the background returns to transparent and
      // the hint is hidden.
      setBackgroundResource(android.R.color.transparent);

      if (hintView != null) {
        hintView.setVisibility(INVISIBLE);
      }
    }

    return true;
  }

  public void setListView(ListView _listView) {
    listView = _listView;
    letterIndexer = (LetterIndexer) _listView.getAdapter();
  }

  public void setTextView(TextView textView) {
    hintView = textView;
  }

}
