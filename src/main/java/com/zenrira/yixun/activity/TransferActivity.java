/*
 * Hosts a TransferFragment in the transfer container, under a back button.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.fragment.TransferFragment;
import com.yxrj.meilixiangc.R;

/**
 * 转帐处理: the screen that holds the transfer page.
 */
public class TransferActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        CommonUtils.bindBackButton(this);
        // The fragment is added only on first creation. After a recreation with saved state, the
        // fragment manager restores the existing fragment, and adding again would stack a second
        // copy. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.transfer_container, new TransferFragment())
                    .commitNow();
        }
    }
}
