/* Stand-in for the story SDK (not the real SDK): its start options. */
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXPrivacyController;

public class NovSdkConfig {
    public final boolean debug;
    public final IDJXPrivacyController privacyController;

    NovSdkConfig(Builder builder) {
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

        public NovSdkConfig build() {
            return new NovSdkConfig(this);
        }
    }
}
