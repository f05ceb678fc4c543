package com.branonex.libries.send.service;

import android.content.Context;
import android.util.Log;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;
import com.branonex.libries.send.stat.DraftValidateStep;
import com.branonex.libries.send.stat.ImageCompressStep;
import com.branonex.libries.send.stat.ReplySubmitter;
import com.branonex.libries.send.stat.SpecialSubmitter;
import com.branonex.libries.send.stat.SubmitStep;
import com.branonex.libries.send.stat.TopicSubmitter;
import com.branonex.libries.send.stat.UploadStep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 草稿提交
 */
public class DraftSubmitTask implements Runnable {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private DraftSaveSuccessCallback callback;
    private Context context;
    // ====== 提交次序 start ======
    private List<SubmitStep> steps;
    // ====== 提交次序 end ======
    private ForumDraftModel draft;

    private DraftSubmitTask(Context context, DraftSaveSuccessCallback callback) {
        this.context = context;
        this.callback = callback;
        steps = new ArrayList<>();
        steps.add(new DraftValidateStep());
        steps.add(new UploadStep());
        steps.add(new ImageCompressStep(256));
        steps.add(new ImageCompressStep(512));
    }

    public static void submit(Context context, DraftSaveSuccessCallback callback) {
        DraftSubmitTask task = new DraftSubmitTask(context, callback);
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
                if (draft.getType() == 1) {
                    new TopicSubmitter(1).submit(draft, context, callback);
                } else if (draft.getType() == 3) {
                    new TopicSubmitter(2).submit(draft, context, callback);
                } else if (draft.getType() == 11) {
                    new TopicSubmitter(11).submit(draft, context, callback);
                } else if (draft.getType() == 2 || draft.getType() == 7) {
                    new ReplySubmitter().submit(draft, context, callback);
                } else if (draft.getType() == 6) {
                    new SpecialSubmitter().submit(draft, context, callback);
                }

            } else {
                callback.onStart();
            }
        } catch (Exception e) {
            callback.onFail(new FailModel(4, -1, Log.getStackTraceString(e), -1));
        }
    }
}
