/*
 * Manages one editable block of a post: a rich text field that supports @-mentions and rich links,
 * above a horizontal strip of picked images that ends in an add button. Text and images are copied
 * into a TopicBody only when getModel runs, and setContentModel pushes a model back into the
 * widgets. A SendGroupView parent supplies the group-wide @ count and image count. Images beyond
 * this block's quota go to nextView, or else back to that parent. Typing and emptying the image
 * strip set selectedPosition on an activity-shared TopicViewModel, and focus or clicks bind the
 * editor to the SendMsgController.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.text.AtRichEditText;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.cldata.GsonProvider;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.adapter.PictureAdapter;
import com.branonex.libries.topic.compose.PhotoPickHelper;
import com.branonex.libries.topic.compose.SendMsgController;
import com.branonex.libries.topic.compose.ViewUtils;
import com.branonex.libries.topic.state.SendPrefs;
import com.branonex.libries.topic.state.TopicViewModel;
import com.branonex.libries.topic.draft.BaseTopicSendFragment;
import com.branonex.libries.topic.model.TopicBody;
import com.branonex.libries.topic.widget.model.ParamBuilder;
import account.AccountHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖正文列表项
 */

public class SendContentView extends RelativeLayout {
    /**
     * Following block in the chain; addImages forwards surplus images here before falling back to
     * the parent group.
     */
    @Nullable private SendContentView nextView;

    private ImageView deleteButton;
    /**
     * Footer of imageAdapter created by addImageAddButton; the data observer shows it while the
     * image count is below defaultImageCount and hides it otherwise.
     */
    @Nullable private View addButton;

    /**
     * Never null after setContentModel, which substitutes a fresh TopicBody for null; its text and
     * urls are only current right after getModel refreshes them.
     */
    private TopicBody model = new TopicBody();
    private PhotoPickHelper imagePicker;
    @Nullable private SendMsgController msgHandler;
    private String fid;
    /**
     * Scoped to the FragmentActivity, so every block in the same activity shares one instance; it
     * stays null when isInEditMode is true.
     */
    private TopicViewModel viewModel;

    public SendContentView(Context context) {
        super(context);
        // Inflation and listener wiring happen here, so every view field is set before any public
        // setter can run.
        initView();
    }

    public Map<String, String> getAtFriend() {
        return contentEdit.getAtFriend();
    }

    /**
     * Returns the group-wide @ total from a SendGroupView parent, or 0 when detached or hosted
     * elsewhere, in which case checkAtLimit never trips.
     */
    private int getAtCount() {
        if (getParent() instanceof SendGroupView) {
            return ((SendGroupView) getParent()).getAtCount();
        }
        return 0;
    }

    public TopicBody getModel() {
        // The editor's original text and the adapter's items are copied into the same model object
        // on every call.
        model.setDescribe(contentEdit.getOriginalText().toString());
        model.setUrls(imageAdapter.getItems());
        return model;
    }

    public Editable getText() {
        return contentEdit.getText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in initView so the adapter stops calling back into this
        // detached view.
        imageAdapter.unregisterAdapterDataObserver(dataObserver);
    }

