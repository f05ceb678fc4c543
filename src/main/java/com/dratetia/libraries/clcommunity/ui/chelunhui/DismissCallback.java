/*
 * Handles the reply to a topic move sent from ForumListByCategoryActivity and reports the outcome
 * through that activity's tip dialog. On success it first announces the move on the local
 * broadcast bus.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.content.Intent;

import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DismissCallback implements Callback<BaseResponse> {

    final ForumListByCategoryActivity activity;

    DismissCallback(ForumListByCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse baseResponse = response.body();

        // Only code 1 counts as success, and a null body shows the failure tip. The activity also
        // listens for this action and finishes when it arrives.
        if (baseResponse != null && baseResponse.getCode() == 1) {
            Intent dismissIntent = new Intent("action_topic_move");
            dismissIntent.putExtra("action_topic_tid", activity.topicId);
            activity.localBroadcast.sendBroadcast(dismissIntent);
            activity.getTipDialog().showSuccessAndDismiss("帖子移动成功", true);
        } else {
            activity.getTipDialog().showFailure("帖子移动失败");
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A network error shows no message: the dialog just closes, and the activity's dismiss
        // listener then finishes the screen.
        activity.getTipDialog().dismiss();
    }
}
