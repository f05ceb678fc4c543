/*
 * Exposes this library's fragments and deep-link handling under the courier name "clcommunity".
 * The getters return fragment classes, not instances, for publishing a question, a
 * first-time-owner question and a car-selection post. The application and start/exit callbacks do
 * nothing.
 */
package com.dratetia.libraries.clcommunity.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.navigation.DeepLinkRouter;
import com.dratetia.libraries.clcommunity.ui.send.AskCarSendFragment;
import com.dratetia.libraries.clcommunity.ui.send.FirstTimeCarSendFragment;
import com.dratetia.libraries.clcommunity.ui.send.QuestionPublishFragment;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.handler.CourierCallback;

/**
 * 开放社区内的页面Fragment
 */
@CourierExported("clcommunity")
public class CLCommunityCourierServer implements CourierCallback {

    @Override
    public void onApplication(String clientMode) {

    }

    public void onAppStart() {
        // app启动调用
    }

    public void onAppExit() {
        // app退出调用
    }


    /**
     * 提问频道
     */
    public Class<? extends Fragment> getSendQuestionTopicFragment() {
        return QuestionPublishFragment.class;
    }

    /**
     * 新车主提问频道
     */
    public Class<? extends Fragment> getSendNewCarQuestionTopicFragment() {
        return FirstTimeCarSendFragment.class;
    }

    /**
     * 选车帖子频道
     */
    public Class<? extends Fragment> getSendNewCarModelTopicFragment() {
        return AskCarSendFragment.class;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Reports every link as unhandled. Routing happens only in the overload that also takes a
        // Bundle.
        return false;
    }

    public boolean handleScheme(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle bundle) {
        // The result of DeepLinkRouter.handle decides whether the link counts as handled. Only the
        // context and uri are passed to it.
        return DeepLinkRouter.handle(context, uri);
    }
}
