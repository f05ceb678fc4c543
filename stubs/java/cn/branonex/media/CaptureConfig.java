// Stand-in for the Baidu ad SDK (shipped in this app under cn.branonex.media), which no registry
// serves: the request parameters of a native ad load.
package cn.branonex.media;

public class CaptureConfig {
    private final int quality;

    private CaptureConfig(Builder builder) {
        quality = builder.quality;
    }

    public int getQuality() {
        return quality;
    }

    public static class Builder {
        private int quality;

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public CaptureConfig build() {
            return new CaptureConfig(this);
        }
    }
}