    public void setContentModel(TopicBody contentModel) {
        model = contentModel;
        if (contentModel == null) {
            model = new TopicBody();
        }
        // Null urls clear the strip, but an empty describe leaves the editor untouched, so earlier
        // text survives a model that has none.
        if (model.getUrls() == null) {
            imageAdapter.clearItems();
        } else {
            imageAdapter.setItems(model.getUrls());
        }
        if (!TextUtils.isEmpty(model.getDescribe())) {
            contentEdit.setText(model.getDescribe());
        }
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setMsgHandler(SendMsgController msgHandler) {
        this.msgHandler = msgHandler;
        // If the editor already has focus, the focus listener fired before any handler existed, so
        // the editor is bound here instead.
        if (contentEdit != null && contentEdit.isFocused()) {
            isFirstChild();
            msgHandler.setupEditor(contentEdit, 125);
        }
    }

    public void setNext(@Nullable SendContentView nextView) {
        this.nextView = nextView;
    }

    public void setText(CharSequence text) {
        contentEdit.setText(text);
    }

    public void setTextHint(CharSequence hint) {
        contentEdit.setHint(hint);
    }

    protected AtRichEditText contentEdit;

    protected RecyclerView imageList;
    protected PictureAdapter imageAdapter;
    /**
     * Keeps the add button and view model in step with the image count; insert and remove events
     * are routed into onChanged so every change kind follows one rule.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (addButton != null) {
                // E.g. with a limit of 9, eight images keep the button visible and nine hide it.
                if (imageAdapter.getDataCount() < BaseTopicSendFragment.defaultImageCount) {
                    addButton.setVisibility(VISIBLE);
                } else {
                    addButton.setVisibility(GONE);
                }
            }

            // Emptying the strip sets selectedPosition to 1, the same value that typing sets.
            if (imageAdapter.getDataCount() == 0 && !isInEditMode()) {
                viewModel.selectedPosition.setValue(1);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onChanged();
        }
    };

    private void initView() {
        View.inflate(getContext(), R.layout.cs_row_forum_send_content, this);
        if (!isInEditMode()) {
            // The cast requires the view to be built from a FragmentActivity context; any other
            // context type throws ClassCastException.
            viewModel = ViewModelProviders.of(((FragmentActivity) getContext())).get(TopicViewModel.class);
        }
        contentEdit = findViewById(R.id.cs_etContent);
        imageList = findViewById(R.id.cs_recyclerImgs);
        deleteButton = findViewById(R.id.cs_ivDelete);
        deleteButton.setOnClickListener(view -> ((ViewGroup) getParent()).removeView(this));
        imageAdapter = new PictureAdapter();
        imageAdapter.registerAdapterDataObserver(dataObserver);
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        addImageAddButton();
        // On gaining focus the input is prepared and the handler is pointed at this editor, so one
        // controller serves whichever block is active.
        contentEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ViewUtils.prepareInput(view);
                if (msgHandler != null) {
                    isFirstChild();
                    msgHandler.setupEditor(contentEdit, 125);
                }
            }
        });
        // A click rebinds the editor even when focus did not change, then posts a type 3005
        // ParamBuilder on the default EventBus.
        contentEdit.setOnClickListener(v -> {
            if (msgHandler != null) {
                isFirstChild();
                msgHandler.setupEditor(contentEdit, 125);
            }
            EventBus eventBus = EventBus.getDefault();
            ParamBuilder param = new ParamBuilder();
            param.setType(3005);
            eventBus.post(param);
        });
        contentEdit.setAtChangeListener(new AtRichEditText.AtChangeListener() {
            @Override
            public void onAtTyped() {
                // Typing @ opens the mention picker for the current fid.
                openAtPage(getContext(), fid);
            }

            @Override
            public void onAtCountChanged(int atCount) {
                if (msgHandler != null) {
                    msgHandler.updateAtNum(getAtCount());
                }
            }

            @Override
            public void onAtInserted(String text) {
                // The mention is written to history first, then removed by checkAtLimit if it
                // pushes the total over the limit.
                saveAtHistory(text);
                checkAtLimit();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every text change, including programmatic setText calls.
                viewModel.selectedPosition.setValue(1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isFirstChild() {
        return ((ViewGroup) getParent()).indexOfChild(this) == 0;
    }

    private boolean checkAtLimit() {
        // A missing or non-numeric config value makes Integer.valueOf throw, which is swallowed,
        // so the default of 10 stays.
        String limit = ConfigManager.getInstance().getString("sq_max_at_count");
        int iLimit = 10;
        try {
            iLimit = Integer.valueOf(limit);
        } catch (Throwable e) {
        }
        // The comparison is strictly greater, so exactly the limit is allowed; with limit 10, an
        // eleventh mention shows a tip and is removed again.
        if (getAtCount() > iLimit) {
            TipsUtils.show(getContext(), "最多只能@" + iLimit + "个车友");
            contentEdit.removeLastAt();
            return true;
        }
        return false;
    }

    public void focusContent() {
        if (!isInEditMode()) {
            ViewUtils.prepareInput(contentEdit);
            contentEdit.requestFocus();
        }
    }

    protected void addImageAddButton() {
        addButton = LayoutInflater.from(getContext())
                .inflate(R.layout.cs_row_forum_send_content_img_add, imageList, false);
        imageAdapter.addFooter(addButton);
        addButton.setOnClickListener(v -> {
            if (imagePicker != null) {

                // Stays 0 when the parent is not a SendGroupView, so needCount is at most 0 and
                // the limit tip is shown.
                int imageSurplusNumCount = 0;
                if (getParent() instanceof SendGroupView) {
                    SendGroupView parent = (SendGroupView) SendContentView.this.getParent();
                    imageSurplusNumCount = BaseTopicSendFragment.maxImageCount - parent.getImgNum();
                }

                int needCount;

                // getModel refreshes the model first, so urls reflects the adapter's current
                // items.
                List<TopicBody.ImageUrl> urls = getModel().getUrls();
                if (urls == null) {
                    // The request is the smaller of this block's free slots and the group's
                    // remaining quota; e.g. limit 9, three images here and a group surplus of 4
                    // gives min(6, 4) = 4.
                    needCount = Math.min(BaseTopicSendFragment.defaultImageCount, imageSurplusNumCount);
                } else {
                    needCount = Math.min(BaseTopicSendFragment.defaultImageCount - urls.size(), imageSurplusNumCount);
                }

                if (needCount <= 0) {
                    TipsUtils.show(getContext(), "已达到添加图片上限");
                    return;
                }

                imagePicker.pickPhotos(urls1 -> {
                    // A cancelled or empty pick adds nothing.
                    if (urls1 == null || urls1.isEmpty()) {
                        return;
                    }
                    addImages(urls1);
                }, needCount);
            }
        });
    }

    public void setDeleteVisible(boolean show){
        if(!show){
            deleteButton.setVisibility(View.GONE);
        }else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public void setAtFriends(Map<String, String> users) {
        contentEdit.insertAtFriends(users);
    }

    public void addRichLink(String url, String title) {
        RichLinkModel richLinkModel = new RichLinkModel();
        richLinkModel.setId(url);
        richLinkModel.setLink(url);
        richLinkModel.setName(title);
        contentEdit.insertRichLink(richLinkModel);
    }

    public void setImagePicker(PhotoPickHelper imagePicker) {
        this.imagePicker = imagePicker;
    }

    /**
     * Fills this block up to defaultImageCount and passes the rest down the chain, so one pick can
     * spread across several blocks.
     */
    void addImages(List<String> urls) {
        int currentSize = imageAdapter.getDataCount();
        int totalCount = (urls.size() + currentSize);
        List<TopicBody.ImageUrl> newSelectedImages = new ArrayList<>();
        // Only a total strictly below the limit fits entirely. E.g. limit 9, 7 present and 4
        // picked: 11 is not below 9, so 2 are added here and 2 are forwarded.
        if (totalCount < BaseTopicSendFragment.defaultImageCount) {
            for (int i = 0; i < urls.size(); i++) {
                TopicBody.ImageUrl imageUrl = new TopicBody.ImageUrl();
                imageUrl.path = urls.get(i);
                newSelectedImages.add(imageUrl);
            }
            imageAdapter.appendItems(newSelectedImages);
        } else {
            for (int i = 0; i < BaseTopicSendFragment.defaultImageCount - currentSize; i++) {
                TopicBody.ImageUrl imageUrl = new TopicBody.ImageUrl();
                imageUrl.path = urls.get(i);
                newSelectedImages.add(imageUrl);
            }
            imageAdapter.appendItems(newSelectedImages);
            List<String> unUsedImages = urls.subList(BaseTopicSendFragment.defaultImageCount - currentSize, urls.size());

            // Exactly filling the block leaves nothing to forward.
            if (unUsedImages.isEmpty()) {
                return;
            }

            if (nextView != null) {
                nextView.addImages(unUsedImages);
            } else {
                // With no next block the remainder goes to a SendGroupView parent; with any other
                // parent it is dropped.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent instanceof SendGroupView) {
                    ((SendGroupView) parent).addImagePaths(unUsedImages);
                }
            }
        }
    }

