/*
 * Turns each Notify record into a system-notice row. Each bind writes the sender name, content,
 * time, a circular avatar, an optional picture and an optional link. Each optional part is handled
 * in both branches, either shown and filled or hidden, so a row reused for another Notify keeps
 * nothing from the previous one.
 */
package cn.branonex.newenergycar.ui.msg.notice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.notify.Notify;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.msg.widget.DynamicScaleImageView;

import com.dratetia.libraries.clcommunity.util.ImageUrls;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class NoticeItemBinder extends ItemViewBinder<Notify, NoticeItemBinder.ItemViewHolder> {

    @Override
    @NonNull
    protected ItemViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated from the parent's own context with attachToRoot false, so the list,
        // not this call, adds it to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull ItemViewHolder holder, @NonNull Notify item) {
        holder.nameText.setText(item.getAdmin_name());
        holder.contentText.setText(item.getContent());
        holder.timeText.setText(item.getCreated());

        // 设置头像
        Context context = holder.itemView.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        // The avatar URL goes through ImageUrls.getSizedUrl before loading; the placeholder shows
        // until the image arrives, and circle() crops the result round.
        builder.url(ImageUrls.getSizedUrl(4, item.getAdmin_avatar()));
        builder.into(holder.avatar);
        builder.placeholder(R.drawable.profile_icon_defalut_avatar);
        builder.circle();
        ImageLoader.load(context, builder.build());
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 设置图片
        if (!TextUtils.isEmpty(item.getPic())) {
            // The item's width and height are passed in before the load, so the next measure sizes
            // the picture to that ratio; a null or empty pic instead hides it with GONE so it
            // takes no space.
            holder.picture.setRatio(item.getWidth(), item.getHeight());
            holder.picture.setVisibility(View.VISIBLE);
            Context context1 = holder.itemView.getContext();
            ImageRequest2.ImageRequestBuilder builder1 = new ImageRequest2.ImageRequestBuilder();
            builder1.url(item.getPic());
            builder1.into(holder.picture);
            builder1.placeholder(R.drawable.ic_holder);
            ImageLoader.load(context1, builder1.build());
        } else {
            holder.picture.setVisibility(View.GONE);
        }

        holder.actionText.setText("查看");
        // setFlags replaces every paint flag with ANTI_ALIAS_FLAG alone, so any underline or other
        // flag already on this text is cleared.
        holder.actionText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        holder.actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue, 0);
        // The gap between the text and the right-hand arrow is 2 dp converted to pixels for the
        // screen density.
        holder.actionText.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
        // Only a non-empty jump_url makes the whole row clickable, opening that URL in
        // CommonBrowserActivity, and shows the action text.
        if (!TextUtils.isEmpty(item.getJump_url())) {
            holder.itemView.setOnClickListener(view -> {
                CommonBrowserActivity.launchNewsUrl(view.getContext(), item.getJump_url());
            });
            holder.actionText.setVisibility(View.VISIBLE);
        } else {
            // The background and listener are cleared because this row may earlier have been bound
            // to a Notify that had a link.
            holder.itemView.setBackgroundResource(0);
            holder.itemView.setOnClickListener(null);
            holder.actionText.setVisibility(View.GONE);
        }
    }

    static class ItemViewHolder extends AnnotatedViewHolder {
        public @ResourceId(R.id.notice_avatar)
        ImageView avatar;
        public @ResourceId(R.id.notice_content)
        TextView contentText;
        public @ResourceId(R.id.notice_name)
        TextView nameText;
        public @ResourceId(R.id.notice_time)
        TextView timeText;
        public @ResourceId(R.id.notice_picture)
        DynamicScaleImageView picture;
        public @ResourceId(R.id.notice_action)
        TextView actionText;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
