/*
 * Builds the drama home from three RecyclerViews and fills them from the drama SDK. onCreateView
 * starts SDK setup if the SDK has not started yet, then attaches adapters to three lists the
 * fragment owns. onResume records a start time and checks every 500 ms, for up to 10 s, until the
 * SDK reports a successful start. It then asks for the categories, the first 20 watched dramas and
 * the first 30 dramas. Each answer replaces the matching list's contents and refreshes its
 * adapter.
 */
package com.zenrira.yixun.newmod.episode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.newmod.episode.active.SearchEpisodeActivity;
import com.zenrira.yixun.newmod.episode.adapte.VideoHistoryAdapter;
import com.zenrira.yixun.newmod.episode.adapte.VideoHomeAdapter;
import com.zenrira.yixun.newmod.episode.adapte.VideoTypeAdapter;
import com.zenrira.yixun.utils.DebugLog;
import com.yxrj.meilixiangc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧场: the short-drama home. The categories (a tap lists the category's dramas), the dramas
 * watched (resuming at the next episode), all dramas with what watching them earns, and the
 * search entry. The lists load once the drama SDK has started and again each time the page shows.
 */
public class DramaHomeMod2Fragment extends Fragment {
    /**
     * Created without a Looper, so it runs its posts on the thread that created the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * These three lists are handed to the adapters once and afterwards only cleared and refilled,
     * so the adapters always see the same objects.
     */
    private final List<String> types = new ArrayList<>();
    private final List<DJXDrama> history = new ArrayList<>();
    private final List<DJXDrama> dramas = new ArrayList<>();
    private RecyclerView typeView;
    private RecyclerView historyView;
    private RecyclerView homeView;
    /**
     * Time of the latest onResume; polling gives up 10 s after it.
     */
    private long startTime;

    public static Fragment newInstance() {
        return new DramaHomeMod2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drama_home, container, false);
        // Setup only starts here; the loading waits for the polling that onResume begins.
        if (!DJXSdk.isStartSuccess()) {
            AdSdkManager.initShortDrama(getContext());
        }
        rootView.findViewById(R.id.search_entry).setOnClickListener(v ->
                startActivity(new Intent(getContext(), SearchEpisodeActivity.class)));
        typeView = rootView.findViewById(R.id.drama_type_view);
        typeView.setAdapter(new VideoTypeAdapter(types, getContext(), true, null));
        historyView = rootView.findViewById(R.id.drama_history_view);
        historyView.setAdapter(new VideoHistoryAdapter(history, getContext()));
        homeView = rootView.findViewById(R.id.drama_home_view);
        // Three columns, so the 30 requested dramas fill 10 rows.
        homeView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        homeView.setAdapter(new VideoHomeAdapter(getContext(), dramas));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        loadWhenStarted();
    }

    /**
     * Worked example: if the SDK starts after 1.2 s, the checks at 0, 0.5 and 1.0 s fail and the
     * check at 1.5 s loads. If it has not started after about 10 s, nothing loads until the next
     * onResume.
     */
    private void loadWhenStarted() {
        if (DJXSdk.isStartSuccess()) {
            loadLists();
        } else if (System.currentTimeMillis() - startTime < 10000) {
            handler.postDelayed(this::loadWhenStarted, 500);
        }
    }

    private void loadLists() {
        // The three requests go out together and may answer in any order; each answer fills only
        // its own list.
        DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result, @Nullable DJXOthers others) {
                fill(types, result, typeView);
            }

            @Override
            public void onError(@NonNull DJXError error) {
                DebugLog.logAll("短剧分类加载失败", error);
            }
        });
        // Only page 1 of each list is requested: 20 history items and 30 dramas.
        DJXSdk.service().requestDramaHistory(1, 20, listCallback(history, historyView));
        DJXSdk.service().requestAllDrama(1, 30, listCallback(dramas, homeView));
    }

    /**
     * One callback shape serves both drama lists; on error it only logs, leaving that list as it
     * was.
     */
    private IDJXService.IDJXCallback<List<? extends DJXDrama>> listCallback(List<DJXDrama> target, RecyclerView view) {
        return new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> result, @Nullable DJXOthers others) {
                fill(target, result, view);
            }

            @Override
            public void onError(@NonNull DJXError error) {
                DebugLog.logAll("短剧列表加载失败", error);
            }
        };
    }

    /**
     * Replaces the contents rather than the list, so the adapter that holds target sees the new
     * items; an empty result just empties the list. The refresh is skipped if the view has no
     * adapter.
     */
    private <T> void fill(List<T> target, List<? extends T> result, RecyclerView view) {
        target.clear();
        target.addAll(result);
        if (view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }
}
