package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.forum.InformationAlbumListActivity;

/** An album (the profile's album row): its title on the toolbar, its feature's topics from the server, no send button for it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void albumListsTheTopicsOfItsRoomsFeature() throws Exception {
        // as AlbumListAdapter starts it: the album of live room 1, whose feature is the auto show
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationAlbumListActivity.class)
                .putExtra("feature_id", "1").putExtra("feature_name", "直播专辑");
        InformationAlbumListActivity a = Robolectric.buildActivity(InformationAlbumListActivity.class, intent).setup().visible().get();
        assertEquals("直播专辑", a.getToolbar().getTitle().toString());
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.album_list_layout))) != null
                && Views.findText(list[0], "One year with my E5") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // the feature's three topics, newest first, and no other
        assertTrue(Views.onScreen(Views.findText(list[0], "Free chargers at Chaoyang Park")));
        assertTrue(Views.onScreen(Views.findText(list[0], "Winter range: what do you get?")));
        assertTrue(Views.texts(list[0]).indexOf("Free chargers") < Views.texts(list[0]).indexOf("One year with my E5"));
        list[0].scrollToPosition(list[0].getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(list[0], "One year with my E5")));
        assertNull(Views.findText(list[0], "Charging station photo walk"));
        assertEquals(View.GONE, a.findViewById(R.id.send).getVisibility());
    }
}
