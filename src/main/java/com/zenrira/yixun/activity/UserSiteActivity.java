/*
 * Builds the user settings screen, where seven LinearLayout rows share one click listener that
 * switches on the view id. The rows open the withdrawal screen, show a customer-service dialog
 * with copy support, show the user agreement or privacy policy, open the contact dialog, show the
 * installed version, or log out. The two document rows both open ContentActivity and hand their
 * text over through the AgreementManager singleton. onCreate resets that singleton to empty
 * strings before any row can be tapped.
 */
package com.zenrira.yixun.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.ContentConfig;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.yxrj.meilixiangc.R;

public class UserSiteActivity extends AppCompatActivity {
    private LinearLayout withdrawIcon;
    private LinearLayout helpIcon;
    private LinearLayout userAgreementIcon;
    private LinearLayout privacyPolicyIcon;
    private LinearLayout contactUsIcon;
    private LinearLayout checkUpdateIcon;
    private LinearLayout logoutIcon;

    private String servicePhone = "13800000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_site);
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setWarmOrangeStatusBar();
        CommonUtils.bindBackButton(this);

        // 初始化图标
        withdrawIcon = findViewById(R.id.withdraw_icon);
        helpIcon = findViewById(R.id.help_icon);
        userAgreementIcon = findViewById(R.id.user_agreement_icon);
        privacyPolicyIcon = findViewById(R.id.privacy_policy_icon);
        contactUsIcon = findViewById(R.id.contact_us_icon);
        checkUpdateIcon = findViewById(R.id.check_update_icon);
        logoutIcon = findViewById(R.id.logout_icon);
        // Clears both shared AgreementManager strings on each creation; the document rows set them
        // again before each launch.
        AgreementManager.getInstance().setContent("","");
        // 设置点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all seven rows; a view id outside these cases does nothing.
                switch (v.getId()) {
                    case R.id.withdraw_icon:
                        CommonUtils.startActivityWithFinish(UserSiteActivity.this,AlipayWithdrawlankActivity.class,false);
                        break;
                    case R.id.help_icon:
                        // The message renders the getEmailContact string as HTML in legacy mode;
                        // the positive button only dismisses, and the neutral button copies.
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserSiteActivity.this);
                        builder.setTitle("欢迎加入官方客服群")
                                .setPositiveButton("知道了", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        builder.setMessage(Html.fromHtml(UserInfoManager.getInstance().getUserConfig().getEmailContact(), Html.FROM_HTML_MODE_LEGACY))
                                .setNeutralButton("复制", (dialog, which) -> {
                                    copyToClipboard(dialog, which);
                                })
                                .show();
                        break;
                    case R.id.user_agreement_icon:
                        // The content is copied from ContentConfig into AgreementManager before
                        // ContentActivity starts, so it is already in place when the new screen is
                        // created; the second argument is a string resource.
                        String maincontent = ContentConfig.getInstance().getMainContent();
                        AgreementManager.getInstance().setContent(maincontent,getResources().getString(R.string.user_maincontent));
                        CommonUtils.startActivityWithFinish(UserSiteActivity.this, ContentActivity.class, false);
                        break;
                    case R.id.privacy_policy_icon:
                        // Same hand-off as the agreement row, with the privacy content and its own
                        // string resource.
                        String privacycontent = ContentConfig.getInstance().getPrivacyContent();
                        AgreementManager.getInstance().setContent(privacycontent,getResources().getString(R.string.user_privacycontent));
                        CommonUtils.startActivityWithFinish(UserSiteActivity.this, ContentActivity.class, false);
                        break;
                    case R.id.contact_us_icon:
                        CommonUtils.showCustomerServiceDialog(UserSiteActivity.this);
                        break;
                    case R.id.check_update_icon:
                        try {
                            // Flag 0 asks only for basic package info, which includes the
                            // installed versionName.
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            String version = pInfo.versionName;
                            CommonUtils.showCustomToast(UserSiteActivity.this,"当前版本："+version);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.logout_icon:
                        CommonUtils.logout(UserSiteActivity.this);
                        break;
                }
            }

            // Copies the getEmailContact string as stored, not its rendered HTML, under the clip
            // label "label", then confirms with a short toast.
            private void copyToClipboard(DialogInterface dialog, int which) {
                // 将文本添加到剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", UserInfoManager.getInstance().getUserConfig().getEmailContact());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(UserSiteActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }

        };

        // 为每个图标设置点击事件监听器
        withdrawIcon.setOnClickListener(clickListener);
        // Every row gets the same listener instance, whose switch tells them apart.
        helpIcon.setOnClickListener(clickListener);
        userAgreementIcon.setOnClickListener(clickListener);
        privacyPolicyIcon.setOnClickListener(clickListener);
        contactUsIcon.setOnClickListener(clickListener);
        checkUpdateIcon.setOnClickListener(clickListener);
        logoutIcon.setOnClickListener(clickListener);
    }
}
