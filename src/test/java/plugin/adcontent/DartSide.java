/*
 * Test helper playing the Flutter engine and Dart: it attaches the plug-in's start class to an
 * activity as the engine does, listens on the event channel and sends calls from the Dart end.
 */
package plugin.adcontent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class DartSide {
    /** What call answers when the platform side has not replied (yet). */
    public static final Object[] NO_REPLY = {"no reply"};

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final DartMessenger platform = new DartMessenger();
    public final DartMessenger dart = platform.peer();
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final FlutterAdcontentRegistrar registrar = new FlutterAdcontentRegistrar();
    public final List<Object> events = new ArrayList<>();

    public DartSide() {
        registrar.onAttachedToEngine(new FlutterPluginBinding(activity.getApplicationContext(), platform, registry));
        registrar.onAttachedToActivity(() -> activity);
        dart.setMessageHandler(FlutterAdcontentRegistrar.eventChannelName, (event, reply) -> events.add(((Object[]) event)[0]));
    }

    /** The reply envelope: [result], [code, message, details] for an error, null for notImplemented. */
    public Object[] send(String channel, String method, Object arguments) {
        Object[][] answer = {NO_REPLY};
        dart.send(channel, new MethodCall(method, arguments), reply -> answer[0] = (Object[]) reply);
        ShadowLooper.idleMainLooper();
        return answer[0];
    }

    /** The result of a call on the plug-in's channel that must succeed. */
    public Object call(String method, Object arguments) {
        Object[] answer = send(FlutterAdcontentRegistrar.channelName, method, arguments);
        if (answer == null || answer.length != 1 || answer == NO_REPLY) {
            throw new AssertionError(method + " did not succeed: " + (answer == null ? null : java.util.Arrays.asList(answer)));
        }
        return answer[0];
    }

    public void listen(boolean on) {
        send(FlutterAdcontentRegistrar.eventChannelName, on ? "listen" : "cancel", null);
    }

    /** The texts of a view tree's visible text views and buttons, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
