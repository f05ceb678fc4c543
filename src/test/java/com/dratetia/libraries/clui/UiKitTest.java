package com.dratetia.libraries.clui;

import static cn.branonex.baojia.Views.findText;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.model.homepage.LinkImage;
import com.dratetia.libraries.clcommunity.ui.reply.TopicImagePagerAdapter;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.LinkMarkerSpan;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.libraries.clui.text.span.TagSpan;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clui.toolbar.ToolbarMenuKtKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The UI kit's widgets, put in a screen the way the app's screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private void layOut(View view) {
        root.addView(view, new FrameLayout.LayoutParams(1080, 1920));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void tipsToastAndPageAlertRetry() {
        TipsUtils.show(activity, "最多只能对比10个车型");
        assertEquals("最多只能对比10个车型", ShadowToast.getTextOfLatestToast());
        TipsUtils.showError(activity, "");
        assertEquals("an empty message shows nothing new", 1, ShadowToast.shownToastCount());

        PageAlertView alert = new PageAlertView(activity);
        layOut(alert);
        final int[] retries = {0};
        alert.showRetry(v -> retries[0]++);
        assertEquals(PageAlertView.NET_ERROR_MSG, alert.getMessage().toString());
        alert.performClick();
        assertEquals(1, retries[0]);
        alert.show("暂无内容", 5); // 5 names no drawable: message alone
        assertEquals("暂无内容", alert.getMessage().toString());
        alert.hide();
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void toolbarTextMenuAndItemVisibility() {
        ClToolbar toolbar = new ClToolbar(activity);
        layOut(toolbar);
        toolbar.setMiddleTitle("选择车型");
        final int[] clicked = {0};
        toolbar.setOnMenuItemClickListener(item -> {
            clicked[0] = item.getItemId();
            return true;
        });
        android.view.MenuItem item = ToolbarMenuKtKt.addTextMenu(toolbar, 0, 7, 0, "发布");
        // the text menu's own view forwards the tap to the menu item
        item.getActionView().performClick();
        assertEquals(7, clicked[0]);
        toolbar.setMenuItemVisible(7, false);
        assertFalse(toolbar.getMenu().findItem(7).isVisible());
        assertEquals("选择车型", toolbar.getMiddleTitle().toString());
    }

    @Test
    public void richTextMentionsTagsAndUrls() {
        RichTextView view = new RichTextView(activity);
        final String[] tapped = {null};
        RichTextView.setSpanClickListeners((v, userId) -> tapped[0] = userId, null, null);
        Map<String, String> at = new HashMap<>();
        at.put("1024", "@小明");
        view.setAtSpan(at);
        view.setLinkUrlStyle(RichTextView.URL_STYLE_ICON);
        view.setText("你好 @小明 看 https://example.com/a 吧");
        view.addTag("精", 0xfff27c77, Color.WHITE);

        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().startsWith("精你好 @小明"));
        assertEquals(1, text.getSpans(0, 1, TagSpan.class).length);
        MentionSpan[] mentions = text.getSpans(0, text.length(), MentionSpan.class);
        assertEquals(1, mentions.length);
        assertEquals("@小明", text.subSequence(text.getSpanStart(mentions[0]), text.getSpanEnd(mentions[0])).toString());
        mentions[0].onClick(view);
        assertEquals("1024", tapped[0]);
        LinkMarkerSpan[] markers = text.getSpans(0, text.length(), LinkMarkerSpan.class);
        assertEquals(1, markers.length);
        assertEquals("网页链接", text.subSequence(text.getSpanStart(markers[0]), text.getSpanEnd(markers[0])).toString());
        assertEquals("https://example.com/a", markers[0].getUrl());
        RichTextView.setSpanClickListeners(null, null, null);
    }

    static class Title {
        final String text;
        Title(String text) { this.text = text; }
    }

    static class TitleBinder extends ItemViewBinder<Title, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        protected void onBindViewHolder2(@NonNull RecyclerView.ViewHolder holder, @NonNull Title item) {
            ((TextView) holder.itemView).setText(item.text);
        }
    }

    @Test
    public void multiTypeListShowsRegisteredItemsAndSpacesUnknownOnes() {
        final ItemList items = new ItemList();
        items.add(new Title("车型"));
        items.add(42); // no binder for Integer: shown as an empty spacer row outside debug builds
        items.add(new Title("口碑"));
        MultiTypeAdapter adapter = new MultiTypeAdapter() {
            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        adapter.register(Title.class, new TitleBinder());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);

        assertEquals(3, list.getChildCount());
        assertEquals("车型", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(0, list.getChildAt(1).getHeight());
        assertEquals("口碑", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
    }

    @Test
    public void aHeaderFooterListSetToNullTakesAppendedRows() {
        // setItems(null), which the adapter takes as no rows, then a page appended
        HeaderFooterAdapter<Title> adapter = new HeaderFooterAdapter<Title>() { };
        adapter.register(Title.class, new TitleBinder());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        adapter.setItems(null);
        adapter.appendItems(java.util.Arrays.asList(new Title("车型"), new Title("口碑")));
        assertEquals(2, adapter.getDataCount());
        assertEquals(1, adapter.getPosition(adapter.getItem(1)));
    }

    @Test
    public void dialogFactoryTitleIsStyledView() {
        AlertDialog dialog = DialogFactory.createBuilder(activity).setTitle("删除草稿").setMessage("确定删除？")
                .setPositiveButton("确定", null).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        TextView found = findText(dialog.getWindow().getDecorView(), "删除草稿");
        assertEquals(18f * activity.getResources().getDisplayMetrics().scaledDensity, found.getTextSize(), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifImageMarksGifAndRoundsCorners() {
        CustomGifImageView image = new CustomGifImageView(activity);
        image.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
        image.setOval(true);
        image.setShowGif(true);
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        assertEquals("oval: the corner is left clear", 0, Color.alpha(bitmap.getPixel(1, 1)));
        assertEquals("inside the oval: the picture", Color.WHITE, bitmap.getPixel(100, 100));
        int label = bitmap.getPixel(195, 188);
        assertTrue("the GIF label darkens the bottom-right corner", Color.red(label) < 200 && Color.alpha(label) > 0);
    }

    @Test
    public void bannerIndicatorShowsOneDotPerPicture() {
        // as the community banner binds it: its pictures, then the indicator
        List<LinkImage> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LinkImage picture = new LinkImage();
            picture.pic = "https://example.com/" + i + ".jpg";
            pictures.add(picture);
        }
        ViewPager pager = new ViewPager(activity);
        TopicImagePagerAdapter pagerAdapter = new TopicImagePagerAdapter(activity);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setImages(pictures);
        CLPagerIndicator indicator = new CLPagerIndicator(activity);
        indicator.bindViewPager(pager);
        indicator.notifyDataSetChanged();
        ViewGroup dots = indicator.findViewById(R.id.title_container);
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void tipsDialogLoadingStaysOpenAfterAnEarlierFailure() {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.showFailure("删除回复失败");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.showLoading("正在删除回复");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue("the failure's dismiss does not close the loading", dialog.isShowing());
    }
}
