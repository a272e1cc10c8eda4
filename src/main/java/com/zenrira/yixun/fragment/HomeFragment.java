/*
 * Inflates the fragment_home layout and adds no behaviour of its own.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yxrj.meilixiangc.R;

/**
 * 首页: the app's welcome page.
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
