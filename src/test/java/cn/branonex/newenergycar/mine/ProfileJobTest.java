package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.net.HttpRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.main.CarCategory;
import cn.branonex.newenergycar.ui.user.CarTypeListActivity;
import cn.branonex.newenergycar.ui.user.CityListActivity;
import cn.branonex.newenergycar.ui.user.ProfileActivity;
import cn.branonex.newenergycar.utils.deeplink.DeepLinkRouter;
import cn.branonex.newenergycar.utils.location.UserPrefs;

/**
 * The profile screen (ProfileActivity.start, as the mine tab's head opens it): a sex or car picked is saved on the
 * server and read back; a city picked from the city list is saved and shown; a cropped avatar is uploaded, saved as an address on the picture host and shown there and on the mine tab; 退出登录 leaves the mine tab signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickedSexIsSavedAndTheProfileReloaded() throws Exception {
        SignedIn.user101(serverRule.server);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        profile.findViewById(R.id.sex_row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1); // 女
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex_text)).getText().toString());
        ServerRule.await(() -> "2".equals(serverRule.server.store().list("users").get(0).getAsJsonObject().get("sex").getAsString()));
        // after the save the screen reads the profile back from the server into the local copy
        ServerRule.await(() -> "EV since 2018".equals(UserPrefs.loadUserInfo(RuntimeEnvironment.getApplication()).getSign()));
        assertEquals("2", UserPrefs.loadUserInfo(RuntimeEnvironment.getApplication()).getSex());
        // opened again, the profile shows the user's city (地区, named by its code in the data set) as the server read it back
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView city = again.findViewById(R.id.city_textview);
        assertEquals("Beijing", city.getText().toString());
        // the user scrolls down to it
        city.requestRectangleOnScreen(new Rect(0, 0, city.getWidth(), city.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(city));
    }

    @Test
    public void logOutFromTheProfileLeavesTheMineTabSignedOut() throws Exception {
        SignedIn.user101(serverRule.server);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = mainController.get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).select();
        ServerRule.await(() -> main.findViewById(R.id.tvFans) != null
                && "   粉丝  1".contentEquals(((TextView) main.findViewById(R.id.tvFans)).getText()));
        String level = ((TextView) main.findViewById(R.id.tvRank)).getText().toString();
        assertFalse(level.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEnergyValue).getVisibility());

        // the head opens the profile; its 退出登录 signs out and closes it
        main.findViewById(R.id.ivHead).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        mainController.pause().stop();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
        Views.tapText(profile.getWindow().getDecorView(), "退出登录");
        assertTrue(profile.isFinishing());
        mainController.restart().start().resume();

        // back on the mine tab: signed out, without the former user's level, counts or energy
        TextView rank = main.findViewById(R.id.tvRank);
        ServerRule.await(() -> "登录获得电动人称号".contentEquals(rank.getText()));
        TextView name = main.findViewById(R.id.tvName);
        assertEquals("未登录", name.getText().toString());
        assertTrue(Views.onScreen(name) && Views.onScreen(rank));
        assertEquals("   粉丝  --", ((TextView) main.findViewById(R.id.tvFans)).getText().toString());
        assertEquals("关注  --   |", ((TextView) main.findViewById(R.id.tvFocus)).getText().toString());
        assertTrue(Views.onScreen(main.findViewById(R.id.tvFans)));
        assertFalse(Views.onScreen(main.findViewById(R.id.tvEnergyValue)));
        assertFalse(Views.texts(main.findViewById(R.id.tab).getRootView()).contains(level + "|"));
    }

    @Test
    public void aPickedCarShowsOnTheProfileAfterTheServerIsReadBack() throws Exception {
        SignedIn.user101(serverRule.server);
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        profile.findViewById(R.id.car_type_layout).performClick();
        CarTypeListActivity picker = Robolectric.buildActivity(CarTypeListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView brands = picker.findViewById(R.id.car_category_listview);
        ServerRule.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 4);
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            if ("Aurora".equals(((CarCategory) brands.getAdapter().getItem(i)).getCategory_name())) shadowOf(brands).performItemClick(i);
        }
        ListView series = picker.findViewById(R.id.sub_car_category_list);
        assertEquals("Aurora E5", ((CarCategory) series.getAdapter().getItem(0)).getCategory_name());
        shadowOf(series).performItemClick(0);
        // saved, then the profile is read back from the server
        ServerRule.await(() -> serverRule.server.requests().stream().anyMatch(r -> r.contains("user/logininfo")));
        ServerRule.await(() -> ApiFactory.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", serverRule.server.store().list("users").get(0).getAsJsonObject().get("cartype").getAsString());
        controller.pause().resume();
        TextView car = profile.findViewById(R.id.car_type_textview);
        assertEquals("Aurora E5", car.getText().toString());
        assertTrue(Views.onScreen(car));
    }

    @Test
    public void aCityPickedFromTheListIsSavedAndShown() throws Exception {
        SignedIn.user101(serverRule.server);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        profile.findViewById(R.id.city_layout).performClick();
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        ListView cities = picker.findViewById(R.id.city_list);
        // the located-city row first, then the server's cities
        ServerRule.await(() -> cities.getCount() == 4 && cities.getChildCount() == 4);
        assertTrue(Views.onScreen(cities.getChildAt(1)));
        shadowOf(cities).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        TextView city = profile.findViewById(R.id.city_textview);
        assertEquals("Shanghai", city.getText().toString());
        ServerRule.await(() -> "2".equals(serverRule.server.store().list("users").get(0).getAsJsonObject().get("cityid").getAsString()));
    }

    @Test
    public void aCroppedAvatarIsUploadedAndSavedOnThePictureHost() throws Exception {
        SignedIn.user101(serverRule.server);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        profile.findViewById(R.id.avatar_row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册导入
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        new FileOutputStream(photo).close();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop screen answers with the part it saved
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // the app sends the bare name the upload answered; the server keeps it on the picture host, as the account does
        JsonObject user = serverRule.server.store().list("users").get(0).getAsJsonObject();
        ServerRule.await(() -> user.get("avatar").getAsString().startsWith("http://picture.example/upload/"));
        String address = user.get("avatar").getAsString();
        assertEquals(address, serverRule.server.store().list("uploads").get(0).getAsJsonObject().get("url").getAsString()
                .replace("http://images.example/", "http://picture.example/"));
        ServerRule.await(() -> address.equals(UserPrefs.loadUserInfo(profile).getAvatar()));
        assertTrue(address.matches("http://picture\\.example/upload/\\d+\\.jpg"));
        // a picture the server serves, shown in place of the grey placeholder
        HttpRequest image = HttpRequest.get(address);
        assertEquals(200, image.code());
        ImageView avatar = profile.findViewById(R.id.avatar);
        ServerRule.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(Views.onScreen(avatar));

        // back on the mine tab (a main_tab link opens it), the head shows the picture too
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleUri(host, Uri.parse("newenergycar://main_tab/open?tabIndex=4"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ServerRule.await(() -> main.findViewById(R.id.ivHead) != null
                && ((ImageView) main.findViewById(R.id.ivHead)).getDrawable() instanceof BitmapDrawable);
        assertTrue(Views.onScreen(main.findViewById(R.id.ivHead)));
    }
}
