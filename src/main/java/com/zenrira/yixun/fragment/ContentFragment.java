/*
 * Shows either a progress spinner or a plain text list. onCreateView finds both views and shows
 * any items set earlier, or the spinner if there are none. It then calls the ready listener, if
 * one is present, so the caller can push data with showItems. showLoading and showItems touch the
 * views directly, so before onCreateView they throw NullPointerException.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yxrj.meilixiangc.R;

public class ContentFragment extends Fragment {
    private String[] items;
    private ProgressBar progressBar;
    private ListView listView;
    private OnContentReadyListener listener;

    public interface OnContentReadyListener {
        void onReady();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showItems(String[] items) {
        this.items = items;
        // Each string becomes one row using the platform's simple_list_item_1 layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        listView = view.findViewById(R.id.list_view);
        // A null or empty array counts as not loaded and shows the spinner. Items kept from an
        // earlier view are shown again.
        if (items != null && items.length > 0) {
            showItems(items);
        } else {
            showLoading();
        }
        if (listener != null) {
            listener.onReady();
        }
        return view;
    }
}
