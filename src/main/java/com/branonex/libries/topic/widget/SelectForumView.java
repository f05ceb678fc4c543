/*
 * A clickable text view for choosing a forum. A click fetches the forum list through ForumService
 * while a TipsDialog shows progress, unless ForumUtils.isOnlyOneForum is true or the label flag is
 * set. A non-empty list opens a ForumSelectDialog, and an empty one is reported to the SendManager
 * callback. A pick from the dialog stores fid and name and posts them as a LabelValue on the
 * default EventBus. Only setName also changes the shown text.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.cldata.ApiFactory;
import com.branonex.libries.send.upload.ForumService;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumData;
import com.branonex.libries.send.model.ForumItem;
import com.branonex.libries.send.model.ForumResponse;
import com.branonex.libries.topic.compose.ForumUtils;
import com.branonex.libries.topic.compose.TextUtil;
import com.branonex.libries.topic.dialog.ForumSelectDialog;
import com.branonex.libries.topic.event.LabelValue;

import retrofit2.Call;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选板块的TextView
 */
public class SelectForumView extends AppCompatTextView {

    private ForumService forumService;

    private ForumSelectDialog forumPicker;

    /**
     * fid and name are filled either by the setters or by a pick in the dialog. A pick assigns
     * them directly, so the shown text is left as it was.
     */
    private String fid;
    private String name;

    protected TipsDialog loadingTip;
    /**
     * When true, clicks do nothing; it is set only through setmHasLabel.
     */
    private boolean hasLabel;

    public SelectForumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void setForum(String name) {
        setText(TextUtil.nullToEmpty(name));
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
        setForum(name);
    }

    public void setmHasLabel(boolean hasLabel) {
        this.hasLabel = hasLabel;
    }

    private void init() {
        // In the layout editor no service or dialog is created, but the click listener below is
        // still set.
        if (!isInEditMode()) {
            forumService = ApiFactory.create(ForumService.class);

            loadingTip = new TipsDialog(getContext());

            // The cast needs the view to be inflated with an Activity context; otherwise
            // construction throws ClassCastException.
            forumPicker = new ForumSelectDialog((Activity) getContext());
            forumPicker.setForumListener(new ForumSelectDialog.ForumListener() {
                @Override
                public void onForumSelected(ForumItem item) {
                    // A null pick is ignored.
                    if (item == null || isSameForum(item.fid)) {
                        return;
                    }
                    fid = item.fid;
                    name = item.name;
                    EventBus.getDefault().post(new LabelValue(fid,name));
                }
            });
            forumPicker.setSelectCallback(new SelectForumCallback(this));
        }
        setOnClickListener(v -> {
            if (!( ForumUtils.isOnlyOneForum(v.getContext()) || isHasLabel()) ) {
                loadForumList(v.getContext());
            }
        });
    }

    private boolean isHasLabel() {
        return hasLabel;
    }

    private void loadForumList(Context context) {
        // The tip is dismissed on every response path. On failure it switches to a network-error
        // message instead.
        loadingTip.showLoading("正在加载...");
        forumService.getForums(25, null,String.valueOf(0)).enqueue(new Callback<ForumResponse>() {
            @Override
            public void onResponse(Call<ForumResponse> call, Response<ForumResponse> response) {
                // Once the Activity is finishing, only loadingTip is dismissed before returning.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    loadingTip.dismiss();
                    return;
                }
                ForumResponse result = response.body();
                loadingTip.dismiss();
                // A missing body, or any code other than 1, ends here with no picker and no
                // callback.
                if (result == null || result.getCode() != 1) return;
                List<ForumItem> items;
                ForumData data = result.getData();
                // A null data object is replaced by a new ForumData so the list check below still
                // runs.
                if (data == null) {
                    data = new ForumData();
                }
                items = data.getForum() ;
                if (items != null && items.size() != 0) {
                    forumPicker.showForums(items);
                } else {
                    // An empty or null forum list goes to the SendManager callback instead of
                    // opening the dialog.
                    SendManager.getInstance().getCallback().onNoForums(getContext());
                }
            }

            @Override
            public void onFailure(Call<ForumResponse> call, Throwable t) {
                loadingTip.showNetworkErrorQuick();
            }
        });
    }

    private boolean isSameForum(String fid) {
        return false;
    }
}
