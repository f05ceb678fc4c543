/*
 * Binds user-profile rows and defines the mode flags that FollowUserItem also reads. The modes are
 * separate bits, so they can be combined. After the base binding, the select modes add keyword
 * highlighting to the name or the signature. Link and pk rows get an empty click handler,
 * draft-select rows post the user's uid and nick on the default EventBus, and all other rows show
 * a follow badge that reflects the relationship.
 */
package cn.branonex.newenergycar.ui.user.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.UserInfo;
import com.dratetia.clshare.share.model.ShareModel;
import com.branonex.libries.topic.event.StringPair;

import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户简介列表
 */
public class UserInfoItem extends UserFollowAdapter {

    /**
     * The flags are distinct powers of two (2, 4, 8, 16), so combining them with OR never loses a
     * bit; for example, MODE_SELECT | MODE_PK is 12.
     */
    public static final int MODE_LINK = 2;
    public static final int MODE_SELECT = 4;
    public static final int MODE_PK = 8;     // pk
    public static final int MODE_SELECT_FOR_DRAFT = 0x10;

    private List<String> keywords = new ArrayList<>();
    private int mode;
    private ShareModel listener;

    public UserInfoItem(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setListener(ShareModel listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(int position, View v, ViewGroup parent, final UserInfo data, final UserFollowAdapter.UserViewHolder holder) {
        // The base binding runs first, so the name and signature set below are this method's last
        // writes to those views.
        super.bindView(position, v, parent, data, holder);
        if ((mode & MODE_SELECT) != 0) {
            holder.uname.setHighlightKeyword(keywords);
            holder.uname.setText(data.getBeizName());
        }


        // Either select flag highlights the signature; for example, a mode of 0x10 highlights the
        // signature but not the name.
        if ((mode & (MODE_SELECT | MODE_SELECT_FOR_DRAFT)) != 0) {
            holder.usign.setHighlightKeyword(keywords);
            holder.usign.setText(data.getSign());
        }

        // The branches are tested in the order link, pk, draft, so a mask of 2 | 0x10 takes the
        // link branch and posts no event.
        if ((mode & MODE_LINK) != 0) {
            holder.badgeIcon.setVisibility(View.GONE);
            // An empty listener still replaces any listener set on this row before, and it makes
            // the row clickable.
            holder.rootView.setOnClickListener(v1 -> {
			});
        } else if ((mode & MODE_PK) != 0) {
            holder.badgeIcon.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(v2 -> {
			});
        } else if ((mode & MODE_SELECT_FOR_DRAFT) != 0) {
            holder.badgeIcon.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(view -> {
               // The uid and nick are read from data at click time and sent as a StringPair to any
               // subscriber on the default bus.
               StringPair stringPair = new StringPair(data.getUid(), data.getNick());
               EventBus.getDefault().post(stringPair);
			});
        } else {
            if (data.getUid().equals(AccountHelper.getUid(getContext()))) {
                holder.badgeIcon.setVisibility(View.GONE);
            } else {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                // Three badge states are possible: not following shows the follow image, following
                // with is_follower 1 shows the mutual image, and following without that shows the
                // followed image. Each click handler checks is_following again when clicked, so a
                // handler does nothing if the state no longer matches what it was bound for.
                if (data.getIs_following() == 0) {
                    holder.badgeIcon.setImageResource(R.drawable.friends_attent_btn);
                    holder.badgeIcon.setOnClickListener(v12 -> {
                        if (data.getIs_following() == 0) {
                            follow(data);
                        }
                    });
                } else {
                    if (data.getIs_follower() == 1) {
                        holder.badgeIcon.setImageResource(R.drawable.friends_attent_both_btn);
                    } else {
                        holder.badgeIcon.setImageResource(R.drawable.friends_attented_btn);
                    }
                    holder.badgeIcon.setOnClickListener(v13 -> {
                        if (1 == data.getIs_following()) {
                            unfollow(data);
                        }
                    });
                }
            }
        }
    }
}
