/*
 * Shows a mixed list of reply rows, request-state rows, an empty-state row and title rows,
 * choosing a binder for each item by its class. The constructor registers those binders.
 * getItemClass sends placeholder replies to the empty-state binder. Most other public methods
 * reach the ReplyToMeAdapter binder through getUserAdapter to share its user map, mode, listener
 * and reply cache. Rows live in the inherited items list, which this class changes directly.
 */
package com.dratetia.libraries.clinfo.ui.atlas.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clinfo.model.RequestState;
import com.dratetia.libraries.clinfo.model.TypedItem;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.EmptyModel;
import com.dratetia.libraries.clinfo.ui.atlas.w.HotTitleAdapter;
import com.dratetia.libraries.clinfo.ui.atlas.w.ReplyToMeAdapter;
import com.dratetia.libraries.clinfo.ui.detail.provider.AdProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class AtlasAdapter<T> extends HeaderFooterAdapter {

    private View hostView;

    /**
     * Each register call ties an item class to its binder; getUserAdapter relies on ReplyToMeModel
     * being registered to a ReplyToMeAdapter here.
     */
    public AtlasAdapter(FragmentActivity activity, int itemCount, int type) {
        ReplyToMeAdapter commonAdapter = new ReplyToMeAdapter(activity);
        register(ReplyToMeModel.class, commonAdapter);
        register(RequestState.class, new AdProvider(activity));
        register(EmptyModel.class, new NoPostProvider());
        register(TypedItem.class, new HotTitleAdapter());
    }

    @NonNull
    @Override
    public Class getItemClass(@NonNull Object item) {
        if (item instanceof ReplyToMeModel) {
            ReplyToMeModel model = (ReplyToMeModel) item;
            // a pid of "-2" marks the "no posts" placeholder row
            if (TextUtils.equals(model.pid, "-2")) {
                return EmptyModel.class;
            }
        }

        // Every other item, including a ReplyToMeModel with any other pid, uses the superclass's
        // class-based lookup.
        return super.getItemClass(item);
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    /**
     * Adds rows without any notify call, so the caller must refresh the adapter for them to
     * appear.
     */
    public void appendItems2(List<ReplyToMeModel> users) {
        items.addAll(users);
    }

    public Map<String, ClInfoUserInfo> getUserInfoMap() {
        return getUserAdapter().getUserInfoMap();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<T> getItems() {
        return items;
    }

    @NonNull
    public ReplyToMeAdapter getUserAdapter() {
        return (ReplyToMeAdapter) getBinder(ReplyToMeModel.class);
    }

    public void setMode(int type) {
        getUserAdapter().setMode(type);
    }

    @Override
    public void clearItems() {
        items.clear();
        // Drops the reply binder's cached state together with the rows, then redraws everything.
        getUserAdapter().clearCache();
        notifyDataSetChanged();
    }

    public void putModel(String tid, ReplyToMeModel model) {
        getUserAdapter().putReply(tid, model);
    }

    public void setListener(ReplyToMeAdapter.ReplyActionListener listener) {
        getUserAdapter().setActionListener(listener);
    }
}
