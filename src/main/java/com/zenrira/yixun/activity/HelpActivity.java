/*
 * Shows the help text from the user config, read through getEmailContact and rendered as HTML, and
 * opens the customer service dialog when the contact button is tapped.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.UserInfoManager;
import com.yxrj.meilixiangc.R;

/**
 * 帮助: the help and contact text from the config, and a way to the customer service.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        CommonUtils.bindBackButton(this);
        String help = UserInfoManager.getInstance().getUserConfig().getEmailContact();
        TextView helpText = findViewById(R.id.help_text);
        // A null config value becomes an empty string so Html.fromHtml gets a string. Legacy mode
        // separates block elements with blank lines.
        helpText.setText(Html.fromHtml(help == null ? "" : help, Html.FROM_HTML_MODE_LEGACY));
        findViewById(R.id.contact_service).setOnClickListener(v -> CommonUtils.showCustomerServiceDialog(this));
    }
}
