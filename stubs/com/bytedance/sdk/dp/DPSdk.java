// Stand-in for the dp short-video SDK, which no registry serves: init reads the shipped
// catalogue, start reports on the main thread, and the feed shows the catalogue's short videos
// one at a time, a tap moving on to the next.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.Catalogue;
import com.google.gson.JsonArray;

/**
 * Shows the catalogue's video titles as plain text, one at a time, in place of the SDK's video
 * feed. A tap steps to the next title and wraps to the first after the last.
 */
public class DPSdk {
    private static boolean initialized;
    private static boolean started;

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg);
    }

    public static class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            FeedFragment fragment = new FeedFragment();
            return new IDPWidget() {
                @Override
                public Fragment getFragment() {
                    return fragment;
                }

                @Override
                public void destroy() {
                }
            };
        }
    }

    public static void init(Context context, String settingsFile, DPSdkConfig config) {
        Catalogue.root();
        initialized = true;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = initialized;
            listener.onStartComplete(started, started ? "success" : "DPSdk.init has not been called");
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static Factory factory() {
        return new Factory();
    }

    public static class FeedFragment extends Fragment {
        private int position;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            JsonArray videos = Catalogue.array("videos");
            TextView view = new TextView(getContext());
            view.setTextColor(Color.BLACK);
            view.setPadding(24, 24, 24, 24);
            view.setText(videos.get(0).getAsJsonObject().get("title").getAsString());
            view.setOnClickListener(v -> {
                position = (position + 1) % videos.size();
                view.setText(videos.get(position).getAsJsonObject().get("title").getAsString());
            });
            return view;
        }
    }
}
