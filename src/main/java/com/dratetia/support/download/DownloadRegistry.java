/*
 * Public class with only a package-private constructor taking a DownloadConfig.
 */
package com.dratetia.support.download;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadRegistry {

  DownloadRegistry(DownloadConfig config) {
    new ConcurrentHashMap<>();
  }

}
