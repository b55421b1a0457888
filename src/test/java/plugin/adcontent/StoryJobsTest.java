/*
 * Exercises the story calls of the plug-in through DartSide against the stories of the test
 * settings file: 11 and 13 in category 1, Fable, and 12 in category 2, Adventure. It covers the
 * list and search calls, favourites, and the reader page with the events it sends. It also checks
 * that NovelJsonConverter's map form of a story survives a round trip. ids from DramaJobsTest
 * reads each story's id, which arrives as a Long.
 */
package plugin.adcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static plugin.adcontent.DramaJobsTest.ids;
import static plugin.adcontent.PluginStartTest.args;

import android.content.Intent;

import com.bytedance.sdk.nov.api.NovReaderActivity;
import com.bytedance.sdk.nov.api.model.NovStory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import converter.NovelJsonConverter;

@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {
    /**
     * Page 1 of up to ten items, for the favourite and history lists.
     */
    static final Map<String, Object> PAGE = args("page", 1, "count", 10);

    @Test
    public void storyListsAnswerTheCatalogue() {
        DartSide dart = PluginStartTest.started();
        assertEquals(Arrays.asList(args("id", 1L, "name", "Fable"), args("id", 2L, "name", "Adventure")),
                dart.call("getStoryCategoryList", null));
        List<?> feed = (List<?>) dart.call("requestStoryFeed", args("order", 1, "page", 1, "count", 2));
        // Order 1 puts the highest ids first, so page 1 with count 2 holds 13 and 12.
        assertEquals(Arrays.asList(13L, 12L), ids(feed));
        assertEquals("Fable", ((Map<?, ?>) feed.get(0)).get("categoryName"));
        // Order 0 lists the stories of category 1 with the lower id first.
        assertEquals(Arrays.asList(11L, 13L), ids(dart.call("requestStoryByCategory", args("id", 1, "order", 0, "page", 1, "count", 10))));
        assertEquals(Arrays.asList(12L), ids(dart.call("requestStoryByIds", args("ids", Arrays.asList(12), "page", 1, "count", 10))));
        // A list that contains only an unknown id gives null, not an error.
        assertNull(dart.call("requestStoryByIds", args("ids", Arrays.asList(99), "page", 1, "count", 10)));
        // Fuzzy search ignores case, so CROW finds The Crow's Pebbles. Exact search matches the
        // whole title in any case, so over the ridge finds Over the Ridge.
        assertEquals(Arrays.asList(13L), ids(dart.call("searchStory", args("query", "CROW", "isFuzzy", true, "page", 1, "count", 10))));
        assertEquals(Arrays.asList(12L), ids(dart.call("searchStory", args("query", "over the ridge", "isFuzzy", false, "page", 1, "count", 10))));
    }

    @Test
    public void favouritesAreSetAndCancelled() {
        DartSide dart = PluginStartTest.started();
        assertEquals(true, dart.call("storyFavorite", args("id", 12)));
        // Marking an unknown story answers false.
        assertEquals(false, dart.call("storyFavorite", args("id", 99)));
        assertEquals(Arrays.asList(12L), ids(dart.call("getStoryFavorite", PAGE)));
        assertEquals(true, dart.call("storyFavoriteCancel", args("id", 12)));
        assertEquals(Arrays.asList(), ids(dart.call("getStoryFavorite", PAGE)));
    }

    @Test
    public void readerOpensTheStoryAndReportsToDart() {
        DartSide dart = new DartSide();
        dart.listen(true);
        List<Object> onStoryChannel = new ArrayList<>();
        // A handler on the Dart end of the story channel collects what the platform sends there.
        dart.dart.setMessageHandler(FlutterAdcontentPlugin.novelStoryChannelName, (call, reply) -> onStoryChannel.add(call));
        assertEquals(false, dart.call("init", PluginStartTest.init(false, false, true, "missing")));
        Map<?, ?> story = args("id", 13, "title", "The Crow's Pebbles", "content", "One pebble at a time.");
        // After a failed novel start the reader does not open, even with a complete story.
        assertEquals(false, dart.call("openNovelReaderPage", args("novelStory", story)));

        assertEquals(true, dart.call("init", PluginStartTest.init(false, false, true, "adcontent")));
        // Without a novelStory argument the call answers false.
        assertEquals(false, dart.call("openNovelReaderPage", args()));
        assertEquals(true, dart.call("openNovelReaderPage", args("novelStory", story)));
        // The reader's intent is read from the application's shadow, not from the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NovReaderActivity> reader = Robolectric.buildActivity(NovReaderActivity.class, started).setup();
        assertEquals(Arrays.asList("The Crow's Pebbles", "One pebble at a time."), DartSide.texts(reader.get().findViewById(android.R.id.content)));
        reader.destroy();
        // Entering and leaving the reader each send an event with the story's id and title.
        assertEquals(Arrays.asList(args("event", "onNovelReaderEnter", "id", 13L, "title", "The Crow's Pebbles"),
                args("event", "onNovelReaderExit", "id", 13L, "title", "The Crow's Pebbles")), dart.events);
        assertEquals(2, onStoryChannel.size());
        // Opening the reader adds the story to the reading history.
        assertEquals(Arrays.asList(13L), ids(dart.call("getStoryHistory", PAGE)));
        // the story channel is answered as the plug-in's own channel
        assertEquals(Arrays.asList(13L), ids(dart.send(FlutterAdcontentPlugin.novelStoryChannelName, "getStoryHistory", PAGE)[0]));
    }

    @Test
    public void storyMapRoundTrip() {
        // Every field is set so that the round trip covers each field the converter writes. The
        // map of the copy is compared with the map of the original.
        NovStory story = new NovStory();
        story.id = 12;
        story.title = "Over the Ridge";
        story.author = "Tom Ray";
        story.categoryId = 2;
        story.categoryName = "Adventure";
        story.desc = "A climb.";
        story.coverImage = "ridge.png";
        story.content = "They set off before dawn.";
        story.isFavorite = true;
        Map<String, Object> map = NovelJsonConverter.toStories(Arrays.asList(story)).get(0);
        NovStory back = NovelJsonConverter.toStory(new HashMap<>(map));
        assertEquals(map, NovelJsonConverter.toStories(Arrays.asList(back)).get(0));
        // A null map converts to null instead of throwing.
        assertNull(NovelJsonConverter.toStory(null));
    }
}
