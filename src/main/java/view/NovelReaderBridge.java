/*
 * Links the story reader to Dart: holds the calls the plug-in stores, builds the reader's config,
 * answers the story channel through the plug-in, and reports reader events on the story channel
 * and through the plug-in's event sink.
 */
package view;

import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import plugin.adcontent.FlutterAdcontentPlugin;

public class NovelReaderBridge {
    /** The latest page launch call. */
    public static MethodCall lastCall;
    /** The latest openNovelReaderPage call. */
    public static MethodCall novelCall;
    /** The story channel, null until NovSdk has started. */
    public static MethodChannel channel;

    /**
     * The reader config for novelCall; null when that call holds no novelStory, or when NovSdk has
     * not started, since the plug-in's story channel only exists after a successful start.
     */
    public static NovReaderConfig getReaderConfig() {
        FlutterAdcontentPlugin plugin = FlutterAdcontentPlugin.getInstance();
        if (novelCall == null || novelCall.argument("novelStory") == null || plugin == null || plugin.novelChannel == null) {
            return null;
        }
        return new NovReaderConfig(new NovReaderConfig.Listener() {
            @Override
            public void onEnter(NovStory story) {
                report("onNovelReaderEnter", story);
            }

            @Override
            public void onExit(NovStory story) {
                report("onNovelReaderExit", story);
            }
        });
    }

    private static void report(String event, NovStory story) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", event);
        data.put("id", story.id);
        data.put("title", story.title);
        if (channel != null) {
            channel.invokeMethod(event, data);
        }
        FlutterAdcontentPlugin plugin = FlutterAdcontentPlugin.getInstance();
        if (plugin != null) {
            plugin.addEvent(data);
        }
    }

    /** The story channel's handler: the plug-in answers the call as on its own channel. */
    public static void handleCall(MethodCall call, MethodChannel.Result result) {
        FlutterAdcontentPlugin.getInstance().onMethodCall(call, result);
    }
}
