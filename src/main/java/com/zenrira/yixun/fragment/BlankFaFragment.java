/*
 * Inflates the fragment_blank_fa page and wires its shop view to open an in-app web page for the
 * signed-in account.
 */
package com.zenrira.yixun.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.yxrj.meilixiangc.R;

public class BlankFaFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // 加载布局
        rootView  = inflater.inflate(R.layout.fragment_blank_fa, container, false);

        View shopButton = rootView.findViewById(R.id.v_shop);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the address from the API base URL plus the h5 route. The account's mobile
                // number and current token are URL-encoded, so characters such as + or & cannot
                // break the query. The result goes into the static GreedySnakeFragment.homeUrl
                // before navigateToTab(11) is called, so the value is already in place when that
                // tab is shown.
                GreedySnakeFragment.homeUrl =  ApiClient.getBaseUrl()+ "h5/#/?autologin=1&mobile="+Uri.encode(AccountManager.getInstance().getProfile().getMobile())+"&type=0&token="+Uri.encode(TokenManager.getInstance().getToken());
                // getActivity() is cast to MainActivity, so this fragment must be hosted by that
                // activity; under any other host the cast throws ClassCastException.
                MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.navigateToTab(11);
            }
        });
        return rootView;
    }




}
