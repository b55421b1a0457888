/*
 * Turns the story SDK's objects into values the method channel can carry, and the novelStory map
 * that Dart sends back into a NovStory. A null list becomes an empty one.
 */
package converter;

import com.bytedance.sdk.nov.api.model.NovCategory;
import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelJsonConverter {

    public static List<Map<String, Object>> toCategories(List<NovCategory> categories) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Null input gives an empty list, as in the drama converter.
        if (categories == null) {
            return list;
        }
        for (NovCategory category : categories) {
            // Only a category's id and name cross the channel.
            Map<String, Object> map = new HashMap<>();
            map.put("id", category.id);
            map.put("name", category.name);
            list.add(map);
        }
        return list;
    }

    public static List<Map<String, Object>> toStories(List<NovStory> stories) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (stories == null) {
            return list;
        }
        for (NovStory story : stories) {
            // Each story becomes a map of nine fields, content included, keyed by field name.
            Map<String, Object> map = new HashMap<>();
            map.put("id", story.id);
            map.put("title", story.title);
            map.put("author", story.author);
            map.put("categoryId", story.categoryId);
            map.put("categoryName", story.categoryName);
            map.put("desc", story.desc);
            map.put("coverImage", story.coverImage);
            map.put("content", story.content);
            map.put("isFavorite", story.isFavorite);
            list.add(map);
        }
        return list;
    }

    /** The map Dart sends (numbers may come as Integer or Long); null gives null. */
    public static NovStory toStory(HashMap map) {
        if (map == null) {
            return null;
        }
        NovStory story = new NovStory();
        // The Number check accepts both Integer and Long, since the channel codec sends small
        // whole numbers as Integer; a missing or non-numeric id gives 0, and {"id": 7} gives 7L.
        story.id = map.get("id") instanceof Number ? ((Number) map.get("id")).longValue() : 0;
        // String fields are cast directly: a missing key gives null, but a value of another type
        // throws ClassCastException.
        story.title = (String) map.get("title");
        story.author = (String) map.get("author");
        story.categoryId = map.get("categoryId") instanceof Number ? ((Number) map.get("categoryId")).longValue() : 0;
        story.categoryName = (String) map.get("categoryName");
        story.desc = (String) map.get("desc");
        story.coverImage = (String) map.get("coverImage");
        story.content = (String) map.get("content");
        // Only a real Boolean true counts; a missing key, null or the string "true" gives false.
        story.isFavorite = Boolean.TRUE.equals(map.get("isFavorite"));
        return story;
    }
}
