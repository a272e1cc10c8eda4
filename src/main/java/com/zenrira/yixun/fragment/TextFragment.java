/*
 * Inflates the fragment_text layout as a fixed view and keeps the inflated root in rootView, with
 * no data loading or listeners.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yxrj.meilixiangc.R;

public class TextFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_text, container, false);
        return rootView;
    }
}
