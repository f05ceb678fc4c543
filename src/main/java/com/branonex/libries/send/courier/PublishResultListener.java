package com.branonex.libries.send.courier;

import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;

/**
 * 发布结果监听器。
 *
 * <p>由宿主应用通过 {@link SendManager#setResultListener(PublishResultListener)}
 * 注册，发布成功或失败时被回调。
 */
public interface PublishResultListener {

    /**
     * 发布成功回调。
     */
    void onSucceeded(SuccessModel model);

    /**
     * 发布失败回调。
     */
    void onFailed(FailModel fail);
}
