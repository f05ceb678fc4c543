package com.dratetia.support.download.storage;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * Checks HttpDownloadTask makes before and after writing: the save directory must exist, free
 * space must exceed the remaining size, and a finished file must match the total size.
 */
public interface StorageChecker {

  /**
   * make the directory exists
   *
   * @param path directory path
   * @return the directory status;<br>
   * {@code true} if the {@code path} already exists or the directory was created successfully,
   * {@code false} if the directory can not be created
   */
  boolean ensureDirectory(String path);

  /**
   * check if the download file is complete
   *
   * @param file     the download file
   * @param baseInfo the download base info
   * @return the {@code file} state;<br>
   * {@code true} if the total size is unknown or {@code file} exists and complete, otherwise
   * {@code false}
   */
  boolean isFileComplete(File file, DownloadInfo baseInfo);

  /**
   * check if the target storage space has enough space
   *
   * @param destination the download file destination
   * @param fileSize    the download file size
   * @return {@code true} if the remain storage space is greater than {@code fileSize}
   */
  boolean hasEnoughSpace(File destination, long fileSize);
}
