package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.AgreementManager;
import com.yxrj.meilixiangc.R;

/**
 * Shows the title and the (HTML) text that the opening screen put in AgreementManager: the user
 * agreement, the privacy policy or the upgrade conditions.
 */
public class ContentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        CommonUtils.bindBackButton(this);
        TextView titleView = findViewById(R.id.content_title);
        TextView textView = findViewById(R.id.content_text);
        titleView.setText(AgreementManager.getInstance().getTitle());
        String content = AgreementManager.getInstance().getContent();
        textView.setText(Html.fromHtml(content == null ? "" : content, Html.FROM_HTML_MODE_LEGACY));
    }
}
