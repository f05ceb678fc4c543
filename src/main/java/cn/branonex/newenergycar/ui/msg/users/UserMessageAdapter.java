/*
 * Shows NotifyDetail messages as user-message rows, followed by the optional footer from
 * LoadMoreAdapter. Sender profiles arrive separately through addUserInfos and are kept in a map
 * keyed by admin_id, which each bind looks up. Tapping a row opens its jump_url in
 * CommonBrowserActivity.
 */
package cn.branonex.newenergycar.ui.msg.users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.utils.TimeFormatUtils;
import cn.branonex.common.annotation.ResourceId;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.notify.NotifyDetail;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.clchelunhelper.TopicUserView;
import cn.branonex.newenergycar.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageAdapter extends LoadMoreAdapter{
    private List<NotifyDetail> items;
    private Context context;
    private Map<String, UserInfo> userInfos = new HashMap<>();

    public UserMessageAdapter(List<NotifyDetail> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Merges into the map, so an entry for an admin_id already present is replaced and other
     * entries are kept; a null map is ignored. This call does not notify the adapter, so rows
     * already bound are not redrawn by it.
     */
    public void addUserInfos(Map<String, UserInfo> userInfos) {
        if (userInfos != null) {
            this.userInfos.putAll(userInfos);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View handleView = View.inflate(context, R.layout.item_user_message, null);
        return new UserViewHolder(handleView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder fails this test and is left as created; only data rows are bound.
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;

            NotifyDetail notifyDetail = items.get(position);

            UserInfo userInfo = userInfos.get(notifyDetail.admin_id);
            // With no info for this admin_id the avatar is cleared, so a recycled holder does not
            // show the previous user's avatar.
            if (userInfo!=null) {
                // The second argument is true only when the profile's auth value equals 1.
                userViewHolder.avatar.setHeadImage(userInfo.getAvatar(), userInfo.getAuth() == 1);
                userViewHolder.avatar.setOnClickListener((view)->{});
            } else {
                userViewHolder.avatar.setHeadImage(null, false);
            }

            // created must be a decimal string holding a long timestamp, because parseLong throws
            // otherwise; the value is shown as month-day hour:minute.
            userViewHolder.timeText.setText(TimeFormatUtils.formatTimestamp(Long.parseLong(notifyDetail.created),"MM-dd HH:mm"));
            userViewHolder.contentText.setText(notifyDetail.content);

            // The row's NotifyDetail is stored as the view tag and read back when the click
            // happens, so the URL opened belongs to whatever item the row was last bound to.
            userViewHolder.container.setTag(notifyDetail);
            userViewHolder.container.setOnClickListener((view)->{
                NotifyDetail detail = (NotifyDetail) view.getTag();
                CommonBrowserActivity.launchNewsUrl(context, detail.jump_url);
            });
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Every data row has type 1, which keeps clear of the footer's reserved type 0.
        return 1;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public @ResourceId(R.id.uimg)
        PersonHeadImageView avatar;
        public TextView contentText;
        public @ResourceId(R.id.content)
        TextView titleText;
        public @ResourceId(R.id.left_one_tv)
        TextView timeText;
        public @ResourceId(R.id.left_two_tv)
        TextView actionText;
        public @ResourceId(R.id.left_tv)
        TextView tagText;

        public @ResourceId(R.id.user_info)
        TopicUserView topicUser;

        /**
         * Every field is set here by findViewById; contentText reads R.id.desc and titleText reads
         * R.id.content, not the other way round.
         */
        public UserViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.user_message_container);
            avatar = itemView.findViewById(R.id.uimg);
            contentText = itemView.findViewById(R.id.desc);
            titleText = itemView.findViewById(R.id.content);
            timeText = itemView.findViewById(R.id.left_one_tv);
            actionText = itemView.findViewById(R.id.left_two_tv);
            tagText = itemView.findViewById(R.id.left_tv);
            topicUser = itemView.findViewById(R.id.user_info);
        }
    }


}
