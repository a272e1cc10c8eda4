/*
 * Inflates the user-center layout and looks up nine row views, fun1 through fun9, keeping each in
 * its own field. No listeners, data or network calls are attached here, so the rows show only what
 * the layout itself defines.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.yxrj.meilixiangc.R;

/**
 * 用户中心页
 */
public class UserCenterFragment extends Fragment {
    private View rootView;
    private LinearLayout fun5Layout;
    private LinearLayout fun4Layout;
    private LinearLayout fun3Layout;
    private LinearLayout fun2Layout;
    private LinearLayout fun1Layout;
    private LinearLayout fun6Layout;
    private LinearLayout fun7Layout;
    private LinearLayout fun8Layout;
    private LinearLayout fun9Layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_user_center, container, false);
        // Each ID is looked up inside fragment_user_center only; an ID not present in that layout
        // leaves its field null.
        fun1Layout = rootView.findViewById(R.id.fun1);
        fun2Layout = rootView.findViewById(R.id.fun2);
        fun3Layout = rootView.findViewById(R.id.fun3);
        fun4Layout = rootView.findViewById(R.id.fun4);
        fun5Layout = rootView.findViewById(R.id.fun5);
        fun6Layout = rootView.findViewById(R.id.fun6);
        fun7Layout = rootView.findViewById(R.id.fun7);
        fun8Layout = rootView.findViewById(R.id.fun8);
        fun9Layout = rootView.findViewById(R.id.fun9);
        return rootView;
    }
}
