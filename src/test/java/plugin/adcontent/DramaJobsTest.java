/*
 * Exercises the drama calls of the plug-in's method channel through DartSide and checks each
 * answer against the catalogue of the test settings file: dramas 101 and 103 of type romance and
 * 102 of type mystery. Most tests begin with PluginStartTest.started, so every SDK is up before
 * the first call. dramaListsAnswerTheCatalogue builds its own DartSide because it first checks
 * calls made after a failed init. ids reduces a list answer to its ids, which come back as Long,
 * so the expectations are written as 101L.
 */
package plugin.adcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plugin.adcontent.PluginStartTest.args;

import android.content.Intent;

import com.zero.flutter_adcontent.page.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DramaJobsTest {
    /** The ids of a list of drama or story maps as the channel answers it. */
    static List<Object> ids(Object answer) {
        List<Object> ids = new ArrayList<>();
        // Each answer item is a map; the id is taken as stored, so an expected id must match its
        // boxed type, not just its number.
        for (Object item : (List<?>) answer) {
            ids.add(((Map<?, ?>) item).get("id"));
        }
        return ids;
    }

    @Test
    public void playStateFollowsTheCatalogue() {
        // started runs init again, which reloads the catalogue and resets speed, history and
        // login, so no earlier test's state reaches this one.
        DartSide dart = PluginStartTest.started();
        // A freeSet of 3 lies within total 10, so the answer is true; a freeSet of 11 is above
        // total 10, so the same call answers false.
        assertEquals(true, dart.call("verifyDramaParams", args("total", 10, "freeSet", 3, "lockSet", 4)));
        assertEquals(false, dart.call("verifyDramaParams", args("total", 10, "freeSet", 11, "lockSet", 4)));
        // Drama 101 has ten episodes, numbered from 1, so episode 3 sits at position 2; with
        // freeSet 3 episodes 1 to 3 are free and episode 4 is the first locked one.
        List<?> statuses = (List<?>) dart.call("getEpisodesStatus", args("id", 101, "freeSet", 3));
        assertEquals(10, statuses.size());
        assertEquals(args("index", 3, "isLocked", false), statuses.get(2));
        assertEquals(args("index", 4, "isLocked", true), statuses.get(3));
        // An unknown drama still gives a successful reply, with null as its value rather than an
        // error envelope.
        assertNull(dart.call("getEpisodesStatus", args("id", 999, "freeSet", 3)));
        assertEquals(true, dart.call("setGlobalSpeedPlay", args("speed", 1.5)));
        // The detail page reads the global speed, so drama 101 opened at episode 2 shows its
        // title, episode 2 of 10 and x1.5.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("id", 101).putExtra("index", 2)).setup().get();
        assertEquals("Harbour Nights 2/10 x1.5", DartSide.texts(detail.findViewById(android.R.id.content)).get(0));
    }

    @Test
    public void dramaListsAnswerTheCatalogue() {
        DartSide dart = new DartSide();
        // With the settings file missing, init answers false and the list call after it answers
        // null because no catalogue was loaded.
        assertEquals(false, dart.call("init", PluginStartTest.init(true, false, false, "missing")));
        assertNull(dart.call("requestAllDrama", args("page", 1, "count", 10, "order", 0)));
        // A second init on the same DartSide succeeds, so a failed start does not block a later
        // one.
        assertEquals(true, dart.call("init", PluginStartTest.init(true, false, false, "adcontent")));
        // Recommendation keeps the file's order, so page 1 with count 1 is the first drama of the
        // file.
        Map<?, ?> first = (Map<?, ?>) ((List<?>) dart.call("requestAllDramaByRecommend", args("page", 1, "count", 1))).get(0);
        assertEquals("romance", first.get("type"));
        assertEquals(10, first.get("total"));
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(dart.call("requestAllDrama", args("page", 1, "count", 10, "order", 0))));
        // Order 1 sorts ids in descending order, 103, 102, 101; with pages of two, page 2 holds
        // only 101.
        assertEquals(Arrays.asList(101L), ids(dart.call("requestAllDrama", args("page", 2, "count", 2, "order", 1))));
        assertEquals(Arrays.asList(102L), ids(dart.call("requestDrama", args("dramaIds", Arrays.asList(102)))));
        // Without dramaIds the call fails; send returns the error envelope, whose first element is
        // the error code.
        assertEquals("dramaIds is null", dart.send(FlutterAdcontentRegistrar.channelName, "requestDrama", args())[0]);
        assertEquals(Arrays.asList(101L, 103L), ids(dart.call("requestDramaByCategory",
                args("category", "romance", "page", 1, "count", 10, "order", 0))));
        // Each category is listed once, in the order it first appears in the catalogue.
        assertEquals(Arrays.asList("romance", "mystery"), dart.call("requestDramaCategoryList", null));
        // Fuzzy search matches a lowercase substring, so harbour finds Harbour Nights and Harbour
        // Lights; exact search compares the whole lowercased title, so the same word finds
        // nothing.
        assertEquals(Arrays.asList(101L, 103L), ids(dart.call("searchDrama", args("query", "harbour", "isFuzzy", true, "page", 1, "count", 10))));
        assertEquals(Arrays.asList(), ids(dart.call("searchDrama", args("query", "harbour", "isFuzzy", false, "page", 1, "count", 10))));
    }

    @Test
    public void historyAndFavouritesKeepWhatWasPlayedAndMarked() {
        DartSide dart = PluginStartTest.started();
        Map<String, Object> page = args("page", 1, "count", 10);
        // Playing 102 and then 101 puts 101 first, because each play moves its drama to the front
        // of the history.
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", 102).putExtra("index", 1)).setup();
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", 101).putExtra("index", 1)).setup();
        assertEquals(Arrays.asList(101L, 102L), ids(dart.call("getDramaHistory", page)));
        assertEquals(true, dart.call("clearDramaHistory", null));
        assertEquals(Arrays.asList(), ids(dart.call("getDramaHistory", page)));
        assertEquals(true, dart.call("favorDrama", args("id", 103, "state", true)));
        // Marking an unknown id answers false instead of failing the call.
        assertEquals(false, dart.call("favorDrama", args("id", 999, "state", true)));
        List<?> favours = (List<?>) dart.call("getFavorList", page);
        assertEquals(Arrays.asList(103L), ids(favours));
        assertEquals(true, ((Map<?, ?>) favours.get(0)).get("isFavor"));
        // Unmarking drops the drama from the favourite list, which holds only the dramas whose
        // flag is set.
        dart.call("favorDrama", args("id", 103, "state", false));
        assertEquals(Arrays.asList(), ids(dart.call("getFavorList", page)));
    }

    @Test
    public void accountAndSigning() {
        DartSide dart = PluginStartTest.started();
        assertEquals(true, dart.call("login", args("params", "user-1")));
        assertEquals(true, dart.call("isLogin", null));
        assertEquals(true, dart.call("logout", null));
        assertEquals(false, dart.call("isLogin", null));
        Map<String, Object> sign = args("key", "user-1", "nonce", "n1", "time", 1700000000, "params", args("a", "1"));
        String signature = (String) dart.call("getSignString", sign);
        // Sixty-four lowercase hex digits are the 32 bytes of an HMAC-SHA256. The same fields must
        // give the same string, and changing only the nonce must change it.
        assertTrue(signature, signature.matches("[0-9a-f]{64}"));
        assertEquals(signature, dart.call("getSignString", sign));
        sign.put("nonce", "n2");
        assertNotEquals(signature, dart.call("getSignString", sign));
    }
}
