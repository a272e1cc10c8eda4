/*
 * Shows the fixed fragment_transfer layout. In onCreate it copies the strings stored under param1
 * and param2 in its arguments, when arguments exist. onCreateView inflates the layout without
 * reading either string.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yxrj.meilixiangc.R;

public class TransferFragment extends Fragment {
    private String firstParam;
    private String secondParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or when a key is absent, the matching field stays null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer, container, false);
    }
}
