/*
 * Picks the API and H5 base addresses once, when the class loads, from AppInitializer.channel.
 */
package cn.branonex.newenergycar.api;

import cn.branonex.newenergycar.ad.AppInitializer;

public class HostConfig {

    public static String apiHost;

    public static String h5Host;

    static {
        // channel is read only in this static block, so a later change does not update apiHost or
        // h5Host. 0 picks the host HeadlineApi lists as release, 1 its pre host, and any other
        // value the test hosts.
        int channel = AppInitializer.channel;

        if (channel == 0) {
            apiHost = "http://community.app.example/";
            h5Host = "http://h5.app.example/";
        } else if (channel == 1) {
            apiHost = "http://community-pre.app.example/";
            h5Host = "http://h5.app.example/";
        } else {
            apiHost = "http://community-test.app.example/";
            h5Host = "http://h5-test.app.example/";
        }
    }
}
