package com.dratetia.support.download.task;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http establish a connection helper
 */
public final class HttpConnections {

  /**
   * make a http connection;  <br>
   * the connection supports request partial data and set the {@code RANGE} flag.
   *
   * @param urlString    the url which you want to download file;
   * @param requestBytes the request bytes start point
   * @return the ready http connection, use {@link HttpURLConnection#getInputStream()} to get the
   * input stream
   * @throws IOException if the connection can not be opened
   */
  public static HttpURLConnection openRangeConnection(String urlString, long requestBytes) throws
      IOException {

    // encode the characters that are not allowed in a url
    urlString = Uri.encode(urlString, "@#& =*+-_.,:!?()/~'%");
    URL url = new URL(urlString);

    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    // 5 seconds to connect and 20 seconds per read.
    conn.setConnectTimeout(5 * 1000);
    conn.setReadTimeout(20 * 1000);
    // Open-ended range starting at requestBytes; 0 asks for the whole file.
    conn.addRequestProperty("RANGE", "bytes=" + requestBytes + "-");
    return conn;
  }
}
