/*
 * Shows a row of avatars for users who liked a post, next to a count label, and nests an adapter
 * that lays out scaled image thumbnails. Each avatar comes from createUserView and is tagged with
 * the user's uid. setUsers rebuilds the row, and addUser puts a new avatar first, dropping the
 * last one when the row is full. updateUsers removes the signed-in user's avatar; when the list is
 * longer than maxCount, it backfills from the user at index maxCount. The JSON variants parse a
 * Gson array of ZanUser and delegate, and every avatar uses the itemWidth computed once during
 * construction.
 */
package com.dratetia.support.clchelunhelper;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.AccountHelper;

import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.clchelunhelper.model.ImageModel;
import com.dratetia.support.clchelunhelper.model.ZanUser;
import com.dratetia.support.clchelunhelper.utils.ImagePlaceholders;
import com.dratetia.support.clchelunhelper.utils.ZanUserParser;
import com.dratetia.support.courier.CourierClient;
import com.dratetia.support.courier.RouteRequest;
import com.dratetia.support.transform.ImageConfig;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.util.common.DisplayUtils;
import com.dratetia.support.util.common.NumberUtils;
import com.dratetia.support.util.common.image.GifUtils;
import com.dratetia.support.util.common.image.ImageSize;
import com.dratetia.support.util.common.image.ImageSizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ZanPersonView extends RelativeLayout {

    private LinearLayout personContainer;
    private TextView numTextView;

    /**
     * Upper bound on avatars in the row, and part of the divisor in getContainerPersonWidth.
     * Changing it after construction does not recompute itemWidth.
     */
    private int maxCount = 4;
    /**
     * Side length in pixels of each square avatar, fixed once in initView.
     */
    private int itemWidth;

    public ZanPersonView(Context context) {
        super(context);
        initView();
    }

    public ZanPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ch_widget_forum_zan_person, this);
        personContainer = (LinearLayout) findViewById(R.id.person_container);
        numTextView = (TextView) findViewById(R.id.person_num_tv);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DisplayUtils.dp2px(1.0F);
        // Gives 8dp padding left and right and 5dp top and bottom, built from one dp unit so it
        // scales with density.
        setPadding(padding * 8, padding * 5, padding * 8, padding * 5);
        // Must run after numTextView is found, because the avatar width subtracts the label's
        // measured width.
        itemWidth = getContainerPersonWidth();
    }

    /**
     * 设置点赞的个数
     *
     * @param num
     */
    public void setZanNum(String num) {
        // A null or empty count leaves the previous label text in place.
        if (!TextUtils.isEmpty(num)) {
            numTextView.setText(num);
        }
    }

    /**
     * 通过JSON设置点赞用户
     *
     * @param json
     */
    public void setUsersFromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds ZanUser elements
        // instead of generic maps.
        Type type = new TypeToken<ArrayList<ZanUser>>() {
        }.getType();
        Gson gson = new Gson();
        List<ZanUser> zanUsers = gson.fromJson(json, type);
        setUsers(zanUsers);
    }

    /**
     * 显示头像列表
     *
     * @param users
     */
    public void setUsers(final List<ZanUser> users) {
        // A null or empty list hides the whole view without clearing the avatars already in the
        // container.
        if (users == null || users.size() == 0) {
            setVisibility(GONE);
            return;
        }
        personContainer.removeAllViews();
        setVisibility(VISIBLE);
        int size;
        // Shows at most maxCount users; for example, 6 users with maxCount 4 shows the first 4.
        if (maxCount > users.size()) {
            size = users.size();
        } else {
            size = maxCount;
        }
        for (int i = 0; i < size; i++) {
            final ZanUser user = users.get(i);
            View userView = createUserView(user, itemWidth);
            // Users without an avatar produce no view and are skipped, so fewer than size avatars
            // may appear.
            if (userView == null) {
                continue;
            }
            userView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("userId", user.uid);
                    RouteRequest param = new RouteRequest.Builder()
                            .target("main:personal")
                            .args(args)
                            .build();
                    CourierClient.getInstance().start(getContext(), param);
                }
            });
            // The uid tag is how updateUsers later finds this avatar in the row.
            userView.setTag(user.uid);
            personContainer.addView(userView);
        }

    }

    public void updateUsersFromJson(String json) {
        Type type = new TypeToken<ArrayList<ZanUser>>() {
        }.getType();
        Gson gson = new Gson();
        List<ZanUser> zanUsers = gson.fromJson(json, type);
        updateUsers(zanUsers);
    }

    /**
     * Removes the signed-in user from both the given list, which is modified in place, and the
     * avatar row.
     */
    public void updateUsers(List<ZanUser> users) {
        if (users == null || users.size() == 0) {
            return;
        }
        //更新自己头像
        String uid = AccountHelper.getUid(getContext());
        // Beyond maxCount users, the user at index maxCount is the first one not shown. It is
        // captured before the removal below shifts the list.
        if (users.size() > maxCount) {
            ZanUser tmpUser = users.get(maxCount);
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).uid.equals(uid)) {
                    users.remove(i);
                    break;
                }
            }
            for (int i = 0; i < personContainer.getChildCount(); i++) {
                View childAt = personContainer.getChildAt(i);
                if (childAt.getTag().equals(uid)) {
                    // Before the last slot, the matching avatar is removed and the backfill user
                    // is appended at the end; in the last slot, the existing view is reused with
                    // the new tag and image. For example, with maxCount 4, a match at index 1
                    // appends and a match at index 3 reuses.
                    if (i < maxCount - 1) {
                        personContainer.removeView(childAt);
                        View userView = createUserView(tmpUser, itemWidth);
                        if (userView != null) {
                            userView.setTag(tmpUser.uid);
                            personContainer.addView(userView);
                        }
                        break;
                    } else {
                        childAt.setTag(tmpUser.uid);
                        // The two type checks are independent, so a view matching both loads
                        // tmpUser's avatar both ways.
                        if (childAt instanceof ImageView) {
                            ImageLoader.displayImage(getContext(),
                                    new ImageConfig.Builder().url(tmpUser.avatar)
                                            .useDefaults()
                                            .target((ImageView) childAt)
                                            .errorPlaceholder(ImagePlaceholders.AVATAR)
                                            .build());
                        }
                        if (childAt instanceof PersonHeadImageView) {
                            ((PersonHeadImageView) childAt).setAvatar(tmpUser.avatar, tmpUser.auth == 1);
                        }
                        break;
                    }

                }
            }
        } else {
            // With maxCount users or fewer there is nobody to backfill, so the matching avatar is
            // only removed.
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).uid.equals(uid)) {
                    users.remove(i);
                    break;
                }
            }
            for (int i = 0; i < personContainer.getChildCount(); i++) {
                View childAt = personContainer.getChildAt(i);
                if (childAt.getTag().equals(uid)) {
                    personContainer.removeView(childAt);
                    break;
                }
            }
        }
        // Hides the view once no avatar remains.
        if (personContainer.getChildCount() == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * 设置单个用户头像
     *
     * @param json
     * @param user
     */
    public void addUsersFromJson(String json, String user) {
       //添加单个用户头像
        ZanUser zanUser = ZanUserParser.parse(user);
        Type type = new TypeToken<ArrayList<ZanUser>>() {
        }.getType();
        Gson gson = new Gson();
        List<ZanUser> zanUsers = gson.fromJson(json, type);
        addUser(zanUsers, zanUser);
    }

    /**
     * Adds one user at the front of the row. A null list is replaced by a new one, and zanUser is
     * appended to the list passed in.
     */
    public void addUser(List<ZanUser> users, ZanUser zanUser) {
        if (zanUser == null) {
            return;
        }
        if (users == null) {
            users = new ArrayList<>();
        }
        users.add(zanUser);
        int childCount = personContainer.getChildCount();
        View userView = createUserView(zanUser, itemWidth);
        if (userView != null) {
            // When the row is full, the last avatar is dropped first so the count stays at
            // maxCount. For example, four shown plus one new leaves the new user and the first
            // three old ones.
            if (childCount >= maxCount) {
                personContainer.removeViewAt(childCount - 1);
            }
            final ZanUser user = zanUser;
            userView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("userId", user.uid);
                    RouteRequest param = new RouteRequest.Builder()
                            .target("main:personal")
                            .args(args)
                            .build();
                    CourierClient.getInstance().start(getContext(), param);
                }
            });
            userView.setTag(user.uid);
            // Index 0 puts the newest user first.
            personContainer.addView(userView, 0);
        }
        // The view is made visible even when zanUser had no avatar and no view was added.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    private int getContainerPersonWidth() {
        // Makes the view visible so that the label can be measured while the view is being
        // constructed.
        setVisibility(VISIBLE);
        int width = measureWidth(numTextView);
        int marginRight = DisplayUtils.dp2px(10.0F);
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // Takes the screen width minus 103dp, the label width and a 10dp margin, and splits it
        // into maxCount + 1 parts. For example, at density 3 on a 1080px screen with a 60px label:
        // (1080 - 309 - 60 - 30) / 5 = 136px.
        int padding = (maxWidth - DisplayUtils.dp2px(103.0F) - width - marginRight) / (maxCount + 1);
        return padding;
    }

    public View createUserView(ZanUser user, int width) {
        // Returns null when the user or avatar URL is missing, and callers skip such users.
        // Otherwise it builds a square of the given width with an 8dp right margin, passing auth
        // == 1 as the avatar's second argument.
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            final PersonHeadImageView headImageView = new PersonHeadImageView(getContext());
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, width);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParam.rightMargin = DisplayUtils.dp2px(8.0F);
            headImageView.setLayoutParams(layoutParam);
            headImageView.setAvatar(user.avatar, user.auth == 1);
            return headImageView;
        }
        return null;
    }

    public int measureWidth(View view) {
        // A spec of 0 is UNSPECIFIED with size 0, which yields the label's natural width before
        // any layout pass.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    /**
     * Adapter for thumbnails shown at one fixed width, with each item's height following the
     * scaled aspect ratio of its image.
     */
    public static class ZanImageAdapter extends RecyclerView.Adapter {
        private int thumbHeight = 225;
        private int thumbWidth = 900;
        private int maxImageWidth;
        private int imageWidth;
        private List<ImageModel> images = new ArrayList<>();
        private OnImageClickListener listener;

        public void setOnImageClickListener(OnImageClickListener listener) {
            this.listener = listener;
        }

        public ZanImageAdapter(Context context) {
            maxImageWidth = context.getResources().getDisplayMetrics().widthPixels;
            maxImageWidth = maxImageWidth - DisplayUtils.dp2px(20.0F);
            // Display width is 225dp, capped at the screen width minus 20dp.
            imageWidth = DisplayUtils.dp2px(thumbHeight);
            if (imageWidth > maxImageWidth) {
                imageWidth = maxImageWidth;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_row_forum_tiebar_zan_img_item, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            final ImageModel model = images.get(position);
            // Missing dimensions default to a 4:3 frame as wide as the screen minus 20dp, for
            // example 1020 by 765. The model is changed in place, so later binds see these values.
            if (model.width == null || model.height == null) {
                model.width = String.valueOf(maxImageWidth);
                model.height = String.valueOf(maxImageWidth * 3 / 4);
            }
            int originalWidth = NumberUtils.parseInt(model.width);
            int originHeight = NumberUtils.parseInt(model.height);
            ImageSize returnSize = ImageSizeUtils.scaleSize(imageHolder.itemView.getContext(),
                    new ImageSize(thumbHeight, thumbWidth),
                    new ImageSize(originalWidth, originHeight));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.getLayoutParams();
            lp.width = imageWidth;
            // Keeps the scaled aspect ratio. For example, a returnSize of 300 wide by 150 high
            // with imageWidth 675 gives a height of 675 * 150 / 300 = 337 after integer division.
            lp.height = (lp.width * returnSize.height) / returnSize.width;
            imageHolder.image.setLayoutParams(lp);
            // The thumbnail URL is stored on the model as well as loaded.
            String url = model.thumb = ImageSizeUtils.thumbnailUrl(returnSize, model.url, 1);
            ImageLoader.displayImage(holder.itemView.getContext(), new ImageConfig.Builder()
                    .url(url)
                    .useDefaults()
                    .target(imageHolder.image)
                    .placeholder(ImagePlaceholders.IMAGE)
                    .build());
            // The GIF flag is set both ways because recycled holders keep the previous item's
            // state.
            if (GifUtils.isGif(model.url)) {
                imageHolder.image.setShowGif(true);
            } else {
                imageHolder.image.setShowGif(false);
            }
            imageHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the holder's position at click time, so the index stays correct
                        // after items shift.
                        listener.onItemClick(images, holder.getAdapterPosition());
                    }
                }
            });
        }

        public void setImages(List<ImageModel> images) {
            // Keeps the caller's list reference rather than copying it, so a later addImages
            // appends into that same list.
            this.images = images;
            notifyDataSetChanged();
        }

        public void addImages(List<ImageModel> images) {
            this.images.addAll(images);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            CustomGifImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (CustomGifImageView) itemView.findViewById(R.id.img_iv);
            }
        }

        public interface OnImageClickListener {
            void onItemClick(List<ImageModel> list, int position);
        }
    }
}
