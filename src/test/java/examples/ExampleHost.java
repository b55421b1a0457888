/*
 * Example host: does the Flutter engine's part and no more. It starts an activity, attaches the
 * plug-in's start class, listens on the event channel, then sends the calls of a JSON file and
 * prints each answer, each page or reader that opens and each event that arrives.
 * mvn -q test -Dtest=ExampleHost [-Dcalls=path/to/calls.json]
 * Each entry: {"channel": optional, "method": ..., "arguments": ...}. On the channel
 * "flutter/platform_views", "create" {id, viewType, params} builds a view as the engine does,
 * "click" {id, index} taps its item and "dispose" {id} disposes it. The SDKs read their settings
 * file from the app's assets (src/test/assets).
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import plugin.adcontent.DartSide;
import plugin.adcontent.FlutterAdcontentPlugin;
import plugin.adcontent.FlutterAdcontentRegistrar;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final Map<Object, PlatformView> views = new HashMap<>();
    private final List<ActivityController<?>> pages = new ArrayList<>();
    private DartSide dart;
    private int eventsShown;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "src/test/java/examples/calls.json");
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        dart = new DartSide();
        dart.dart.setMessageHandler(FlutterAdcontentPlugin.novelStoryChannelName, (message, reply) ->
                System.out.println("  story channel <- " + ((MethodCall) message).method + " " + ((MethodCall) message).arguments));
        dart.listen(true);
        for (int i = 0; i < calls.length(); i++) {
            JSONObject entry = calls.getJSONObject(i);
            String channel = entry.optString("channel", FlutterAdcontentRegistrar.channelName);
            String method = entry.getString("method");
            Object arguments = plain(entry.opt("arguments"));
            if ("flutter/platform_views".equals(channel)) {
                System.out.println(method + " view " + arguments + " -> " + view(method, (Map<?, ?>) arguments));
            } else {
                System.out.println(method + " " + arguments + " -> " + answer(dart.send(channel, method, arguments)));
            }
            openStarted();
            printEvents();
        }
        for (ActivityController<?> page : pages) {
            page.destroy();
        }
        printEvents();
    }

    private Object view(String method, Map<?, ?> arguments) {
        Object id = arguments.get("id");
        if ("create".equals(method)) {
            PlatformView view = dart.registry.getFactory((String) arguments.get("viewType"))
                    .create(dart.activity, ((Number) id).intValue(), arguments.get("params"));
            views.put(id, view);
            return DartSide.texts(view.getView());
        }
        if ("click".equals(method)) {
            return ((ViewGroup) views.get(id).getView()).getChildAt(((Number) arguments.get("index")).intValue()).performClick();
        }
        views.remove(id).dispose();
        return "disposed";
    }

    private static String answer(Object[] envelope) {
        if (envelope == null) {
            return "notImplemented";
        }
        return envelope.length == 1 ? String.valueOf(envelope[0]) : "error " + Arrays.asList(envelope);
    }

    /** Builds each page or reader that a call started, as Android would, and prints what it shows. */
    private void openStarted() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<?> controller = Robolectric.buildActivity(page, intent).setup();
            pages.add(controller);
            System.out.println("  opened " + page.getSimpleName() + " " + intent.getExtras()
                    + ": " + DartSide.texts(controller.get().findViewById(android.R.id.content)));
        }
    }

    private void printEvents() {
        for (; eventsShown < dart.events.size(); eventsShown++) {
            System.out.println("  event: " + dart.events.get(eventsShown));
        }
    }

    /** JSON as the values Flutter's codec gives: maps, lists, strings, numbers, booleans, null. */
    private static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
