/*
 * Custom header row that shows a poster's name, level, badges, role icons, car logo and, for
 * replies, a floor label. The constructor inflates a fixed layout into the view and caches its
 * children. bindUser and bindReply then resolve a profile from a uid through UserParser and fill
 * those children. bindUserInfo hides the floor row, while bindReplyUser shows it with an owner
 * marker and the text from floorText. Honor tags live in a LinearLayout whose TextView children
 * are created on demand and reused across binds, so each bind must hide or overwrite what earlier
 * binds showed.
 */
package com.dratetia.support.clchelunhelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.support.clchelunhelper.common.ImageUtils;
import com.dratetia.support.clchelunhelper.common.NullSafeUtils;
import com.dratetia.support.clchelunhelper.common.TimeUtils;
import com.dratetia.support.clchelunhelper.common.UserParser;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clutils.util.DensityUtils;

public class TopicUserView extends RelativeLayout {

    public TextView      nameView;
    public TextView      levelView;
    public ImageView     cheIcon, managerIcon,
            bazhuIcon, sexIcon, subManagerIcon;
    public TextView jialingView;

    /**
     * Set from inflate with this view as root, which returns the root, so it is the view itself.
     */
    public View itemView;

    private LinearLayout honorLayout;

    public View      lcLayout;
    public TextView  lzView;
    public TextView  lcView;
    /**
     * Intrinsic height of the woman drawable, passed to the car logo loader as a size argument.
     */
    private int      womanIconHeight;

