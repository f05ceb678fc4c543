package com.branonex.libries.send.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.dratetia.support.compat.notification.NotificationChannelHelper;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.courier.ShareInfoProvider;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;
import com.branonex.libries.topic.compose.EventTracker;

import java.lang.ref.WeakReference;

public class ServiceSubmitTopic extends Service {
    private boolean isSubmitting;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        isSubmitting = false;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = buildNotification("", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isSubmitting) {
            startSubmit();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startSubmit() {
        final TopicSubmitCallback callback = new TopicSubmitCallback(this);
        DraftSubmitTask.submit(this, callback);
    }

    private static class TopicSubmitCallback implements DraftSaveSuccessCallback {

        private WeakReference<ServiceSubmitTopic> topicRef;

        TopicSubmitCallback(ServiceSubmitTopic topic) {
            topicRef = new WeakReference<>(topic);
        }

        @Override
        public void onDraftLoaded(ForumDraftModel model) {
            ServiceSubmitTopic topic = topicRef.get();
            if (model.getType() == 1) {
                EventTracker.logAndTrack(topic, "cl_stat_publish", model.getExtra() == null ? "其他" : model.getExtra().getCustomType());
            }
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(1);
                msg.obj = model;
                topic.handler.sendMessage(msg);
            }
        }

        @Override
        public void onStart() {
            ServiceSubmitTopic topic = topicRef.get();
            if (topic != null) {
                topic.handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFail(@NonNull FailModel model) {
            ServiceSubmitTopic topic = topicRef.get();
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(2);
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", model);
                msg.setData(bundle);
                topic.handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(@NonNull SuccessModel model) {
            ServiceSubmitTopic topic = topicRef.get();

            if (model.getDraftModel() != null && model.getDraftModel().getType() == 1) {
                if (model.getDraftModel().getExtra() != null) {
                    EventTracker.logAndTrack(topic, "cl_stat_publish_succ", model.getDraftModel().getExtra().getCustomType() + "发帖成功");
                } else {
                    EventTracker.logAndTrack(topic, "cl_stat_publish_succ", "发帖成功");
                }

            }

            if (topic != null) {
                Message msg = topic.handler.obtainMessage(3);
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", model);
                msg.setData(bundle);
                topic.handler.sendMessage(msg);
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                isSubmitting = true;
                if (msg.obj != null) {
                    ForumDraftModel model = (ForumDraftModel) msg.obj;
                    updateNotification(3, 0, null, model.getType());
                } else {
                    isSubmitting = false;
                    stopSelf();
                }
            } else if (msg.what == 2) {
                isSubmitting = false;
                FailModel model = msg.getData().getParcelable("model");
                onSubmitFailed(model);
            } else if (msg.what == 3) {
                isSubmitting = false;
                SuccessModel model = msg.getData().getParcelable("model");
                if (model != null) {
                    ForumDraftModel forumDraftModel = model.getDraftModel();
                    updateNotification(1, forumDraftModel.getDraftId(), null, forumDraftModel.getType());

                    if (SendManager.getInstance().getResultListener() != null) {
                        SendManager.getInstance().getResultListener().onSucceeded(model);
                    }
                }
            } else if (msg.what == 4) {
                notificationManager.cancel(0);
            }
            return true;
        }
    });

    private void onSubmitFailed(FailModel model) {
        if (model.getStatus() == 2) {
            if (SendManager.getInstance().getResultListener() != null) {
                SendManager.getInstance().getResultListener().onFailed(model);
            }

            if (model.getType() == 6) {
                SendManager.getCache(this).deleteDraft(model.getId());
            } else {
                if (model.getType() == 2) {
                    notificationBuilder.setTicker("回复失败 " + model.getMsg());
                } else {
                    notificationBuilder.setTicker("发表失败 " + model.getMsg());
                }

                notificationBuilder.setContentText("去草稿箱继续提交");

                if (SendManager.getInstance().getShareProvider() != null) {
                    Intent i = SendManager.getInstance().getShareProvider().createShareIntent(getBaseContext());
                    if (i != null) {
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, i, PendingIntent.FLAG_ONE_SHOT);
                        notificationBuilder.setContentIntent(pendingIntent);
                    }
                }
                SendManager.getCache(this).updateStatus(model.getId(), 8);
                notificationManager.notify(0, notificationBuilder.build());
            }
            startSubmit();
        } else {
            if (model.getStatus() == 4) {
                if (model.getType() == 2) {
                    notificationBuilder.setTicker("回复失败 " + model.getMsg());
                } else {
                    notificationBuilder.setTicker("发表失败 " + model.getMsg());
                }
                notificationBuilder.setContentText(model.getMsg());

                if (SendManager.getInstance().getShareProvider() != null) {
                    Intent i = SendManager.getInstance().getShareProvider().createShareIntent(getBaseContext());
                    if (i != null) {
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, i, PendingIntent.FLAG_ONE_SHOT);
                        notificationBuilder.setContentIntent(pendingIntent);
                    }
                }

                notificationManager.notify(0, notificationBuilder.build());
                SendManager.getCache(this).updateStatus(model.getId(), 8);
                startSubmit();
            }
        }
    }

    private void updateNotification(int status, int draftId, String errorMsg, int draftType) {
        if (status == 1) {
            if (draftType == 2) {
                notificationBuilder.setTicker("回复成功");
                notificationBuilder.setContentText("回复成功");
            } else {
                notificationBuilder.setTicker("发表成功");
                notificationBuilder.setContentText("发表成功");
            }

            Intent it = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, it, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(0, notificationBuilder.build());
            startSubmit();

            handler.sendEmptyMessageDelayed(4, 2000);
        } else if (status == 3) {
            if (draftType == 6) {
                return;
            }
            if (draftType == 2) {
                notificationBuilder.setTicker("正在回复..");
                notificationBuilder.setContentText("正在回复..");
            } else {
                notificationBuilder.setTicker("正在发表..");
                notificationBuilder.setContentText("正在发表..");
            }
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    public NotificationCompat.Builder buildNotification(String ticker, String content) {
        ShareInfoProvider shareProvider = SendManager.getInstance().getShareProvider();
        int iconId = R.drawable.ic_launcher;
        String appName = "示例应用";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        if (shareProvider != null) {

            if (!TextUtils.isEmpty(shareProvider.getAppName())) {
                appName = shareProvider.getAppName();
            }
            if (shareProvider.getShareType() > 0) {
                iconId = shareProvider.getShareType();
            }

            Bitmap shareBitmap = shareProvider.createShareBitmap(this);
            if (shareBitmap != null) {
                bitmap = shareBitmap;
            }
        }
        return new NotificationCompat.Builder(getBaseContext(), NotificationChannelHelper.INSTANCE.getDefaultChannelId(this))
                .setWhen(System.currentTimeMillis())
                .setContentText(content)
                .setContentTitle(appName)
                .setSmallIcon(iconId)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
