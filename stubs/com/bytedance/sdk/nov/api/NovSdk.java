// Stand-in for the nov novel SDK, which no registry serves: init reads the shipped catalogue,
// start reports on the main thread, and the home lists the catalogue's novels. A tap opens the
// reader on chapter 1 with a next-chapter button; the first FREE_CHAPTERS chapters are free, and
// a locked one starts the app's unlock (its custom reward ad), whose verified answer unlocks it.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.Catalogue;
import com.bytedance.sdk.djx.DJXWidgetFactory;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shows each chapter only as the novel's title and the chapter number, in place of the SDK's
 * reader and its chapter text.
 */
public class NovSdk {
    public static final int FREE_CHAPTERS = 2;
    private static boolean initialized;

    public interface StartListener {
        void onStartComplete(boolean isSuccess, @Nullable String msg, @Nullable DJXError error);
    }

    public static class Factory {
        public IDJXWidget createStoryHome(NovWidgetHomeParams params) {
            HomeFragment fragment = new HomeFragment();
            fragment.config = params.readerConfig;
            return DJXWidgetFactory.widget(fragment, fragment::read);
        }
    }

    public static void init(Context context, String settingsFile, NovSdkConfig config) {
        Catalogue.root();
        initialized = true;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartComplete(initialized,
                initialized ? "success" : "NovSdk.init has not been called",
                initialized ? null : new DJXError(-1, "not initialized")));
    }

    public static Factory factory() {
        return new Factory();
    }

    public static class HomeFragment extends Fragment {
        NovReaderConfig config;
        private LinearLayout root;
        private NovStory story;
        private int chapter;
        private TextView page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(24, 24, 24, 24);
            for (JsonElement element : Catalogue.array("novels")) {
                JsonObject o = element.getAsJsonObject();
                NovStory novel = new NovStory(o.get("id").getAsLong(), o.get("title").getAsString(), o.get("chapters").getAsInt());
                TextView row = new TextView(getContext());
                row.setTextColor(Color.BLACK);
                row.setText(String.format("《%s》 %s · 共%s章", novel.title, o.get("category").getAsString(), novel.chapters));
                row.setOnClickListener(v -> open(novel));
                root.addView(row);
            }
            return root;
        }

        private void open(NovStory novel) {
            story = novel;
            root.removeAllViews();
            page = new TextView(getContext());
            page.setTextColor(Color.BLACK);
            root.addView(page);
            Button next = new Button(getContext());
            next.setText("下一章");
            next.setOnClickListener(v -> read(chapter + 1));
            root.addView(next);
            read(1);
        }

        void read(int index) {
            if (story == null || index < 1 || index > story.chapters) {
                return;
            }
            chapter = index;
            if (Catalogue.isUnlocked(story.id, index, FREE_CHAPTERS)) {
                page.setText(String.format("《%s》 第%s章", story.title, index));
                return;
            }
            page.setText(String.format("《%s》 第%s章 未解锁", story.title, index));
            INovUnlockListener listener = config.unlockListener;
            if (listener == null || config.rewardAdMode != NovReaderConfig.NovRewardAdMode.MODE_CUSTOM) {
                return;
            }
            NovStory current = story;
            NovPage novPage = new NovPage();
            listener.onUnlockStart(current, novPage);
            listener.onShowCustomAd(new INovUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String adId) {
                }

                @Override
                public void onRewardVerify(NovRewardAdResult result) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (result.isVerified()) {
                            Catalogue.unlock(current.id, index);
                            if (story == current && chapter == index) {
                                read(index);
                            }
                            listener.onUnlockEnd(true, null, current, novPage);
                        } else {
                            listener.onUnlockEnd(false, INovUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED, current, novPage);
                        }
                    });
                }
            });
        }
    }
}
