package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * A voice clip in the format the app records and plays (AMR-NB: "#!AMR\n", then one frame each
 * 20 ms), of the length asked: frames of the 4.75 kbit/s mode with all their speech bits zero, a
 * quiet clip.
 */
final class Amr {
    private static final int FRAME_MS = 20;
    /** frame header: mode 0 (4.75 kbit/s), quality bit set; 12 bytes of speech bits follow */
    private static final byte MODE_475 = 0x04;
    private static final int FRAME_BYTES = 13;

    private Amr() {
    }

    static byte[] of(long millis) {
        byte[] magic = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        int frames = (int) Math.max(1, (millis + FRAME_MS - 1) / FRAME_MS);
        byte[] out = new byte[magic.length + frames * FRAME_BYTES];
        System.arraycopy(magic, 0, out, 0, magic.length);
        for (int i = 0; i < frames; i++) out[magic.length + i * FRAME_BYTES] = MODE_475;
        return out;
    }
}
