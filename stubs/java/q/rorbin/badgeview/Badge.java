// Stand-in for q.rorbin.badgeview.Badge (BadgeView library by qstumn; not served by any registry
// here): only the members the app calls.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgePadding(float padding, boolean isDpValue);

    View getTargetView();
}
