/*
 * Checks the native pages and platform views the plug-in opens for Dart. show sends a show call,
 * which must answer true and start the expected activity with every argument copied into the
 * intent extras. It then builds that page from the started intent. shown reads the page's visible
 * texts in tree order through DartSide.texts, so hidden controls are absent from the lists the
 * tests compare. The detail page and the views also report their lifecycle and taps on the event
 * channel, which the tests turn on with listen before acting.
 */
package plugin.adcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plugin.adcontent.PluginStartTest.args;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zero.flutter_adcontent.page.DetailActivity;
import com.zero.flutter_adcontent.page.DrawActivity;
import com.zero.flutter_adcontent.page.TheaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

@RunWith(RobolectricTestRunner.class)
public class PagesAndViewsTest {
    /** Sends a show call, checks its answer and the started page, and builds that page. */
    static ActivityController<? extends Activity> show(DartSide dart, String method, Map<String, Object> extras, Class<? extends Activity> page) {
        assertEquals(true, dart.call(method, extras));
        // getNextStartedActivity takes the intent off the shadow's queue, so each show checks the
        // intent its own call started.
        Intent started = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        // Extras are compared with equals, so a value whose boxed type changed on the way, such as
        // an Integer arriving as a Long, fails here.
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            assertEquals(extra.getValue(), started.getExtras().get(extra.getKey()));
        }
        // The page is built from the started intent itself, so it reads the same extras it would
        // get on a device.
        return Robolectric.buildActivity(page, started).setup();
    }

    static List<String> shown(ActivityController<? extends Activity> page) {
        return DartSide.texts(page.get().findViewById(android.R.id.content));
    }

    @Test
    public void drawPageShowsTheAskedDramaFirstAndHidesWhatIsAsked() {
        DartSide dart = PluginStartTest.started();
        List<String> all = shown(show(dart, "showDrawPage", args("hideInfo", false, "hideEnter", false, "topDramaId", 102), DrawActivity.class));
        // With info and enter shown, drama 102 comes first: its title, its description line and a
        // Watch button.
        assertEquals(Arrays.asList("The Last Case", "A detective retires. (8)", "Watch"), all.subList(0, 3));
        List<String> bare = shown(show(dart, "showDrawPage", args("hideInfo", true, "hideEnter", true, "topDramaId", 0), DrawActivity.class));
        // With both hidden and topDramaId 0, only the titles remain, in catalogue order.
        assertEquals(Arrays.asList("Harbour Nights", "The Last Case", "Harbour Lights"), bare);
    }

    @Test
    public void theaterPageShowsTheAskedControls() {
        DartSide dart = PluginStartTest.started();
        List<String> full = shown(show(dart, "showTheaterPage", args("showBackBtn", true, "showPageTitle", true, "showChangeBtn", true), TheaterActivity.class));
        assertEquals(Arrays.asList("Back", "Theater", "Change", "[romance] Harbour Nights"), full.subList(0, 4));
        List<String> bare = shown(show(dart, "showTheaterPage", args("showBackBtn", false, "showPageTitle", true, "showChangeBtn", false), TheaterActivity.class));
        assertEquals("Theater", bare.get(0));
        // Back and Change are absent because controls turned off are either not visible or not
        // built.
        assertFalse(bare.contains("Back") || bare.contains("Change"));
    }

    @Test
    public void detailPagePlaysTheAskedEpisodeAndReports() {
        DartSide dart = PluginStartTest.started();
        dart.listen(true);
        ActivityController<? extends Activity> detail = show(dart, "showDetailPage", args("id", 103, "index", 4, "groupId", "g7"), DetailActivity.class);
        // Drama 103 has five episodes, and it plays at x1.0 because started reset the speed.
        assertEquals(Arrays.asList("Harbour Lights 4/5 x1.0", "group g7", "Next"), shown(detail));
        detail.destroy();
        // Opening reports the episode number and destroying reports the drama id, in that order.
        assertEquals(Arrays.asList(args("page", "detail", "event", "onEpisodeOpen", "detail", 4),
                args("page", "detail", "event", "onClose", "detail", 103)), dart.events);
    }

    @Test
    public void eachViewTypeBuildsItsContentAndReportsTaps() {
        DartSide dart = PluginStartTest.started();
        dart.listen(true);
        String[][] expected = {
                {FlutterAdcontentPlugin.videoViewType, "Morning run"},
                {FlutterAdcontentPlugin.dramaViewType, "Harbour Nights"},
                {FlutterAdcontentPlugin.theaterViewType, "[romance] Harbour Nights"},
                {FlutterAdcontentPlugin.novelStoryViewType, "The Fox and the Well · Ann Lee"}};
        for (String[] type : expected) {
            // Each factory is given count 2 and view id 5. It must show exactly two visible texts,
            // the first naming the first item of its catalogue.
            PlatformView view = dart.registry.getFactory(type[0]).create(dart.activity, 5, args("count", 2));
            List<String> texts = DartSide.texts(view.getView());
            assertEquals(type[0], 2, texts.size());
            assertEquals(type[0], type[1], texts.get(0));
        }
        PlatformView novel = dart.registry.getFactory(FlutterAdcontentPlugin.novelStoryViewType).create(dart.activity, 6, null);
        View second = ((ViewGroup) novel.getView()).getChildAt(1);
        // The second child of the novel view stands for story 12, and a click on it reports that
        // id.
        assertTrue(second.performClick());
        novel.dispose();
        String type = FlutterAdcontentPlugin.novelStoryViewType;
        // Each event carries the view type and the view id 6 given to create. onDispose has no
        // detail.
        assertEquals(Arrays.asList(args("viewType", type, "viewId", 6, "event", "onItemClick", "detail", 12L),
                args("viewType", type, "viewId", 6, "event", "onDispose", "detail", null)), dart.events);
    }
}
