/*
 * The class the Flutter engine starts: once an activity hosts the engine it builds the
 * FlutterAdcontentPlugin, sets it on the method and event channels and registers the four view
 * types; detaching clears the channels' handlers.
 */
package plugin.adcontent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class FlutterAdcontentRegistrar implements FlutterPlugin, ActivityAware {
    public static final String channelName = "flutter_adcontent";
    public static final String eventChannelName = "flutter_adcontent_event";

    /**
     * The engine binding is kept because the plug-in needs it and is only built once an activity
     * attaches.
     */
    private FlutterPluginBinding pluginBinding;
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private FlutterAdcontentPlugin plugin;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        pluginBinding = binding;
        // Both channels are created here without handlers; until an activity attaches, calls from
        // Dart find no handler of this plug-in.
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), channelName);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), eventChannelName);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Each activity attach builds a new plug-in, which replaces the previous one as handler of
        // both channels.
        plugin = new FlutterAdcontentPlugin(binding.getActivity(), pluginBinding);
        methodChannel.setMethodCallHandler(plugin);
        eventChannel.setStreamHandler(plugin);
        // The four view factories are registered again with each new plug-in.
        plugin.registerVideoView();
        plugin.registerDramaView();
        plugin.registerTheaterView();
        plugin.registerNovelStoryView();
    }

    @Override
    public void onDetachedFromActivity() {
        // Only the handlers are cleared; the channels stay, so a later activity attach can set
        // handlers on them again.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        // The plug-in's story channel may never have been created, hence the null checks.
        if (plugin != null && plugin.novelChannel != null) {
            plugin.novelChannel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Leaving the engine runs the same cleanup; the fields keep their values.
        onDetachedFromActivity();
    }
}
