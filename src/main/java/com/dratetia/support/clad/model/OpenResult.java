package com.dratetia.support.clad.model;

/**
 * Answer of an ad's click link (GDT's click service): code 0 and the download address with the
 * click id in data; any other code means the link could not be resolved.
 */
public class OpenResult {

    public int code = -1;

    public LinkData data;

    public static class LinkData {
        /** the final download (destination) address */
        public String dstlink;
        /** the click id the install reports carry */
        public String clickid;
    }
}
