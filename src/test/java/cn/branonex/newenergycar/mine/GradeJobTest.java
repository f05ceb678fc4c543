package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.UserGradeActivity;

/** The grade screen, opened with the mileage the mine tab passes, tells how far the next level is. */
@RunWith(RobolectricTestRunner.class)
public class GradeJobTest {

    private UserGradeActivity open(float mileage) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserGradeActivity.start(caller, mileage);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        UserGradeActivity grade = Robolectric.buildActivity(UserGradeActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grade;
    }

    @Test
    public void mileageLeftToTheNextLevelIsShown() {
        UserGradeActivity grade = open(62.5f);
        assertEquals("62.5", ((TextView) grade.findViewById(R.id.tvMileageValue)).getText().toString());
        // 62.5 lies in the third level (50 to 100)
        assertEquals("再获取37.5里程，可升级为高级电学徒", ((TextView) grade.findViewById(R.id.tvMileageInfo)).getText().toString());
    }

    @Test
    public void theTopLevelHasNothingLeft() {
        UserGradeActivity grade = open(150000f);
        assertEquals("现在已经为最高级大咖玩家", ((TextView) grade.findViewById(R.id.tvMileageInfo)).getText().toString());
    }
}
