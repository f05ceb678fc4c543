/*
 * Binds user rows for a follow list, with behaviour chosen by a bit mask built from UserInfoItem's
 * MODE constants. In select mode the name is set with keyword highlighting before the base binding
 * runs. Link and pk modes hide the follow badge. In any other mode a row may get a two-tone
 * background, and every user except the signed-in one gets a badge that follows or unfollows them.
 */
package cn.branonex.newenergycar.ui.user.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.UserInfo;
import com.dratetia.clshare.share.model.ShareModel;

import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;

/**
 * 指定列表
 */
public class FollowUserItem extends UserFollowAdapter {

    private List<String> keywords = new ArrayList<>();
    /**
     * Bit mask of UserInfoItem.MODE_* flags, tested with a bitwise AND.
     */
    private int mode;
    private boolean striped;
    private int stripeBoundary;
    private ShareModel listener;

    public FollowUserItem(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setListener(ShareModel listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(int position, View v, ViewGroup parent, final UserInfo data, final UserViewHolder holder) {
        // Unlike UserInfoItem, this runs before super.bindView, so the base binding works on the
        // holder after the highlighted name is set.
        if ((mode & UserInfoItem.MODE_SELECT) != 0) {
            holder.uname.setHighlightKeyword(keywords);
            holder.uname.setText(data.getBeizName());
        }
        super.bindView(position, v, parent, data, holder);
        // MODE_LINK is tested first, so a mask holding both LINK and PK takes this branch; either
        // one hides the badge.
        if ((mode & UserInfoItem.MODE_LINK) != 0) {
            holder.badgeIcon.setVisibility(View.GONE);
        } else if ((mode & UserInfoItem.MODE_PK) != 0) {
            holder.badgeIcon.setVisibility(View.GONE);
        } else {
            if (striped) {
                // Rows before stripeBoundary get the gray selector and the rest get the white-gray
                // one; for example, a boundary of 3 makes positions 0 to 2 gray.
                if (position < stripeBoundary) {
                    holder.rootView.setBackgroundResource(R.drawable.selector_list_item_gray);
                } else {
                    holder.rootView.setBackgroundResource(R.drawable.selector_list_item_white_gray);
                }
            }
            // The signed-in user's own row never shows a follow badge.
            if (data.getUid().equals(AccountHelper.getUid(getContext()))) {
                holder.badgeIcon.setVisibility(View.GONE);
            } else {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                // An is_following of 0 shows the follow image and wires a click to follow. Any
                // other value shows the mutual image and wires a click to unfollow. The listener
                // is replaced on every bind.
                if (data.getIs_following() == 0) {
                    holder.badgeIcon.setImageResource(R.drawable.friends_attent_btn);
                    holder.badgeIcon.setOnClickListener(v1 -> follow(data));
                } else {
                    holder.badgeIcon.setImageResource(R.drawable.friends_attent_both_btn);
                    holder.badgeIcon.setOnClickListener(v12 -> unfollow(data));
                }
            }
        }
    }
}
