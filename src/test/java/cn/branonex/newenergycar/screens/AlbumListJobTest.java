package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** An album (the profile's album row): its title on the toolbar, its topics from the server, no send button for it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void albumListsItsTopics() throws Exception {
        // as AlbumListAdapter starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationAlbumListActivity.class)
                .putExtra("feature_id", "1").putExtra("feature_name", "直播专辑");
        InformationAlbumListActivity a = Robolectric.buildActivity(InformationAlbumListActivity.class, intent).setup().get();
        assertEquals("直播专辑", a.getToolbar().getTitle().toString());
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.album_list_layout))) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 4);
        // the four topics, newest first
        assertTrue(Views.texts(DeepLinks.row(list[0], 0)).contains("Charging station photo walk"));
        assertTrue(Views.texts(DeepLinks.row(list[0], 3)).contains("One year with my E5"));
        assertEquals(View.GONE, a.findViewById(R.id.send).getVisibility());
    }
}
