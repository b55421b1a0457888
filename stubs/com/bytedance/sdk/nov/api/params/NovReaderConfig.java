/* Stand-in for the story SDK's reader options (not the real SDK): who hears the reader's events. */
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.model.NovStory;

public class NovReaderConfig {
    public final Listener listener;

    public NovReaderConfig(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEnter(NovStory story);

        void onExit(NovStory story);
    }
}