    public TopicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.ch_include_person_info_item, this);
        womanIconHeight = getResources().getDrawable(R.drawable.ch_woman).getIntrinsicHeight();
        nameView = findViewById(R.id.uname);
        managerIcon = findViewById(R.id.manager_icon);
        bazhuIcon = findViewById(R.id.bazhu_icon);
        levelView = findViewById(R.id.ulevel);
        sexIcon = findViewById(R.id.usex);
        cheIcon = findViewById(R.id.che_icon);
        jialingView = findViewById(R.id.ujialing);
        honorLayout = findViewById(R.id.honor_layout);
        lcLayout = findViewById(R.id.lc_layout);
        lzView = findViewById(R.id.ulz);
        lcView = findViewById(R.id.ulc);
        subManagerIcon = findViewById(R.id.sub_huiz_icon);
    }

    /**
     * true uses the rank red resource and false a fixed gray-blue; does nothing when the name view
     * is missing.
     */
    public void setVipColor(boolean vip) {
        if (nameView == null) {
            return;
        }
        if (vip) {
            nameView.setTextColor(getResources().getColor(R.color.ch_tv_rank_red));
        } else {
            nameView.setTextColor(Color.parseColor("#748BA1"));
        }
    }

    /**
     * 显示用户身份
     */
    private void bindHonor(UserProfile userProfile) {
        // Hides the whole tag row when there is no profile or neither tag; otherwise the row is
        // shown again before any tag is filled.
        if (userProfile == null || (userProfile.ask_daren == null && userProfile.identity_auth == null)) {
            honorLayout.setVisibility(View.GONE);
            return;
        }
        honorLayout.setVisibility(View.VISIBLE);

        /**
         *  需要显示的Tag有3中可能
         *  1. ask_daren
         *  1. identity_auth
         *  2. ask_daren, identity_auth
         */
        if (userProfile.ask_daren != null && userProfile.identity_auth != null) {
            // Both tags: grows the row to two children if needed. From 0 children it adds child 0
            // without a margin and child 1 with a 3dp left margin. Child 0 gets the identity tag
            // (blue default) and child 1 the ask tag (red default); applyTag makes both visible,
            // undoing any hiding done by an earlier one-tag bind.
            int childCount = honorLayout.getChildCount();
            if (childCount < 2) {
                for (int i = childCount; i < 2; i++) {
                    honorLayout.addView(createHonorView(i != 0));
                }
            }
            TextView tvOfficialTag = (TextView) honorLayout.getChildAt(0);
            TextView tvAskTag = (TextView) honorLayout.getChildAt(1);
            applyTag(tvOfficialTag, userProfile.identity_auth.content, userProfile.identity_auth.color, getResources().getColor(R.color.ch_tv_rank_blue));
            applyTag(tvAskTag, userProfile.ask_daren.name, userProfile.ask_daren.color, getResources().getColor(R.color.ch_tv_rank_red));

        } else if (userProfile.ask_daren != null) {
            // One tag only: hides every child from index 1 on, then reuses child 0, creating it if
            // the row is empty. Child 0 is shared by both tag kinds, so applyTag overwrites its
            // text and color.
            int childCount = honorLayout.getChildCount();
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    View childAt = honorLayout.getChildAt(i);
                    childAt.setVisibility(View.GONE);
                }
            }
            TextView tvAskTag = (TextView) honorLayout.getChildAt(0);
            if (tvAskTag == null) {
                tvAskTag = createHonorView(false);
                honorLayout.addView(tvAskTag);
            }
            applyTag(tvAskTag, userProfile.ask_daren.name, userProfile.ask_daren.color, getResources().getColor(R.color.ch_tv_rank_red));
        } else if (userProfile.identity_auth != null) {
            // Mirrors the ask-only branch, but fills child 0 with the identity tag and its blue
            // default.
            int childCount = honorLayout.getChildCount();
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    View childAt = honorLayout.getChildAt(i);
                    childAt.setVisibility(View.GONE);
                }
            }
            TextView tvOfficialTag = (TextView) honorLayout.getChildAt(0);
            if (tvOfficialTag == null) {
                tvOfficialTag = createHonorView(false);
                honorLayout.addView(tvOfficialTag);
            }
            applyTag(tvOfficialTag, userProfile.identity_auth.content, userProfile.identity_auth.color, getResources().getColor(R.color.ch_tv_rank_blue));
        }
    }

    /**
     * 根据uid 加载用户用户信息在其控件上
     *
     * @param uid
     */
    public void bindUser(String uid) {
        // A uid that parses to no profile leaves the view exactly as it was last bound.
        UserProfile userProfile = UserParser.parseUser(uid);
        if (userProfile != null) {
            bindUserInfo(userProfile);
        }
    }

    /**
     * 根据用户信息加载用户信息在其控件上
     *
     * @param user
     */
    public void bindUserInfo(final UserProfile user) {
        if (user == null) {
            return;
        }

        nameView.setText(TimeUtils.nullToEmpty(user.nick));

        // Only the exact string "1" counts as vip; null or any other value uses the normal color.
        if (TextUtils.equals("1", user.vip)) {
            setVipColor(true);
        } else {
            setVipColor(false);
        }
        // Resets these to hidden first so icons left visible by an earlier bind (for example by
        // bindReply) do not carry over; nothing below shows the sex icon again.
        sexIcon.setVisibility(View.GONE);
        levelView.setVisibility(View.GONE);
        jialingView.setVisibility(View.GONE);
        managerIcon.setVisibility(View.GONE);
        bazhuIcon.setVisibility(View.GONE);

        // 设置等级图标
        ImageUtils.setLevelText(levelView, user.level);

        // 徽章
        bindHonor(user);

        // 版主
        if (user.is_manager == 1) {
            // is_manager and is_son_manager are int flags tested against 1, while admin_type is a
            // string tested against "1". The manager icon is set as a background rather than an
            // image.
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.ch_forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        // 吧主
        if ("1".equals(user.admin_type)) {
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.ch_forum_generic_manager_icon);
        } else {
            managerIcon.setVisibility(View.GONE);
        }
        //助理
        if (user.is_son_manager == 1) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.ch_forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }
        // The floor row is only for reply binding, so it is hidden here.
        lcLayout.setVisibility(View.GONE);

        // 车辆
        ImageUtils.loadImage(cheIcon, user.auth == 1,
                user.small_logo, womanIconHeight, null);

        // The listener captures this user, so rebinding replaces it; a tap opens the profile for
        // user.uid.
        nameView.setOnClickListener($ -> NullSafeUtils.openUserProfile(getContext(), user.uid));
    }


    /**
     * Builds the floor label from oid. Type 1 and any unlisted type show "沙发" for oid "1" and
     * "<oid>楼" otherwise, while types 2 and 3 always use "<oid>楼". For example, oid "1" gives "沙发"
     * with type 1 but "1楼" with type 2; a null oid yields "null楼" through string concatenation.
     */
    public static String floorText(ReplyToMeModel replyToMeModel, int type) {
        String place = "#";
        switch (type) {
            case 1:
                if ("1".equals(replyToMeModel.oid)) {
                    place = "沙发";
                } else {
                    place = replyToMeModel.oid + "楼";
                }

                break;
            case 2:
                place = replyToMeModel.oid + "楼";
                break;
            case 3:
                place = replyToMeModel.oid + "楼";
                break;
            default:

                if ("1".equals(replyToMeModel.oid)) {
                    place = "沙发";
                } else {
                    place = replyToMeModel.oid + "楼";
                }

                break;
        }

        return place;
    }

    /**
     * Builds one tag TextView: wrap-content size, a 3dp left margin only when asked (used for the
     * second tag), 4dp side padding and 1dp bottom padding, and white text sized in pixels from
     * the small text dimension.
     */
    private TextView createHonorView(boolean isNeedLeftMargin) {
        TextView mIdentityTag = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isNeedLeftMargin) {
            lp.leftMargin = DensityUtils.dp2px(3f);
        }
        int paddingHor = DensityUtils.dp2px(4f);
        mIdentityTag.setPadding(paddingHor, 0, paddingHor, DensityUtils.dp2px(1f));
        mIdentityTag.setLayoutParams(lp);
        mIdentityTag.setTextColor(Color.WHITE);
        mIdentityTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ch_g_text_size_small));
        return mIdentityTag;
    }

    /**
     * Fills a tag over a 2dp rounded background. The color may come with or without a leading #,
     * so "FF5500" becomes "#FF5500"; an empty or unparsable color keeps defaultColor. Always makes
     * the view visible.
     */
    private void applyTag(@NonNull TextView tv, String text, String color, int defaultColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(2f));
        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            // parseColor throws IllegalArgumentException for unknown colors; the catch leaves
            // defaultColor unchanged.
            try {
                defaultColor = Color.parseColor(color);
            } catch (Throwable e) {
                // unparsable color: keep the default
            }
            gradientDrawable.setColor(defaultColor);
        } else {
            gradientDrawable.setColor(defaultColor);
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        tv.setBackgroundDrawable(gradientDrawable);
    }


    /**
     * Resolves the profile from uid and binds it as a reply author; nothing changes when the reply
     * is null or the uid parses to no profile.
     */
    public void bindReply(ReplyToMeModel reply, String uid, String ownerId, int floorType) {
        bindReplyUser(reply, UserParser.parseUser(uid), ownerId, floorType);
    }

    private void bindReplyUser(final ReplyToMeModel reply, final UserProfile user, String ownerId, int floorType) {
        if (reply == null || user == null) {
            return;
        }

        nameView.setText(TimeUtils.nullToEmpty(user.nick));

        if (TextUtils.equals("1", user.vip)) {
            setVipColor(true);
        } else {
            setVipColor(false);
        }
        // 设置等级图标
        ImageUtils.setLevelText(levelView, user.level);


        nameView.setOnClickListener($ -> NullSafeUtils.openUserProfile(getContext(), user.uid));


        jialingView.setVisibility(View.GONE);
        // 版主
        if (user.is_manager == 1) {
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.ch_forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        // 性别
        if ("0".equals(user.sex)) {
            // Unlike bindUserInfo, this path shows the sex icon, and only for sex "0".
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.ch_woman);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        // 车辆
        ImageUtils.loadImage(cheIcon, user.auth == 1,
                user.small_logo, womanIconHeight, null);

        // 徽章
        bindHonor(user);

        // 吧主
        if ("1".equals(user.admin_type)) {
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.ch_forum_generic_manager_icon);
        } else {
            managerIcon.setVisibility(View.GONE);
        }
        //助理
        if (user.is_son_manager == 1) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.ch_forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }
        // floorType 111 hides the whole floor row. Any other value shows it with the text from
        // floorText; for example, floorType 2 with oid "5" gives "5楼".
        lcLayout.setVisibility(View.VISIBLE);
        if (floorType == 111) {
            lcLayout.setVisibility(View.GONE);
        } else {
            // The owner marker appears only when ownerId is non-null and equals this user's uid.
            if (ownerId == null) {
                lzView.setVisibility(View.GONE);
            } else if (user.uid.equals(ownerId)) {
                lzView.setVisibility(View.VISIBLE);
                lzView.setText("楼主");
            } else {
                lzView.setVisibility(View.GONE);
            }
            String text = floorText(reply, floorType);
            lcView.setVisibility(View.VISIBLE);
            lcView.setText(text);
        }
    }
}
