/*
 * Turns the drama SDK's objects into values the method channel can carry: lists of maps holding
 * strings, numbers and booleans. A null list becomes an empty one.
 */
package converter;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DramaJsonConverter {

    public static List<Map<String, Object>> toDramas(List<? extends DJXDrama> dramas) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Both null and empty input give a new empty list, so callers can send the result without
        // a check.
        if (dramas == null) {
            return list;
        }
        for (DJXDrama drama : dramas) {
            // Each drama gets its own map keyed by field name; values go in unconverted, so a null
            // string field stays null.
            Map<String, Object> map = new HashMap<>();
            map.put("id", drama.id);
            map.put("title", drama.title);
            map.put("type", drama.type);
            map.put("desc", drama.desc);
            map.put("coverImage", drama.coverImage);
            map.put("total", drama.total);
            map.put("freeSet", drama.freeSet);
            map.put("index", drama.index);
            map.put("isFavor", drama.isFavor);
            list.add(map);
        }
        return list;
    }

    /**
     * One map per episode with its index and lock flag, in the order the SDK gave them.
     */
    public static List<Map<String, Object>> toEpisodeStatuses(List<DJXEpisodeStatus> statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (statuses == null) {
            return list;
        }
        for (DJXEpisodeStatus status : statuses) {
            Map<String, Object> map = new HashMap<>();
            map.put("index", status.index);
            map.put("isLocked", status.isLocked);
            list.add(map);
        }
        return list;
    }
}
