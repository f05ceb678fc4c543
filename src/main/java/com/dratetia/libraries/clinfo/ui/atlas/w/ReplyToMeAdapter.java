/*
 * Binds ReplyToMeModel rows in a reply list: the avatar, the user line, the reply's own text with
 * mentions, an optional quoted reply, voice clips, time and city, and action buttons whose labels
 * and visibility depend on the topic's flags and the viewer's permissions. User info (keyed by
 * uid) and quotable replies (keyed by the caller's key) sit in two maps. Callers fill them through
 * getUserInfoMap and putReply and empty them with clearCache, while binding only reads them.
 * setTopicInfo and setMode supply state read on every bind, so they affect rows bound afterward.
 * Clicks and a final per-row hook go to a ReplyActionListener whose methods default to no-ops.
 */
package com.dratetia.libraries.clinfo.ui.atlas.w;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;
import com.dratetia.libraries.clinfo.utils.AdminPermissions;
import com.dratetia.libraries.clinfo.utils.GsonFactory;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.support.clchelunhelper.TopicUserView;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.support.clchelunhelper.voice.VoiceManager;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.NumberUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.Media;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyToMeAdapter extends ItemViewBinder<ReplyToMeModel, ReplyToMeAdapter.ReplyViewHolder> {

    /**
     * May be null when the module isn't registered, so the avatar click checks it before use.
     */
    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    /**
     * Screen width in pixels minus 65dp converted to pixels. For example, a 1080px-wide screen at
     * density 3 gives 1080 - 195 = 885. It is passed to the voice player as the width for voice
     * views.
     */
    public final int imageMaxWidth;
    public final VoiceManager voicePlayer;
    /**
     * Keyed by uid. It is filled by callers through getUserInfoMap. A missing entry makes the row
     * show an empty avatar and makes avatar clicks do nothing.
     */
    private final Map<String, ClInfoUserInfo> userInfoMap;
    /**
     * Holds the replies that other rows may quote. It is looked up by each row's quote_pid.
     */
    private final Map<String, ReplyToMeModel> replyMap;
    private final Activity activity;
    private ItemLongClickListener longClickListener;
    /**
     * Starts as an empty model so binds before setTopicInfo can still read its fields.
     */
    private ReplyTopicModel topicInfo;
    private String currentUserId;
    /**
     * Passed through unchanged to TopicUserView.bindReply.
     */
    private int mode;
    public ReplyActionListener actionListener;

    public ReplyToMeAdapter(Activity activity) {
        this.activity = activity;
        imageMaxWidth = activity.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(65.0F);
        userInfoMap = new HashMap<>();
        replyMap = new HashMap<>();
        voicePlayer = VoiceManager.getInstance(activity);
        topicInfo = new ReplyTopicModel();
    }

    @NonNull
    @Override
    protected ReplyViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_forum_single_item, parent, (false));
        return new ReplyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull final ReplyViewHolder holder, @NonNull final ReplyToMeModel model) {
        ForumVoiceView forumVoiceView = holder.otherVoiceView;
        if (forumVoiceView != null) {
            forumVoiceView.setViewId(model.pid);
        }

        // Hides the divider only on the last adapter position, so the list doesn't end with a
        // line.
        if (adapter.getItemCount() - 1 == holder.getAdapterPosition()) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        holder.topTag.setVisibility(View.GONE);

        ClInfoUserInfo userInfo = userInfoMap.get(model.uid);
        if (userInfo != null) {
            // The second argument is true only when auth is exactly 1.
            holder.avatarView.setHeadImage(userInfo.avatar, userInfo.auth == 1 ? true : false);
        } else {
            holder.avatarView.setHeadImage("", false);
        }

        // The lambda captures userInfo as it was at bind time. If the user was unknown then, the
        // click does nothing even if the map is filled later.
        holder.avatarView.setOnClickListener(v -> {
            if (userInfo != null && courierClient != null) {
                courierClient.enterPersonCenter(v.getContext(), userInfo.uid);
            }
        });

        // Gson serializes a null userInfo as the string "null", so the user view always receives
        // some JSON text.
        holder.userInfoView.bindReply(model,
                GsonFactory.getFilteredGson().toJson(userInfo),
                currentUserId, mode);
        if (model.img == null || model.img.size() == 0) {
            holder.myImageList.setVisibility(View.GONE);
        } else {
            holder.myImageList.setVisibility(View.VISIBLE);
            showImages(model.img, holder.myImageList, activity);
        }

        if (TextUtils.isEmpty(model.content)) {
            holder.myContent.setVisibility(View.GONE);
        } else {
            holder.myContent.setVisibility(View.VISIBLE);
            Map<String, String> atFriends = null;
            // at_friend is JSON mapping mentions to ids. Any parse failure is swallowed, leaving
            // atFriends null for setAtSpan.
            try {
                atFriends = GsonFactory.getPlainGson().fromJson(
                        model.at_friend, new TypeToken<Map<String, String>>() {
                        }.getType());
            } catch (Throwable ignored) {
            }
            holder.myContent.setAtSpan(atFriends);
            holder.myContent.setText(model.content);
        }

        // getReply returns null for a null quote_pid, so only rows whose quoted reply was
        // registered through putReply show the quote block.
        ReplyToMeModel quoteRow = getReply(model.quote_pid);
        if (quoteRow == null) {
            holder.otherReplyLayout.setVisibility(View.GONE);
        } else {
            holder.otherReplyLayout.setVisibility(View.VISIBLE);
            holder.otherReply.setVisibility(View.VISIBLE);
            // The quoted author's name comes from userInfoMap by quote_uid, not from the quoted
            // row. An unknown author gives an empty name and an empty user id in the mention.
            ClInfoUserInfo quoteUserInfo = userInfoMap.get(model.quote_uid);
            String name = "";
            if (quoteUserInfo != null) {
                name = quoteUserInfo.getBeizName();
            }
            MentionSpan span = new MentionSpan();
            span.setDisplayText(name);
            span.setName(name);
            span.setUserId(quoteUserInfo != null ? quoteUserInfo.uid : "");

            SpannableStringBuilder replyContent = new SpannableStringBuilder();
            // Builds the floor prefix. oid "1" gets the special sofa label, and any other value,
            // e.g. "12", yields 回复12楼 followed by a space.
            String floor = TextUtils.equals(quoteRow.oid, "1") ? "回复沙发 " : "回复" + quoteRow.oid + "楼 ";
            replyContent.append(floor);
            // The start index is taken after the prefix, so the MentionSpan covers exactly the
            // name. With an empty name the span is zero-length.
            int start = replyContent.length();
            if (name != null) {
                replyContent.append(name);
            }
            replyContent.setSpan(span, start, replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyContent.append(": ");

            // Text content wins. With no text but at least one image the placeholder [图片] is
            // shown, and with neither, nothing follows the colon.
            if (!TextUtils.isEmpty(quoteRow.content)) {
                replyContent.append(quoteRow.content);
            } else if (quoteRow.img != null && quoteRow.img.size() != 0) {
                replyContent.append("[图片]");
            }

            Map<String, String> atFriends = null;
            try {
                atFriends = GsonFactory.getPlainGson().fromJson(
                        quoteRow.at_friend, new TypeToken<Map<String, String>>() {
                        }.getType());
            } catch (Throwable ignored) {
            }
            holder.otherReply.setAtSpan(atFriends);
            holder.otherReply.setText(replyContent);
            // The quoted reply's voice goes to the other-voice view, and the row's own voice
            // (below) goes to its own view on every bind.
            playVoice(quoteRow.media, holder.otherVoiceView);
        }
        playVoice(model.media, holder.myVoiceView);

        holder.leftOneText.setVisibility(View.VISIBLE);

        // ctime is a numeric string parsed to a long and shown as a relative time.
        holder.leftOneText.setText(DateUtils.formatTimeAgo(NumberUtils.parseLong(model.ctime)));

        String fieldName = model.city_name;
        holder.leftText.setText(fieldName == null ? "" : fieldName);
        holder.leftText.setSingleLine();
        holder.leftText.setEllipsize(TextUtils.TruncateAt.END);
        // The city stays on one line and is cut with an ellipsis past 7 ems.
        holder.leftText.setMaxEms(7);

        // Action buttons are hidden for rows of type "1" or when the topic type has bit 0x20 set.
        // For example, topic type "36" (0x24) includes 0x20 and hides them.
        if ("1".equals(model.type) || (NumberUtils.parseInt(topicInfo.type) & 0x20) == 0x20) {
            holder.rightText.setVisibility(View.GONE);
            holder.rightZeroText.setVisibility(View.GONE);
        } else {
            holder.rightText.setVisibility(View.VISIBLE);
            //管理和删除
            if (AdminPermissions.canOperate(activity, topicInfo.is_manager)
                    || AdminPermissions.hasOperationFlag(topicInfo.is_son_manager, topicInfo.son_manager_power)) {
                holder.rightZeroText.setVisibility(View.VISIBLE);
                holder.rightZeroText.setText("管理");
                holder.rightZeroText.setTextColor(activity.getResources().getColor(R.color.clinfo_dan_blue));
                holder.rightZeroText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_single_manager_reply, 0, 0, 0);
                holder.rightZeroText.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));

                // actionListener is read when clicked, not when bound, so a listener set after
                // binding still receives the click.
                holder.rightZeroText.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onManage(v, model, userInfo);
                    }
                });
            } else if (model.uid != null && model.uid.equals(UserInfoPrefs.getUserId(activity))) {
                holder.rightZeroText.setVisibility(View.VISIBLE);
                holder.rightZeroText.setText("删除");
                holder.rightZeroText.setTextColor(activity.getResources().getColor(R.color.clinfo_dan_blue));
                holder.rightZeroText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_single_delete_reply, 0, 0, 0);
                holder.rightZeroText.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
                holder.rightZeroText.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onDelete(v, model, userInfo);
                    }
                });
            } else {
                holder.rightZeroText.setVisibility(View.GONE);
            }
        }

        // The praise button is shown for every row type except "1". Its final text is set further
        // down in the topic_status branch.
        if (!"1".equals(model.type)) {
            holder.rightOneText.setVisibility(View.VISIBLE);
            int drawablePadding = DensityUtils.dp2px(1.0F);
            holder.rightOneText.setCompoundDrawablePadding(3 * drawablePadding);
            holder.rightOneText.setTextColor(activity.getResources().getColor(R.color.clinfo_common_blue));
            // When not yet admired, the icon and grey color change but the text is left for the
            // branch below.
            if (model.admired == 1) {
                holder.rightOneText.setText(model.admires);
                holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_main_area_good, 0, 0, 0);
            } else {
                holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_main_area_no_good, 0, 0, 0);
                holder.rightOneText.setTextColor(activity.getResources().getColor(R.color.clinfo_818181_black));
            }

            holder.rightOneText.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onPraise(v, model);
                }
            });
        } else {
            holder.rightOneText.setVisibility(View.GONE);
        }

        // Badges are reset on every bind because holders are recycled, and a reused holder would
        // otherwise keep another row's badges.
        holder.bestAnswerIcon.setVisibility(View.GONE);
        holder.officialAnswerIcon.setVisibility(View.GONE);
        holder.publishAnswerIcon.setVisibility(View.GONE);

        // Topic status bit 0x2 switches the labels to answer mode (回答); otherwise the reply label
        // (回复) and the raw admire count are used.
        if ((topicInfo.topic_status & 0x2) == 0x2) {
            holder.rightText.setText("回答");

            int type = topicInfo.type == null ? 0 : NumberUtils.parseInt(topicInfo.type);
            //答题模式
            if ((type & 0x100) > 0
                    && topicInfo.good_answer == 0
                    && currentUserId != null
                    && currentUserId.equals(UserInfoPrefs.getUserId(activity))
                    && !currentUserId.equals(model.uid)) {
                // For example, admires "3" gives 3 采纳 and "0" gives just 采纳.
                int admire = NumberUtils.parseInt(model.admires);
                holder.rightOneText.setText(String.format("%s采纳", admire == 0 ? "" : admire + " "));
            } else {
                // For example, admires "7" shows 有用(7).
                holder.rightOneText.setText(String.format("有用(%s)", model.admires));
            }

            //标签
            if ((type & 0x100) > 0) {
                if (model.good_answer == 1) {
                    holder.bestAnswerIcon.setVisibility(View.VISIBLE);
                }
                if (model.official_answer == 1) {
                    holder.officialAnswerIcon.setVisibility(View.VISIBLE);
                }
                if (model.public_answer == 1) {
                    holder.publishAnswerIcon.setVisibility(View.VISIBLE);
                }

                // Any badge hides the user view's lcLayout. Nothing in this bind sets it back to
                // visible.
                if (model.good_answer == 1 || model.official_answer == 1 || model.public_answer == 1) {
                    holder.userInfoView.lcLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.rightText.setText("回复");
            holder.rightOneText.setText(model.admires);
        }

        // Called after all default binding, so the listener can override anything set above.
        if (actionListener != null) {
            actionListener.onBindReply(model, holder);
        }

        // Returns true, consuming the long press, only when a long-click listener is set.
        // Otherwise the event passes on.
        holder.itemView.setOnLongClickListener(view -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(model);
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Returns the live map, so callers' puts and removes are what binding reads.
     */
    public Map<String, ClInfoUserInfo> getUserInfoMap() {
        return userInfoMap;
    }

    private void showImages(List<ImageModel> images, RecyclerView imagesContainer, Context context) {
        if (images == null || images.size() == 0) {
            imagesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Null replies are ignored, so a quoted row can't be registered as null. A later put with the
     * same key replaces the earlier reply.
     */
    public void putReply(String replyMapKey, ReplyToMeModel reply) {
        if (reply != null) {
            replyMap.put(replyMapKey, reply);
        }
    }

    public ReplyToMeModel getReply(String key) {
        if (key == null) {
            return null;
        }
        return replyMap.get(key);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Empties both caches. Rows bound after this show empty avatars and no quotes until the maps
     * are refilled.
     */
    public void clearCache() {
        if (userInfoMap != null) {
            userInfoMap.clear();
        }
        if (replyMap != null) {
            replyMap.clear();
        }
    }

    public void setActionListener(ReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTopicInfo(ReplyTopicModel topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * Binds with imageMaxWidth as the width, for both the row's own and the quoted voice views.
     */
    public void playVoice(Media mediaList, ForumVoiceView forumVoiceView) {
        voicePlayer.bind(imageMaxWidth, mediaList, forumVoiceView);
    }

    /**
     * Every callback is an empty default, so a subclass overrides only the events it needs.
     */
    public static class ReplyActionListener {
        public void onPraise(View view, ReplyToMeModel model) {
        }

        public void onDelete(View view, ReplyToMeModel model, ClInfoUserInfo userInfo) {
        }

        public void onBindReply(ReplyToMeModel model, ReplyViewHolder replyOtherView) {
        }

        public void onReply(View view, ReplyToMeModel model) {
        }

        public void onManage(View view, ReplyToMeModel model, ClInfoUserInfo userInfo) {
        }
    }

    /**
     * Looks up every child view once, at creation, so binding never calls findViewById.
     */
    public static class ReplyViewHolder extends AnnotatedViewHolder {
        public final View bottomLine;
        public final View mainView;
        public final PersonHeadImageView avatarView;
        public final TopicUserView userInfoView;
        public final RecyclerView myImageList;
        public final TextView leftOneText;
        public final TextView topTag;
        public final RichTextView otherReply;
        public final RichTextView myContent;
        public final TextView leftText;
        public final TextView rightOneText;
        public final View bestAnswerIcon;
        public final View officialAnswerIcon;
        public final View publishAnswerIcon;
        public final TextView leftTwoText;
        public final TextView rightText;
        public final TextView rightZeroText;
        public final ForumVoiceView myVoiceView;
        public final ForumVoiceView otherVoiceView;
        public final View otherReplyLayout;

        ReplyViewHolder(View view) {
            super(view);
            topTag = view.findViewById(R.id.top_tag_img);
            mainView = view.findViewById(R.id.mainView);
            avatarView = view.findViewById(R.id.uimg);
            userInfoView = view.findViewById(R.id.user_info);
            otherReplyLayout = view.findViewById(R.id.reply_other_layout);
            otherReply = view.findViewById(R.id.reply_other);
            myContent = view.findViewById(R.id.my_content);
            myImageList = view.findViewById(R.id.my_img_view);
            // The image list gets a vertical LinearLayoutManager here, once, since a RecyclerView
            // needs a layout manager before it can lay out items.
            myImageList.setLayoutManager(new LinearLayoutManager(
                    view.getContext(),
                    RecyclerView.VERTICAL,
                    false));
            rightText = view.findViewById(R.id.right_tv);
            leftOneText = view.findViewById(R.id.left_one_tv);
            leftText = view.findViewById(R.id.left_tv);
            leftTwoText = view.findViewById(R.id.left_two_tv);
            rightZeroText = view.findViewById(R.id.right_zero_tv);
            rightOneText = view.findViewById(R.id.right_one_tv);
            myVoiceView = view.findViewById(R.id.my_voice_view);
            otherVoiceView = view.findViewById(R.id.other_voice_view);
            bestAnswerIcon = view.findViewById(R.id.best_answer_iv);
            officialAnswerIcon = view.findViewById(R.id.official_answer_iv);
            publishAnswerIcon = view.findViewById(R.id.publish_answer_iv);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Default does nothing, so a subclass overrides only the long-press handling it needs.
     */
    public static class ItemLongClickListener {
        public void onItemLongClick(ReplyToMeModel item) {
        }
    }

}
