/*
 * Checks how the plug-in starts: its channels and view types are registered, unknown methods get a
 * notImplemented reply, init answers for the SDKs it is asked to start, and events reach Dart only
 * while it listens. The class also holds the helpers the other tests share: args builds an
 * argument map from pairs, init builds the map for the init call, and started gives a DartSide
 * whose init has succeeded.
 */
package plugin.adcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, and each key must be a String. An odd count throws on
        // the last key, and a repeated key overwrites the earlier value. HashMap equality ignores
        // order, so asserting against these maps does not depend on key order.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> init(boolean skit, boolean video, boolean novel, String file) {
        // Only the three SDK flags and the settings file vary; ICP-number-only mode and teenager
        // mode are always false here.
        return args("initSkit", skit, "initVideo", video, "initNovel", novel,
                "isOnlyICPNumber", false, "isTeenagerMode", false, "settingFile", file);
    }

    /** A DartSide whose three SDKs started on the test settings file. */
    static DartSide started() {
        DartSide dart = new DartSide();
        // A test built on started stops here if init with the test settings file does not answer
        // true.
        assertEquals(true, dart.call("init", init(true, true, true, "adcontent")));
        return dart;
    }

    @Test
    public void startRegistersChannelsAndViewTypes() {
        DartSide dart = new DartSide();
        assertTrue(dart.platform.hasHandler(FlutterAdcontentRegistrar.channelName));
        assertTrue(dart.platform.hasHandler(FlutterAdcontentRegistrar.eventChannelName));
        for (String type : Arrays.asList(FlutterAdcontentPlugin.videoViewType, FlutterAdcontentPlugin.dramaViewType,
                FlutterAdcontentPlugin.theaterViewType, FlutterAdcontentPlugin.novelStoryViewType)) {
            assertNotNull(type, dart.registry.getFactory(type));
        }
        // Detaching from the activity must remove the handler of the method channel.
        dart.registrar.onDetachedFromActivity();
        assertFalse(dart.platform.hasHandler(FlutterAdcontentRegistrar.channelName));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // The null envelope is how DartSide shows a notImplemented reply.
        assertNull(new DartSide().send(FlutterAdcontentRegistrar.channelName, "noSuchMethod", null));
    }

    @Test
    public void initAnswersTrueOnlyWhenEveryAskedSdkStarts() {
        DartSide dart = new DartSide();
        // One failed start makes the whole answer false, and the story channel is not registered.
        assertEquals(false, dart.call("init", init(true, false, true, "missing")));
        assertFalse(dart.platform.hasHandler(FlutterAdcontentPlugin.novelStoryChannelName));
        assertEquals(true, dart.call("init", init(false, true, false, "adcontent")));
        // Asking for no SDK at all still answers true.
        assertEquals(true, dart.call("init", init(false, false, false, "adcontent")));
        assertEquals(true, dart.call("init", init(true, true, true, "adcontent")));
        // The story channel appears once the novel SDK has started.
        assertTrue(dart.platform.hasHandler(FlutterAdcontentPlugin.novelStoryChannelName));
    }

    @Test
    public void eventsReachListenerUntilCancel() {
        DartSide dart = new DartSide();
        // getInstance gives the plug-in that DartSide's registrar started, so events added here go
        // to its event channel.
        FlutterAdcontentPlugin plugin = FlutterAdcontentPlugin.getInstance();
        plugin.addEvent(args("event", "before"));
        dart.listen(true);
        plugin.addEvent(args("event", "during"));
        dart.listen(false);
        plugin.addEvent(args("event", "after"));
        // Only the event sent between listen and cancel arrives; the ones before and after are
        // dropped.
        assertEquals(Arrays.asList(args("event", "during")), dart.events);
    }
}
