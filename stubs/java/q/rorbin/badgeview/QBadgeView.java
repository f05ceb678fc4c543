// Stand-in for q.rorbin.badgeview.QBadgeView (BadgeView library; not served by any registry here):
// it keeps the number, text size and target it is given and draws no badge over the target.
package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private View target;
    private int number;
    private float textSize;
    private boolean showShadow = true;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
    }

    @Override
    public Badge bindTarget(View targetView) {
        target = targetView;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textSize = size;
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = padding;
        return this;
    }

    @Override
    public View getTargetView() {
        return target;
    }
}
