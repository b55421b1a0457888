/*
 * Stand-in for the drama SDK's service (not the real SDK): works for real on the dramas of the
 * settings file that start read. History, favourites, login and speed live until the next start.
 */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXLock;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class DJXService implements IDJXService {
    /** Null until a start succeeds. */
    private List<DJXDrama> dramas;
    private String secret;
    private final List<DJXDrama> history = new ArrayList<>();
    private String userId;
    private float speed = 1f;

    void load(JSONObject settings) {
        history.clear();
        userId = null;
        speed = 1f;
        dramas = settings == null ? null : new ArrayList<>();
        secret = settings == null ? null : settings.optString("secret", null);
        JSONArray array = settings == null ? null : settings.optJSONArray("dramas");
        for (int i = 0; array != null && i < array.length(); i++) {
            dramas.add(new DJXDrama(array.optJSONObject(i)));
        }
    }

    private boolean ready(IDJXCallback<?> callback) {
        if (dramas == null) {
            callback.onError(new DJXError(DJXError.NOT_STARTED, "the SDK has not started"));
        }
        return dramas != null;
    }

    private DJXDrama find(long id, IDJXCallback<?> callback) {
        for (DJXDrama drama : dramas) {
            if (drama.id == id) {
                return drama;
            }
        }
        callback.onError(new DJXError(DJXError.NOT_FOUND, "no drama " + id));
        return null;
    }

    private static List<DJXDrama> sorted(List<DJXDrama> items, boolean asc) {
        List<DJXDrama> list = new ArrayList<>(items);
        Comparator<DJXDrama> byId = Comparator.comparingLong(d -> d.id);
        list.sort(asc ? byId : byId.reversed());
        return list;
    }

    private static void answerPage(List<DJXDrama> items, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        try {
            callback.onSuccess(SettingsFile.page(items, page, count), new DJXOthers((long) page * count < items.size()));
        } catch (IllegalArgumentException e) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, e.getMessage()));
        }
    }

    @Override
    public void verifyDramaParams(int total, int freeSet, int lockSet, IDJXCallback<DJXLock> callback) {
        if (!ready(callback)) {
            return;
        }
        if (total < 1 || freeSet < 0 || freeSet > total || lockSet < 1 || lockSet > total) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, "need 0 <= freeSet <= total and 1 <= lockSet <= total"));
        } else {
            callback.onSuccess(new DJXLock(total, freeSet, lockSet), null);
        }
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (ready(callback)) {
            answerPage(dramas, page, count, callback);
        }
    }

    @Override
    public void requestAllDrama(int page, int count, boolean asc, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (ready(callback)) {
            answerPage(sorted(dramas, asc), page, count, callback);
        }
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<DJXDrama> found = new ArrayList<>();
        for (long id : ids) {
            DJXDrama drama = find(id, callback);
            if (drama == null) {
                return;
            }
            found.add(drama);
        }
        callback.onSuccess(found, null);
    }

    @Override
    public void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback) {
        DJXDrama drama = ready(callback) ? find(id, callback) : null;
        if (drama != null) {
            List<DJXEpisodeStatus> statuses = new ArrayList<>();
            for (int index = 1; index <= drama.total; index++) {
                statuses.add(new DJXEpisodeStatus(index, index > freeSet));
            }
            callback.onSuccess(statuses, null);
        }
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, int sorting, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<DJXDrama> items = new ArrayList<>();
        for (DJXDrama drama : dramas) {
            if (drama.type.equals(category)) {
                items.add(drama);
            }
        }
        answerPage(sorted(items, sorting == 0), page, count, callback);
    }

    @Override
    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<String> categories = new ArrayList<>();
        for (DJXDrama drama : dramas) {
            if (!categories.contains(drama.type)) {
                categories.add(drama.type);
            }
        }
        callback.onSuccess(categories, null);
    }

    @Override
    public void searchDrama(String keyword, boolean isFuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (!ready(callback)) {
            return;
        }
        if (keyword == null || keyword.isEmpty()) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, "no keyword"));
            return;
        }
        String word = keyword.toLowerCase(Locale.ROOT);
        List<DJXDrama> items = new ArrayList<>();
        for (DJXDrama drama : dramas) {
            String title = drama.title.toLowerCase(Locale.ROOT);
            if (isFuzzy ? title.contains(word) : title.equals(word)) {
                items.add(drama);
            }
        }
        answerPage(items, page, count, callback);
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (ready(callback)) {
            answerPage(history, page, count, callback);
        }
    }

    @Override
    public void clearDramaHistory(IDJXCallback<List<? extends DJXDrama>> callback) {
        if (ready(callback)) {
            List<DJXDrama> cleared = new ArrayList<>(history);
            history.clear();
            callback.onSuccess(cleared, null);
        }
    }

    @Override
    public void favorDrama(long id, boolean favor, IDJXCallback<Object> callback) {
        DJXDrama drama = ready(callback) ? find(id, callback) : null;
        if (drama != null) {
            drama.isFavor = favor;
            callback.onSuccess(drama, null);
        }
    }

    @Override
    public void getFavorList(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (!ready(callback)) {
            return;
        }
        List<DJXDrama> items = new ArrayList<>();
        for (DJXDrama drama : dramas) {
            if (drama.isFavor) {
                items.add(drama);
            }
        }
        answerPage(items, page, count, callback);
    }

    @Override
    public void playDrama(long id, int index, IDJXCallback<DJXDrama> callback) {
        DJXDrama drama = ready(callback) ? find(id, callback) : null;
        if (drama == null) {
            return;
        }
        if (index < 1 || index > drama.total) {
            callback.onError(new DJXError(DJXError.NOT_FOUND, "no episode " + index + " in drama " + id));
            return;
        }
        drama.index = index;
        history.remove(drama);
        history.add(0, drama);
        callback.onSuccess(drama, null);
    }

    @Override
    public void setGlobalSpeedPlay(float speed) {
        this.speed = speed;
    }

    @Override
    public float getGlobalSpeedPlay() {
        return speed;
    }

    /**
     * HMAC-SHA256 (hex) with the settings file's "secret" over the parameters sorted by name,
     * joined as name=value with &amp;; null before a start or without a secret.
     */
    @Override
    public String getSignString(String userId, String nonce, long time, Map<?, ?> params) {
        if (dramas == null || secret == null) {
            return null;
        }
        Map<String, Object> fields = new TreeMap<>();
        if (params != null) {
            params.forEach((key, value) -> fields.put(String.valueOf(key), value));
        }
        fields.put("nonce", nonce);
        fields.put("time", time);
        fields.put("user_id", userId);
        StringBuilder text = new StringBuilder();
        fields.forEach((key, value) -> text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(value));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void login(String userId, IDJXCallback<DJXUser> callback) {
        if (!ready(callback)) {
            return;
        }
        if (userId == null || userId.isEmpty()) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, "no user id"));
            return;
        }
        this.userId = userId;
        callback.onSuccess(new DJXUser(userId), null);
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        if (!ready(callback)) {
            return;
        }
        if (userId == null) {
            callback.onError(new DJXError(DJXError.BAD_PARAMS, "nobody is logged in"));
            return;
        }
        DJXUser user = new DJXUser(userId);
        userId = null;
        callback.onSuccess(user, null);
    }

    @Override
    public boolean isLogin() {
        return userId != null;
    }
}
