// Part of the stand-in for the content SDKs (djx short dramas, dp short videos, nov novels): reads
// the catalogue shipped beside them (com/bytedance/sdk/catalogue.json) and keeps what the viewer
// unlocked and watched. Covers are the app's own placeholder picture.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Catalogue {
    public static final String COVER = "android.resource://com.yxrj.meilixiangc/drawable/noimage";
    private static JsonObject root;
    /** Episodes unlocked beyond the free ones, by drama id; chapters likewise by novel id. */
    public static final Map<Long, Set<Integer>> unlocked = new HashMap<>();
    /** Dramas watched, most recent last, each with the last episode watched as its index. */
    public static final LinkedHashMap<Long, DJXDrama> history = new LinkedHashMap<>();

    public static synchronized JsonObject root() {
        if (root == null) {
            try (InputStreamReader reader = new InputStreamReader(Catalogue.class.getResourceAsStream("/com/bytedance/sdk/catalogue.json"), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("catalogue.json is missing", e);
            }
        }
        return root;
    }

    public static List<DJXDrama> dramas() {
        List<DJXDrama> list = new ArrayList<>();
        for (JsonElement element : root().getAsJsonArray("dramas")) {
            JsonObject o = element.getAsJsonObject();
            DJXDrama drama = new DJXDrama();
            drama.id = o.get("id").getAsLong();
            drama.title = o.get("title").getAsString();
            drama.type = o.get("type").getAsString();
            drama.typeId = o.get("typeId").getAsLong();
            drama.total = o.get("total").getAsInt();
            drama.createTime = o.get("createTime").getAsLong();
            drama.coverImage = COVER;
            drama.index = 1;
            list.add(drama);
        }
        return list;
    }

    public static JsonArray array(String name) {
        return root().getAsJsonArray(name);
    }

    public static boolean isUnlocked(long id, int index, int freeSet) {
        return index <= freeSet || unlocked.computeIfAbsent(id, k -> new HashSet<>()).contains(index);
    }

    public static void unlock(long id, int index) {
        unlocked.computeIfAbsent(id, k -> new HashSet<>()).add(index);
    }
}
