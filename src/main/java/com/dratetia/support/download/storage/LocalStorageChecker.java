/*
 * Checks local disk state for downloads: creating directories, judging completion by file length
 * against the expected total, and free space in the destination's parent directory.
 */
package com.dratetia.support.download.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * local sub system storage checker
 */
public class LocalStorageChecker implements StorageChecker {
  @Override
  public boolean ensureDirectory(String path) {

    File dir = new File(path);
    return dir.exists() || dir.mkdirs();
  }

  @Override
  public boolean isFileComplete(File file, DownloadInfo baseInfo) {

    // A total of -1 means unknown size and cannot be compared, so any file counts as complete.
    if (baseInfo.getTotalSize() == -1) {
      return true;
    }
    if (file.exists() && file.isFile()) {
      return !(file.length() != baseInfo.getTotalSize());
    }
    return false;
  }

  @TargetApi(9)
  @Override
  public boolean hasEnoughSpace(File destination, long fileSize) {

    // Cuts the path at its last '/', e.g. /sdcard/dl/a.apk gives /sdcard/dl.
    File path = new File(destination.getPath().substring(0, destination.getPath().lastIndexOf('/')));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      return path.getUsableSpace() > fileSize;
    } else {
      StatFs stat = new StatFs(path.getPath());
      // Casting to long before multiplying keeps large block counts from overflowing int.
      return (long) stat.getBlockSize() * stat.getAvailableBlocks() > fileSize;
    }
  }
}
