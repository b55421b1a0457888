/* Stand-in for the drama SDK (not the real SDK): its start options. */
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public final boolean debug;
    public final IDJXPrivacyController privacyController;

    DJXSdkConfig(Builder builder) {
        debug = builder.debug;
        privacyController = builder.privacyController;
    }

    public static class Builder {
        private boolean debug;
        private IDJXPrivacyController privacyController;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder privacyController(IDJXPrivacyController privacyController) {
            this.privacyController = privacyController;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
