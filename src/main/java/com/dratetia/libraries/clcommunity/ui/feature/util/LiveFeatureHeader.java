/*
 * Builds the header view of a live feature page and keeps it in step with the activity's
 * FeatureDetailViewModel. The constructor inflates the layout, caches its child views and observes
 * two LiveData streams. The room detail drives visibility, texts, cover image, toolbar title and
 * click target. The comment list starts the rotator once a successful, non-empty list arrives. The
 * owner adds the view from getRoot to its page and calls stopRotation when the header is no longer
 * shown.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.livedata.ChangeObserver;
import com.dratetia.libraries.clcommunity.filter.nullsafe.NullSafe;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.ui.feature.view.LiveCommentLayout;
import com.dratetia.libraries.clcommunity.ui.feature.viewmodel.FeatureDetailViewModel;
import com.dratetia.libraries.clcommunity.util.AvatarDefaults;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.cllive.LiveHandler;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;

public class LiveFeatureHeader {

    private ViewGroup root;
    private FragmentActivity activity;

    private ImageView coverImage;    //封面图

    private TextView actionText;  //操作text 进入直播/回看直播

    private TextView statusText;  //状态 直播中、直播结束、等待开启

    private TextView nameText;   //直播间名称

    private View hotLayout;   //热度区域

    private TextView hotNumText;  //热度num

    private TextView commentNumText;  //评论num


    private LiveCommentLayout commentLayout;

    /**
     * Owns the main-thread handler that feeds comments into commentLayout.
     */
    private CommentRotator rotator = new CommentRotator();


    public LiveFeatureHeader(FragmentActivity activity, ClToolbar toolbar) {

        this.activity = activity;

        // Inflated without a parent, so the root stays detached until the owner adds the view
        // returned by getRoot.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.clcom_live_feature_head, null);

        coverImage = root.findViewById(R.id.clcom_feature_cover);

        actionText = root.findViewById(R.id.clcom_feature_live_action);

        statusText = root.findViewById(R.id.clcom_live_status);

        nameText = root.findViewById(R.id.clcom_live_name);

        hotLayout = root.findViewById(R.id.clcom_live_hot_layout);

        hotNumText = root.findViewById(R.id.clcom_live_hot_num);

        commentNumText = root.findViewById(R.id.clcom_live_comment_num);

        commentLayout = root.findViewById(R.id.clcom_live_comment);

        // Scoped to the activity, so this header gets the same ViewModel instance as other callers
        // in that activity.
        FeatureDetailViewModel viewModel = ViewModelProviders.of(activity).get(FeatureDetailViewModel.class);

        viewModel.getDetail().observe(activity, it -> {
            bindLiveInfo(toolbar, it);
        });

        viewModel.getForumList().observe(activity, new ChangeObserver<>(forumResource -> {

            if (forumResource.getStatus() == ViewState.Status.SUCCESS && forumResource.getData() != null && forumResource.getData().isEmpty() == false) {

                // Success, non-null data and non-empty are all checked here, because the rotator
                // indexes the list modulo its size.
                rotator.scheduleNext(commentLayout, forumResource.getData());
            }

            return null;
        }));
    }

    public View getRoot() {
        return root;
    }

    //绑定直播信息
    private void bindLiveInfo(ClToolbar toolbar, @Nullable FeatureDetail detail) {

        // Without detail or its live part, the whole header is hidden instead of showing empty
        // fields.
        if (detail == null || detail.live == null) {

            root.setVisibility(View.GONE);
        } else {

            root.setVisibility(View.VISIBLE);

            // The toolbar may be null, in which case no title is set.
            NullSafe.ifPresent(toolbar, (it) -> {

                it.setMiddleTitle(detail.live.room_name);

                return null;
            });

            // 1 直播中，2 直播结束，其他为未开始
            int status = detail.live.status;
            // Status 1 shows the rotating comments and hides the hot count. Status 2 does the
            // reverse, and any other value hides both.
            if (status == 1) {

                actionText.setText("进入直播");

                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_wrap, 0, 0, 0);

                statusText.setText("直播中");

                statusText.setBackgroundResource(R.drawable.clcom_ff9d1d_100corner);

                hotLayout.setVisibility(View.GONE);

                commentLayout.setVisibility(View.VISIBLE);

            } else if (status == 2) {

                actionText.setText("回看直播");

                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_2_wrap, 0, 0, 0);

                statusText.setText("直播结束");

                statusText.setBackgroundResource(R.drawable.clcom_8a8a8a_100corner);

                hotLayout.setVisibility(View.VISIBLE);

                commentLayout.setVisibility(View.GONE);

            } else {

                actionText.setText("即将直播");

                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_wrap, 0, 0, 0);

                statusText.setText("等待开启");

                statusText.setBackgroundResource(R.drawable.clcom_ff9d1d_100corner);

                hotLayout.setVisibility(View.GONE);

                commentLayout.setVisibility(View.GONE);
            }

            hotNumText.setText(detail.live.onlines);

            commentNumText.setText(detail.live.comments);

            nameText.setText(detail.live.room_name);


            // The cover loads into coverImage, with the avatar placeholder shown until the image
            // arrives.
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.url(detail.live.cover);
            builder.into(coverImage);
            builder.placeholder(AvatarDefaults.placeholderDrawable);
            ImageLoader.load(activity, builder.build());

            root.setOnClickListener((view) -> {

                // Taps are ignored for a status of zero or below. Any positive status, including
                // values other than 1 and 2, opens the live activity for this room.
                if (detail.live.status <= 0) {
                    return;
                }

                LiveHandler.enterLiveActivity(view.getContext(), detail.live.room_id, detail.live.live_id);
            });
        }
    }

    /**
     * Removes pending rotation posts. Without this, the main-thread handler keeps adding comments
     * to the layout after the header is gone.
     */
    public void stopRotation() {
        rotator.cancel();
    }
}
