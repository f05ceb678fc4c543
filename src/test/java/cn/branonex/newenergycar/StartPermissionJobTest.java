package cn.branonex.newenergycar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.support.permission.PermissionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.branonex.newenergycar.utils.PermissionHelper;

/**
 * The start page asks for storage and phone state before anything else (utils/PermissionHelper on
 * the permission support): granted at once, granted after the explaining dialog, refused for good.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPermissionJobTest {

    private static final String[] START = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void grantedPermissionsGoOnAtOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(START);
        Boolean[] answer = {null};
        new PermissionHelper().requestPermissions(activity, access -> answer[0] = access);
        assertEquals(Boolean.TRUE, answer[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingPermissionsAreExplainedThenAskedFromTheSystem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Boolean[] answer = {null};
        new PermissionHelper().requestPermissions(activity, access -> answer[0] = access);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertNotNull(explain);
        explain.findViewById(cn.branonex.newenergycar.R.id.confirmButton).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(START, request.requestedPermissions);
        // the user allows both
        shadowOf(activity.getApplication()).grantPermissions(START);
        PermissionDispatcher.onRequestPermissionsResult(activity, request.requestCode, START,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void refusedForGoodEndsWithTheSettingsPromptAndNo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Boolean[] answer = {null};
        new PermissionHelper().requestPermissions(activity, access -> answer[0] = access);
        ShadowDialog.getLatestDialog().findViewById(cn.branonex.newenergycar.R.id.confirmButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // denied, and the system shows no rationale: "don't ask again"
        PermissionDispatcher.onRequestPermissionsResult(activity, request.requestCode, START,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请允许获取存储空间", shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, answer[0]);
    }
}
