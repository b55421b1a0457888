/*
 * Stand-in for the story SDK's service (not the real SDK): works for real on the categories and
 * stories of the settings file that start read. History and favourites live until the next start.
 */
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.SettingsFile;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.model.NovCategory;
import com.bytedance.sdk.nov.api.model.NovStory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class NovService {
    /** Null until a start succeeds. */
    private List<NovStory> stories;
    private final List<NovCategory> categories = new ArrayList<>();
    private final List<NovStory> history = new ArrayList<>();

    void load(JSONObject settings) {
        categories.clear();
        history.clear();
        stories = settings == null ? null : new ArrayList<>();
        JSONArray array = settings == null ? null : settings.optJSONArray("storyCategories");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            categories.add(new NovCategory(json.optLong("id"), json.optString("name")));
        }
        array = settings == null ? null : settings.optJSONArray("stories");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            NovStory story = new NovStory();
            story.id = json.optLong("id");
            story.title = json.optString("title");
            story.author = json.optString("author");
            story.categoryId = json.optLong("categoryId");
            story.desc = json.optString("desc");
            story.coverImage = json.optString("coverImage");
            story.content = json.optString("text");
            for (NovCategory category : categories) {
                if (category.id == story.categoryId) {
                    story.categoryName = category.name;
                }
            }
            stories.add(story);
        }
    }

    private boolean ready(INovCallback<?> callback) {
        if (stories == null) {
            callback.onError(new DJXError(DJXError.NOT_STARTED, "the SDK has not started"));
        }
        return stories != null;
    }

    private NovStory find(long id, INovCallback<?> callback) {
        for (NovStory story : stories) {
            if (story.id == id) {
                return story;
            }
        }
        callback.onError(new DJXError(DJXError.NOT_FOUND, "no story " + id));
        return null;
    }

    private static void answerPage(List<NovStory> items, int sorting, int page, int count, INovCallback<List<NovStory>> callback) {
        List<NovStory> list = new ArrayList<>(items);
        if (sorting >= 0) {
            Comparator<NovStory> byId = Comparator.comparingLong(s -> s.id);
            list.sort(sorting == 0 ? byId : byId.reversed());
        }
        try {
            callback.onSuccess(SettingsFile.page(list, page, count), new DJXOthers((long) page * count < list.size()));
        } catch (IllegalArgumentException e) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, e.getMessage()));
        }
    }

    /** Records a story opened in the reader; false before a start. */
    boolean read(NovStory story) {
        if (stories == null) {
            return false;
        }
        history.removeIf(s -> s.id == story.id);
        history.add(0, story);
        return true;
    }

    public void requestCategoryList(INovCallback<List<NovCategory>> callback) {
        if (ready(callback)) {
            callback.onSuccess(new ArrayList<>(categories), null);
        }
    }

    /** sorting 0 gives ascending ids, any other value descending. */
    public void requestStoryFeed(int sorting, int count, int page, INovCallback<List<NovStory>> callback) {
        if (ready(callback)) {
            answerPage(stories, sorting, page, count, callback);
        }
    }

    public void requestStoryByCategory(long categoryId, int sorting, int page, int count, INovCallback<List<NovStory>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<NovStory> items = new ArrayList<>();
        for (NovStory story : stories) {
            if (story.categoryId == categoryId) {
                items.add(story);
            }
        }
        answerPage(items, sorting, page, count, callback);
    }

    public void requestStoryByIds(List<?> ids, int page, int count, INovCallback<List<NovStory>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<NovStory> items = new ArrayList<>();
        for (Object id : ids) {
            NovStory story = find(((Number) id).longValue(), callback);
            if (story == null) {
                return;
            }
            items.add(story);
        }
        answerPage(items, -1, page, count, callback);
    }

    public void searchStory(String keyword, boolean isFuzzy, int page, int count, INovCallback<List<NovStory>> callback) {
        if (!ready(callback)) {
            return;
        }
        if (keyword == null || keyword.isEmpty()) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, "no keyword"));
            return;
        }
        String word = keyword.toLowerCase(Locale.ROOT);
        List<NovStory> items = new ArrayList<>();
        for (NovStory story : stories) {
            String title = story.title.toLowerCase(Locale.ROOT);
            if (isFuzzy ? title.contains(word) : title.equals(word)) {
                items.add(story);
            }
        }
        answerPage(items, -1, page, count, callback);
    }

    public void getStoryHistory(int page, int count, INovCallback<List<NovStory>> callback) {
        if (ready(callback)) {
            answerPage(history, -1, page, count, callback);
        }
    }

    public void storyFavorite(long id, INovCallback<Boolean> callback) {
        setFavorite(id, true, callback);
    }

    public void storyFavoriteCancel(long id, INovCallback<Boolean> callback) {
        setFavorite(id, false, callback);
    }

    private void setFavorite(long id, boolean favorite, INovCallback<Boolean> callback) {
        NovStory story = ready(callback) ? find(id, callback) : null;
        if (story != null) {
            story.isFavorite = favorite;
            callback.onSuccess(true, null);
        }
    }

    public void getStoryFavorite(int page, int count, INovCallback<List<NovStory>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<NovStory> items = new ArrayList<>();
        for (NovStory story : stories) {
            if (story.isFavorite) {
                items.add(story);
            }
        }
        answerPage(items, -1, page, count, callback);
    }
}
