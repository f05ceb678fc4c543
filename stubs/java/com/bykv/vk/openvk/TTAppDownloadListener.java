// Stand-in for the Pangolin (穿山甲, com.bykv.vk.openvk) ad SDK, which no registry serves: the
// download progress listener of an app-download ad.
package com.bykv.vk.openvk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
