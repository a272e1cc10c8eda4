// Stand-in for the djx SDK's widget factory. The feed lists the catalogue's dramas, each opening
// through the app's enter delegate. The player shows one drama's episode with previous and next
// buttons; the first freeSet episodes play freely, and reaching a locked one asks the app's
// unlock listener, whose verified answer unlocks it.
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.List;

/**
 * Builds text-only pages in place of the SDK's video players. The feed is a list of drama titles.
 * The detail page shows the episode number and its lock state, with previous and next buttons, but
 * plays no video.
 */
public class DJXWidgetFactory {

    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        DrawFragment fragment = new DrawFragment();
        fragment.params = params;
        return widget(fragment, index -> { });
    }

    public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
        DetailFragment fragment = new DetailFragment();
        fragment.params = params;
        return widget(fragment, fragment::play);
    }

    /** Plays the given episode, or chapter, of what the widget shows. */
    public interface Player {
        void play(int index);
    }

    /** A widget of the content SDKs: its page, and the player its index setter drives. */
    public static IDJXWidget widget(Fragment fragment, Player player) {
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void setCurrentDramaIndex(int index) {
                player.play(index);
            }

            @Override
            public void destroy() {
            }
        };
    }

    public static class DrawFragment extends Fragment {
        DJXWidgetDrawParams params;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ScrollView scroll = new ScrollView(getContext());
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            List<DJXDrama> dramas = Catalogue.dramas();
            for (int i = 0; i < dramas.size(); i++) {
                DJXDrama drama = dramas.get(i);
                TextView row = new TextView(getContext());
                row.setText(String.format("《%s》 %s · 共%s集", drama.title, drama.type, drama.total));
                row.setTextColor(Color.BLACK);
                row.setPadding(24, 24, 24, 24);
                int position = i;
                row.setOnClickListener(v -> {
                    if (params.listener != null) {
                        params.listener.onDJXPageChange(position, drama);
                    }
                    if (params.enterDelegate != null) {
                        params.enterDelegate.onEnter(getContext(), drama, 0);
                    }
                });
                list.addView(row);
            }
            return scroll;
        }
    }

    public static class DetailFragment extends Fragment {
        DJXWidgetDramaDetailParams params;
        private TextView title;
        private TextView episode;
        private TextView state;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(24, 24, 24, 24);
            title = text(root);
            episode = text(root);
            state = text(root);
            Button previous = new Button(getContext());
            previous.setText("上一集");
            previous.setOnClickListener(v -> play(params.drama.index - 1));
            root.addView(previous);
            Button next = new Button(getContext());
            next.setText("下一集");
            next.setOnClickListener(v -> play(params.drama.index + 1));
            root.addView(next);
            play(Math.max(1, params.drama.index));
            return root;
        }

        private TextView text(LinearLayout root) {
            TextView view = new TextView(getContext());
            view.setTextColor(Color.BLACK);
            root.addView(view);
            return view;
        }

        void play(int index) {
            DJXDrama drama = params.drama;
            if (index < 1 || index > drama.total || title == null) {
                return;
            }
            drama.index = index;
            title.setText(drama.title);
            episode.setText(String.format("第%s集 / 共%s集", index, drama.total));
            if (Catalogue.isUnlocked(drama.id, index, params.detailConfig.freeSet)) {
                state.setText("播放中");
                Catalogue.history.remove(drama.id);
                Catalogue.history.put(drama.id, drama.copy());
                return;
            }
            state.setText("未解锁");
            IDJXDramaUnlockListener listener = params.detailConfig.unlockListener;
            if (listener == null) {
                return;
            }
            listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String adId) {
                }

                @Override
                public void onRewardVerify(DJXRewardAdResult result) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (result.isVerified()) {
                            Catalogue.unlock(drama.id, index);
                            if (drama.index == index) {
                                play(index);
                            }
                        }
                        listener.unlockFlowEnd(drama, result.isVerified());
                    });
                }
            });
        }
    }
}