    /**
     * Routes to the "at" module of "main" through Courier, passing fid as an extra, and the
     * signed-in user's follows in draft-select mode (0x10) for the picker (AttentiveListActivity).
     */
    public static void openAtPage(Context context, String fid) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("extra_uid", AccountHelper.getUid(context));
        args.putInt("extra_type", 0x10);
        CourierManager courierManager = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withPath("main");
        builder.withModule("at");
        builder.withExtras(args);
        courierManager.navigate(context, builder.build());
    }

    /**
     * Keeps a newest-first list of at most five mention texts, stored in SendPrefs as JSON.
     */
    private void saveAtHistory(String text) {
        Gson gson = GsonProvider.getGson();
        String atHistory = SendPrefs.getAtUser(getContext());
        List<String> list;
        if (TextUtils.isEmpty(atHistory)) {
            list = new ArrayList<>();
            list.add(text);
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            list = gson.fromJson(atHistory, type);

            // An entry already first stays put, a later one moves to the front, and a new one is
            // prepended, so repeating a mention adds no duplicate.
            int index = list.indexOf(text);
            if (index > 0) {
                list.remove(index);
                list.add(0, text);
            } else if (index < 0) {
                list.add(0, text);
            }
            // Only the first five entries, the newest, survive; a sixth pushes out the oldest.
            if (list.size() > 5) {
                List<String> temp = new ArrayList<>();
                for (String string : list) {
                    temp.add(string);
                    if (temp.size() == 5) {
                        break;
                    }
                }
                list.clear();
                list.addAll(temp);
            }
        }

        String history = gson.toJson(list);

        SendPrefs.saveAtUser(getContext(), history);
    }
}
