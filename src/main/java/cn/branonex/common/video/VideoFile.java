/*
 * Declares static native entry points named for MP4 playback, recording, audio capture,
 * transcoding and preview, each returning an int or an int array from native code with no Java
 * logic in between. Loading the class runs the static block, which loads the native libraries
 * before any of these methods can be called.
 */
package cn.branonex.common.video;

import com.dratetia.support.clutils.util.Logger;

public class VideoFile {

    static {
        System.loadLibrary("AudioSDK");
        System.loadLibrary("MediaEngine");
        // The flag is read once, at class load, so changing it later has no effect. The first two
        // libraries load unconditionally, and a library that cannot be found makes class
        // initialisation throw UnsatisfiedLinkError.
        if (Logger.videoFileEnabled) {
            System.loadLibrary("VideoFile");
        }
    }

    public static native int cleanPlayMP4File();

    public static native int cleanRecordMP4File();

    public static native int closeTranscodeMP4File();

    public static native int[] getPlayMP4FileInfo(String path);

    public static native int initPlayMP4File(int id, Object surface, int type);

    public static native int initRecordMP4File(int width, int height, int frameRate, int bitRate);

    public static native int setZoomInfoRecordMP4File(int level, int x, int y);

    public static native int startAudioRecordMP4File();

    public static native int startPlayMP4File(String path, Object surface, int id);

    public static native int startPreview(Object surface);

    public static native int startRecordMP4File(String path, int width, int height);

    public static native int startTranscodeMP4File(String inputPath, String outputPath, Object surface, int width, int height);

    public static native int stopAllPlayMP4File(int id);

    public static native int stopAudioRecordMP4File();

    public static native int stopPlayMP4File(int id, int flag);

    public static native int stopRecordMP4File();

    public static native int writePreviewVideoFrame(byte[] frame);

    public static native int writeRecordMP4FileVideoFrame(byte[] frame);
}
