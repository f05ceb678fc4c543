package com.dratetia.libries.clvideolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import com.dratetia.libries.clvideolist.helper.LoadState;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ViewModelFactory;
import com.dratetia.libries.clvideolist.model.JsonVideoList;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.vm.VideoListViewModel;
import com.dratetia.support.cldata.GsonProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.baojia.ServerRule;

/**
 * The short-video list: the list screen's view model (made by its ViewModelFactory) loads a page
 * of video topics from the server replacement, each with its player's video and its author.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void videoListLoadsAPageWithVideosAndAuthors() throws Exception {
        VideoListViewModel vm = new ViewModelFactory("77", "8001", null).create(VideoListViewModel.class);
        Observer<Resource<List<VideoTopic>>> keep = r -> { };
        vm.getResult().observeForever(keep);
        vm.load("list", "home");
        ServerRule.await(() -> vm.getResult().getValue() != null
                && vm.getResult().getValue().getState() != LoadState.LOADING);

        Resource<List<VideoTopic>> page = vm.getResult().getValue();
        assertEquals(LoadState.SUCCESS, page.getState());
        List<VideoTopic> videos = page.getData();
        assertEquals(2, videos.size());
        VideoTopic first = videos.get(0);
        assertEquals("8001", first.getTid());
        assertEquals("One year with my E5", first.getTitle());
        assertTrue(first.getVideo().getUrl().endsWith("images.example/video/8001.mp4"));
        assertEquals("GreenDriver", first.getUser().getNick());
        // every topic is stamped with the screen's feature id, and the header info comes along
        assertEquals("77", first.getFeature_id());
        assertEquals("77", vm.getInfo().getValue().getId());
        vm.getResult().removeObserver(keep);
    }

    @Test
    public void topicsWithoutAVideoOrAKnownAuthorAreDropped() {
        String json = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"pos\":\"3\",\"user\":{\"1\":{\"uid\":\"1\",\"nick\":\"a\"}},"
                + "\"topic\":[{\"tid\":\"10\",\"fid\":\"2\",\"uid\":\"1\",\"long_video\":[{\"url\":\"http://v/10.mp4\"}]},"
                + "{\"tid\":\"11\",\"fid\":\"2\",\"uid\":\"1\",\"long_video\":[{\"url\":\"\"}]},"
                + "{\"tid\":\"12\",\"fid\":\"2\",\"uid\":\"9\",\"long_video\":[{\"url\":\"http://v/12.mp4\"}]}]}}";
        JsonVideoList list = GsonProvider.getGson().fromJson(json, JsonVideoList.class);
        assertEquals(1, list.getCode());
        assertEquals("3", list.getPage().getPos());
        assertEquals(1, list.getPage().getData().size());
        assertEquals("10", list.getPage().getData().get(0).getTid());
        assertNull(list.getPage().getInfo());
    }

    @Test
    public void aRefusalKeepsTheServersMessageAndNoPage() {
        JsonVideoList list = GsonProvider.getGson().fromJson("{\"code\":404,\"message\":\"no feature\"}", JsonVideoList.class);
        assertEquals(404, list.getCode());
        assertEquals("no feature", list.getMsg());
        assertNull(list.getPage());
    }

    @Test
    public void aRefusalWithANullDataKeepsTheServersMessageAndNoPage() {
        JsonVideoList list = GsonProvider.getGson().fromJson("{\"code\":404,\"msg\":\"no feature\",\"data\":null}", JsonVideoList.class);
        assertEquals("no feature", list.getMsg());
        assertNull(list.getPage());
    }
}
