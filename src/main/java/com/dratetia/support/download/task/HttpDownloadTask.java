package com.dratetia.support.download.task;

import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public final class HttpDownloadTask implements Downloader {

  /**
   * Set by pause and cancel, and polled between steps and before each buffer write. Stopping
   * returns normally without throwing and keeps the .tmp file.
   */
  private volatile boolean cancelled = false;
  private volatile boolean paused = false;

  @Override
  public Downloader copy() {
    return new HttpDownloadTask();
  }

  @Override
  public void cancel() {
    cancelled = true;
  }

  @Override
  public void pause() {
    paused = true;
  }

  @Override
  public void download(DownloadInfo info, DownloadConfig config, ProgressListener listener) throws
      DownloadException {

    InputStream stream = null;
    RandomAccessFile file = null;
    try {
      if (cancelled) {
        return;
      }
      if (paused) {
        return;
      }
      if (!config.getStorage().ensureDirectory(info.getSavePath())) {
        throw new IllegalArgumentException("savePath is invalid");
      }
      String fileName = config.getNameGenerator().digest(info.getUrl());

      // check if the file exists and already downloaded
      File completedFile = new File(info.getSavePath(), fileName);
      if (completedFile.exists() && completedFile.isFile()) {
        // 0 means the size is not known yet, so read it from a request starting at byte 0. A
        // missing Content-Length gives -1, which isFileComplete treats as complete.
        if (info.getTotalSize() == 0) {
          // total size is not initiated, get the content length
          HttpURLConnection conn = HttpConnections.openRangeConnection(info.getUrl(), 0);
          conn = followRedirects(conn, 0);
          info.setTotalSize(conn.getContentLength());
          conn.disconnect();
        }
        if (config.getStorage().isFileComplete(completedFile, info)) {
          return;
        } else {
          // On a size mismatch, the finished file is dropped and the download restarts through the
          // tmp file.
          completedFile.delete();
        }
      }

      if (cancelled) {
        return;
      }
      if (paused) {
        return;
      }

      // check if the tmp file exists and try to download the lack of data
      File tmpFile = new File(info.getSavePath(), fileName + ".tmp");
      // length() is 0 when the tmp file does not exist, so the range then covers the whole file.
      long alreadyDownloadBytes = tmpFile.length();
      // begin get the remain
      HttpURLConnection conn = HttpConnections.openRangeConnection(info.getUrl(), alreadyDownloadBytes);
      conn = followRedirects(conn, alreadyDownloadBytes);

      // requested range not satisfiable: the tmp file already holds every byte
      if (conn.getResponseCode() == 416) {
        tmpFile.renameTo(new File(info.getSavePath(), fileName));
        return;
      }

      // Status 400 and above fails with code 12.
      if (conn.getResponseCode() / 100 > 3) {
        DownloadException exception = new DownloadException("request failed with respond code " + conn
            .getResponseCode());
        exception.setErrorCode(12);
        throw exception;
      }

      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        // the server does not support partial request
        if (tmpFile.exists()) {
          // delete the tmp file, for partial request is unsupported
          tmpFile.delete();
        }
      }

      // Without range support, the tmp file was just deleted and counts as 0. Example: 4000 bytes
      // on disk plus a 6000-byte remainder gives 10000.
      long contentLength = conn.getContentLength();
      info.setTotalSize(contentLength == -1 ? -1 : contentLength + tmpFile.length());
      stream = conn.getInputStream();

      if (cancelled) {
        return;
      }
      if (paused) {
        return;
      }

      // not ok
      if (conn.getResponseCode() / 100 > 3) {
        IoUtils.closeQuietly(stream);
        throw new DownloadException("request failed with respond code " + conn
            .getResponseCode(), 12);
      }

      // Only the remaining bytes need to fit, not the full total.
      if (!config.getStorage().hasEnoughSpace(tmpFile, conn.getContentLength())) {
        throw new DownloadException("not enough free space", 11);
      }

      stream = new BufferedInputStream(stream, 8 * 1024 * 4);
      // the file output stream
      file = new RandomAccessFile(tmpFile, "rwd");
      // Appends after the bytes already on disk. completed starts at the same offset, so progress
      // includes the resumed part.
      file.seek(tmpFile.length());
      byte[] buffer = new byte[8 * 1024 * 4];
      int len;
      long completed = tmpFile.length();

      while ((len = stream.read(buffer)) != -1) {
        if (cancelled) {
          return;
        }
        if (paused) {
          return;
        }
        file.write(buffer, 0, len);
        completed += len;
        if (info.getTotalSize() != -1) {
          if (listener != null) {
            listener.onProgress(info, completed, info.getTotalSize());
          }
        }
      }

      // Renames only on an exact size match. Otherwise the partial data is deleted and code 9 is
      // raised, so the next attempt starts from zero.
      if (config.getStorage().isFileComplete(tmpFile, info)) {
        tmpFile.renameTo(new File(info.getSavePath(), fileName));
      } else {
        // delete tmp file
        tmpFile.delete();
        throw new DownloadException("the download file is incomplete", 9);
      }

    } catch (DownloadException e) {
      // rethrow the exception
      throw e;
    } catch (IOException e) {
      // I/O failures map to 14 and anything else to 15; the original cause is not attached.
      throw new DownloadException("IOException", 14);
    } catch (Exception e) {
      throw new DownloadException("other exception", 15);
    } finally {
      // Runs on every exit, including early returns for pause and cancel.
      IoUtils.closeQuietly(stream);
      IoUtils.closeQuietly(file);
    }
  }

  /**
   * follow http 3xx redirects, at most 5 times
   *
   * @param conn    the http connection
   * @param rangeStart the range start that each hop requests
   * @return the last opened connection
   * @throws Exception if the connection fails or it was redirected too many times
   */
  private HttpURLConnection followRedirects(HttpURLConnection conn, long rangeStart) throws
      Exception {

    // Each hop reopens with rangeStart as the range start. Reaching 5 hops
    // throws code 10, even when the fifth response is not a redirect.
    int followCount = 0;
    while (conn.getResponseCode() / 100 == 3 && followCount < 5) {
      HttpURLConnection next = HttpConnections.openRangeConnection(conn.getHeaderField("Location"), rangeStart);
      conn.disconnect();
      conn = next;
      followCount++;

      // On pause or cancel, returns the current connection, which may still be a redirect
      // response.
      if (cancelled) {
        return conn;
      }
      if (paused) {
        return conn;
      }
    }
    if (followCount >= 5) {
      throw new DownloadException("redirect too many times(>= 5)", 10);
    }
    return conn;
  }
}
