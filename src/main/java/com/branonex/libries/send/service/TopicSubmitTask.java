package com.branonex.libries.send.service;

import android.content.Context;
import android.util.Log;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;
import com.branonex.libries.send.stat.DraftValidateStep;
import com.branonex.libries.send.stat.ReplySubmitter;
import com.branonex.libries.send.stat.SubmitStep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TopicSubmitTask implements Runnable {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private DraftSaveSuccessCallback callback;
    private Context context;
    // ====== 提交次序 start ======
    private List<SubmitStep> steps;
    // ====== 提交次序 end ======

    private ForumDraftModel draft;

    private TopicSubmitTask(Context context, DraftSaveSuccessCallback callback) {
        this.context = context;
        this.callback = callback;
        steps = new ArrayList<>();
        steps.add(new DraftValidateStep());
    }

    public static void submit(Context context, DraftSaveSuccessCallback callback) {
        TopicSubmitTask task = new TopicSubmitTask(context, callback);
        executor.submit(task);
    }

    @Override
    public void run() {
        try {
            if (draft == null) {
                draft = SendManager.getCache(context).getDraft(1);
            }
            if (draft != null) {
                callback.onDraftLoaded(draft);
                SendManager.getCache(context).updateStatus(draft.getDraftId(), 2);

                for (SubmitStep step : steps) {
                    boolean result = step.process(draft, context, callback);
                    if (!result) {
                        return;
                    }
                }
                new ReplySubmitter().submit(draft, context, callback);
            } else {
                callback.onStart();
            }
        } catch (Exception e) {
            callback.onFail(new FailModel(4, -1, Log.getStackTraceString(e), -1));
        }
    }
}
