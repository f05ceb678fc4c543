package com.dratetia.libraries.clinfo.ui.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.baojia.ServerRule;

/**
 * A news picture atlas opened the way the feed opens it (InfoAtlasActivity.start with the topic
 * id), loaded from the server replacement; its comment button opens the reply list, which loads the
 * topic's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class AtlasJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void atlasShowsThePicturesAndOpensItsReplies() throws Exception {
        // what the news module's courier server sets when the app starts it
        ClInfoConfig.appContext = RuntimeEnvironment.getApplication();
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InfoAtlasActivity.start(feed, "8004");
        Intent open = shadowOf(feed).getNextStartedActivity();
        InfoAtlasActivity atlas = Robolectric.buildActivity(InfoAtlasActivity.class, open).setup().get();

        ServerRule.await(() -> text(atlas, R.id.tvCount).length() > 0);
        assertEquals("1/3", text(atlas, R.id.tvCount));
        assertEquals("Charging station photo walk", text(atlas, R.id.tvAtlasTitle));
        assertEquals("Four fast chargers at Badaling", text(atlas, R.id.tvContent));
        assertEquals("1", text(atlas, R.id.comment_text));

        atlas.findViewById(R.id.comment_icon_iv).performClick();
        Intent replies = shadowOf(atlas).getNextStartedActivityForResult().intent;
        assertEquals(InfoReplyActivity.class.getName(), replies.getComponent().getClassName());

        InfoReplyActivity list = Robolectric.buildActivity(InfoReplyActivity.class, replies).setup().get();
        RecyclerView recycler = list.findViewById(R.id.tieba_single_listview);
        ServerRule.await(() -> recycler.getAdapter().getItemCount() > 1);
        boolean found = false;
        for (Object item : (List<?>) ((com.dratetia.libraries.clinfo.ui.atlas.adapter.AtlasAdapter<?>) recycler.getAdapter()).getItems()) {
            if (item instanceof ReplyToMeModel && "60004".equals(((ReplyToMeModel) item).pid)) {
                found = true;
                assertEquals("Badaling is always busy on holidays.", ((ReplyToMeModel) item).content);
            }
        }
        assertTrue(found);
        assertNotNull(text(list, R.id.comment_text));
    }
}
