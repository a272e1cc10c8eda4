// Stand-in for the djx SDK's drama service, answered from the shipped catalogue: search by title,
// list by category, all dramas, the categories, and the dramas watched. Pages count from 1.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Answers from the shipped catalogue instead of asking the SDK's servers. Every result or error is
 * posted to the main thread.
 */
public class IDJXService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface IDJXCallback<T> {
        void onSuccess(T result, DJXOthers others);

        void onError(DJXError error);
    }

    /** Dramas whose title holds the query (fuzzy) or equals it. */
    public void searchDrama(String query, boolean fuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        List<DJXDrama> found = new ArrayList<>();
        for (DJXDrama drama : Catalogue.dramas()) {
            if (query != null && !query.isEmpty() && (fuzzy ? drama.title.contains(query) : drama.title.equals(query))) {
                found.add(drama);
            }
        }
        answer(found, page, count, callback);
    }

    /** Order 0 keeps catalogue order, 1 puts the newest first. */
    public void requestDramaByCategory(String category, int page, int count, int order, IDJXCallback<List<? extends DJXDrama>> callback) {
        List<DJXDrama> found = new ArrayList<>();
        for (DJXDrama drama : Catalogue.dramas()) {
            if (drama.type.equals(category)) {
                found.add(drama);
            }
        }
        if (order == 1) {
            found.sort(Comparator.comparingLong((DJXDrama d) -> d.createTime).reversed());
        }
        answer(found, page, count, callback);
    }

    public void requestAllDrama(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        answer(Catalogue.dramas(), page, count, callback);
    }

    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (DJXDrama drama : Catalogue.dramas()) {
            types.add(drama.type);
        }
        handler.post(() -> callback.onSuccess(new ArrayList<>(types), new DJXOthers()));
    }

    /** Most recently watched first. */
    public void requestDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        List<DJXDrama> watched = new ArrayList<>();
        for (DJXDrama drama : Catalogue.history.values()) {
            watched.add(0, drama.copy());
        }
        answer(watched, page, count, callback);
    }

    private void answer(List<DJXDrama> all, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (!DJXSdk.isStartSuccess()) {
            handler.post(() -> callback.onError(new DJXError(-1, "DJXSdk has not started")));
            return;
        }
        if (page < 1 || count < 1) {
            handler.post(() -> callback.onError(new DJXError(-2, "page and count must be at least 1")));
            return;
        }
        int from = Math.min((page - 1) * count, all.size());
        int to = Math.min(from + count, all.size());
        List<DJXDrama> pageList = new ArrayList<>(all.subList(from, to));
        handler.post(() -> callback.onSuccess(pageList, new DJXOthers()));
    }
}
