/*
 * Inflates fragment_sigmob and wires its open_sigmob button to start SigmobActivity.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrira.yixun.activity.SigmobActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.yxrj.meilixiangc.R;

/**
 * The WindMill (Sigmob) ad test page: opens the reward-video test screen.
 */
public class SigmobFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sigmob, container, false);
        // getActivity() is read when the button is tapped, not when the view is made; the final
        // false goes unchanged to CommonUtils.startActivityWithFinish.
        rootView.findViewById(R.id.open_sigmob).setOnClickListener(v ->
                CommonUtils.startActivityWithFinish(getActivity(), SigmobActivity.class, false));
        return rootView;
    }
}
