/*
 * Builds the user profile screen and wires each of its entries to another screen or action.
 * onCreateView picks one of two layouts from the user config template. It fills name, masked
 * phone, UID, level and gold balances from the cached profile, then attaches a click handler to
 * every entry. Most handlers start an activity through CommonUtils. Others write the static
 * GreedySnakeFragment.homeUrl and then switch MainActivity to tab 11. The avatar flow runs in
 * order: openImagePicker, then onActivityResult (request code 1), then getImagePathFromUri, then
 * uploadAvatar, whose callback hops back to the UI thread before reloading userIcon.
 */
package com.zenrira.yixun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.activity.GoodsOrderNotActivity;
import com.zenrira.yixun.activity.HelpActivity;
import com.zenrira.yixun.activity.ImageSliderAdActivity;
import com.zenrira.yixun.activity.RankActivity;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.activity.SubsidygoldActivity;
import com.zenrira.yixun.activity.TransferActivity;
import com.zenrira.yixun.activity.UpdateUserActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.activity.WithdrawLogActivity;
import com.zenrira.yixun.activity.YaoqingActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.AppSettings;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.ContentConfig;
import com.zenrira.yixun.manager.EventTracker;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.activity.PerformanceActivity;
import com.zenrira.yixun.uploadapk.ApkUploader;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ToastHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.meilixiangc.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyFragment extends Fragment {
    /**
     * Profile snapshot taken from AccountManager in onCreateView; every text on the page and the
     * masked phone number come from it.
     */
    private User userInfo;
    /**
     * Copy of the config's banner flag; the banner loads only when this equals 1.
     */
    private int bannerSwitch;
    private BannerAdHelper bannerAd;
    /**
     * Inflated layout. It stays null until onCreateView runs, which is why showBannerAd checks it
     * first.
     */
    private View rootView;
    /**
     * Avatar image. Glide fills it once in onCreateView and again after a successful upload.
     */
    private ImageView userIcon;

    /**
     * Layout selector: 0 uses fragment_my_view with the share UID and dividend rows; any other
     * value uses fragment_my_view_grid, which has no such rows.
     */
    private int mineTemplate = 0;
    /**
     * Placeholder kept as the phone prefix (and suffix below) when the mobile number is null or
     * shorter than 7 characters.
     */
    private String phonePrefix = "1**";
    private String phoneSuffix = "1**";
    private TextView userIdView;
    // 定义分享人UID
    private TextView puidView;
    private TextView agentDividendView;
    private TextView operationDividendView;

    /**
     * Takes no arguments, so all state comes from the singletons read in onCreateView.
     */
    public static MyFragment newInstance() {
        Log.i("TAG","我的页面1");
        return new MyFragment();

    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the start is accepted from any Context, not only an Activity;
     * only the team and performance screens use it.
     */
    private void startActivityInNewTask(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 关键：新任务栈
        context.startActivity(intent);
    }


    /**
     * Looks up the file path of a picked image by querying the content resolver for the MediaStore
     * DATA column. It returns null when the cursor is null, has no first row, or lacks the column;
     * the cursor is closed before either return, and the caller treats null as a failed upload.
     */
    private String getImagePathFromUri(Uri uri) {
        Log.i("TAG","我的页面4");
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            return imagePath;
        }
        return null;
    }

    /**
     * Method reference target for update_avatar; the result comes back through onActivityResult.
     */
    private void onAvatarClick(View v) {
        openImagePicker(); // 打开图片选择器
    }

    /**
     * Opens an ApkUploader dialog, handing it the name TextView and null; what the dialog does
     * with them lives in ApkUploader.
     */
    private void onNameClick(TextView tv, View v) {
        new ApkUploader(getActivity(), tv, null).show();
    }

    /**
     * Builds the H5 order list URL from the API base URL plus the mobile and token, each passed
     * through Uri.encode so characters such as + or & cannot split the query (a token "a+b"
     * becomes "a%2Bb"). The static homeUrl is written before the tab switch, so it is already set
     * when tab 11 is shown.
     */
    private void onOrderClick(View v) {
        GreedySnakeFragment.homeUrl = ApiClient.getBaseUrl() + "h5/index.html#/pages/order/list?autologin=1&mobile=" + Uri.encode(AccountManager.getInstance().getProfile().getMobile()) + "&type=1&token=" + Uri.encode(TokenManager.getInstance().getToken());
        ((MainActivity) getActivity()).navigateToTab(11);
    }

    /**
     * Sends a payment upgrade request with argument 1; no UI follows here.
     */
    private void onPanelClick(View v) {
        AdApi.postPaymentUpgrade(getActivity(), 1);
    }

    // 打开图片选择器
    private void openImagePicker() {
        // Request code 1 must match the check in onActivityResult; change both together.
        Log.i("TAG","我的页面5");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");  // 只允许选择图片
        startActivityForResult(intent, 1);  // 请求码 1
    }


    /**
     * Sends the image file as a multipart form with the part name "avatar" and the file's own
     * name. Both callbacks marshal onto the UI thread before touching views.
     */
    private void uploadAvatar(String imagePath) {
        Log.i("TAG","我的页面3");
        File file = new File(imagePath);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        ApiClient.postWithBody("/api/ad/update_avatar",
                requestBody, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure path only shows a toast; the displayed avatar stays unchanged.
                Utils.runOnUiThread(() -> showUploadFailed());
            }

            @Override
            public void onSuccess(String response) {
                Utils.runOnUiThread(() -> onUploadSuccess(imagePath));
            }

            // isAdded guards against the fragment being detached while the request was in flight;
            // getActivity would otherwise be null for the toast.
            private void showUploadFailed() {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }

            // On success the icon is reloaded from the local file path, not from anything in the
            // server response.
            private void onUploadSuccess(String imagePath) {
                Log.i("Dong_", "onSuccess: imagePath:" + imagePath);
                if (!isAdded()) {
                    return;
                }
                // Glide is bound to this fragment, so the load is tied to the fragment's
                // lifecycle.
                Glide.with(MyFragment.this).load(imagePath).into(userIcon);
                Toast.makeText(getActivity(), "头像更新成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Does nothing before onCreateView has set rootView. Each call creates a new helper, replacing
     * the previous reference.
     */
    public void showBannerAd() {
        if (rootView != null) {
            bannerAd = new BannerAdHelper(getActivity(), rootView);
            bannerAd.loadBanner();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TAG","我的页面2");
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result (code 1, RESULT_OK, non-null URI) is handled; cancelled picks and
        // other request codes are ignored silently.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            // 调用上传头像的方法
            String imagePath = getImagePathFromUri(selectedImageUri);
            // An unresolvable URI shows the failure toast without making any network call.
            if (imagePath == null) {
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadAvatar(imagePath);  // 上传图片
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The template and profile are read fresh on each view creation, so a recreated view
        // reflects the current config. A null profile would fail on the first getter below.
        mineTemplate = UserInfoManager.getInstance().getUserConfig().getTemplateMine();
        userInfo = AccountManager.getInstance().getProfile();
        if (mineTemplate == 0) {
            rootView = inflater.inflate(R.layout.fragment_my_view, container, false);

            puidView = rootView.findViewById(R.id.user_puid);
            // Share UID row, present only in the template-0 layout.
            puidView.setText(String.format("分享人UID: %s", userInfo.getPuid()));


            agentDividendView = rootView.findViewById(R.id.agent_dividend);

            String agent = "无";
            // The city is shown only when the agent flag is exactly 1; any other value shows "无".
            if (userInfo.getAgentDividend() == 1) {
                agent = userInfo.getCity();
            }
            agentDividendView.setText(String.format("城市代理: %s", agent));

            operationDividendView = rootView.findViewById(R.id.operation_dividend);
            String oper = "管理身份: ";
            // Builds the identity label from two flags. With operation=1 and partner=1 it reads
            // "管理身份: 运营+合伙人"; with only partner=1 it reads "管理身份: 合伙人"; with neither it reads
            // "管理身份: 无". The "+" is added only when both flags are set.
            if (userInfo.getOperationDividend() == 1 || userInfo.getPartnerDividends() == 1) {
                if (userInfo.getOperationDividend() == 1) {
                    oper += "运营";
                }
                if (userInfo.getPartnerDividends() == 1) {
                    if (userInfo.getOperationDividend() == 1) {
                        oper += "+";
                    }
                    oper += "合伙人";
                }
            } else {
                oper += "无";
            }
            operationDividendView.setText(oper);

        } else {
            rootView = inflater.inflate(R.layout.fragment_my_view_grid, container, false);
        }
        // These ids are looked up after the branch, so both layouts must contain them.
        userIcon = rootView.findViewById(R.id.user_icon);
        Glide.with(this).load(userInfo.getAvatar()).into(userIcon);
        rootView.findViewById(R.id.update_avatar).setOnClickListener(this::onAvatarClick);

        TextView nameView = rootView.findViewById(R.id.user_name);
        TextView userMobile = rootView.findViewById(R.id.user_mobile);


        String mobile = userInfo.getMobile();
        // Requiring at least 7 characters keeps the 3-character prefix and 4-character suffix from
        // overlapping. For example, "13812345678" gives "138", "5678" and the text "注册号码:
        // 138****5678". A shorter number leaves the view with the layout's own text.
        if (mobile != null && mobile.length() >= 7) {
            phonePrefix = userInfo.getMobile().substring(0, 3); // 提取前三位
            phoneSuffix = userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
            System.out.println("前四位：" + phonePrefix);
            System.out.println("后四位：" + phoneSuffix);

            userMobile.setText(String.format("注册号码: %s", phonePrefix + "****" + phoneSuffix));
        }else{
            // 注册手机号无效
            Log.e("MyFragment", "手机号无效或长度不足");
        }
        rootView.findViewById(R.id.update_name).setOnClickListener(v -> onNameClick(nameView, v));


        // 是否看广告
        bannerSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobBanner();
        if (bannerSwitch == 1) {
            showBannerAd();
        }

        // The gold button switches MainActivity to tab 8 rather than starting an activity. The
        // cast assumes the host is MainActivity.
        Button goldButton = rootView.findViewById(R.id.user_gold_ico);
        goldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigateToTab(8);
            }
        });
        Button withdrawLogButton = rootView.findViewById(R.id.gold_log_but);
        withdrawLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityWithFinish is always called here with false, so this page stays
                // behind the started screen.
                CommonUtils.startActivityWithFinish(getActivity(), WithdrawLogActivity.class, false);
            }
        });
        Button subsidyGoldButton = rootView.findViewById(R.id.subsidygold_but);
        subsidyGoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank type (6 plus a label) is stored in EventTracker before the log screen
                // starts, so it is in place when that screen opens.
                EventTracker.getInstance().setRankType(6, "补贴金币记录");
                CommonUtils.startActivityWithFinish(getActivity(), SubsidygoldActivity.class, false);
            }
        });


        // 获取 LinearLayout 并设置点击事件
        LinearLayout fun1 = rootView.findViewById(R.id.fun1);
        LinearLayout fun2 = rootView.findViewById(R.id.fun2);
        LinearLayout fun3 = rootView.findViewById(R.id.fun3);
        LinearLayout fun4 = rootView.findViewById(R.id.fun4);
        LinearLayout fun5 = rootView.findViewById(R.id.fun5);
        LinearLayout fun6 = rootView.findViewById(R.id.fun6);
        LinearLayout fun7 = rootView.findViewById(R.id.fun7);
        LinearLayout fun8 = rootView.findViewById(R.id.fun8);
        LinearLayout fun9 = rootView.findViewById(R.id.fun9);
        LinearLayout fun10 = rootView.findViewById(R.id.fun10);
        LinearLayout fun12 = rootView.findViewById(R.id.fun12);
        LinearLayout fun11 = rootView.findViewById(R.id.fun11);
        LinearLayout fun13 = rootView.findViewById(R.id.fun13);
        LinearLayout fun14 = rootView.findViewById(R.id.fun14);
        LinearLayout fun15 = rootView.findViewById(R.id.fun15);
        LinearLayout fun16 = rootView.findViewById(R.id.fun16);
        LinearLayout fun17 = rootView.findViewById(R.id.fun17); // 功能17
        LinearLayout fun18 = rootView.findViewById(R.id.fun18); // 功能18
        LinearLayout fun19 = rootView.findViewById(R.id.fun19); // 功能19
        LinearLayout fun20 = rootView.findViewById(R.id.fun20); // 功能20
        LinearLayout fun21 = rootView.findViewById(R.id.fun21); // 功能21
        LinearLayout fun22 = rootView.findViewById(R.id.fun22); // 功能22
        LinearLayout fun23 = rootView.findViewById(R.id.fun23); // 功能23
        LinearLayout fun24 = rootView.findViewById(R.id.fun24); // 功能24
        LinearLayout fun25 = rootView.findViewById(R.id.fun25); // 功能25
        LinearLayout fun26 = rootView.findViewById(R.id.fun26); // 功能26
        LinearLayout fun29 = rootView.findViewById(R.id.fun29); // 功能29
        LinearLayout fun30 = rootView.findViewById(R.id.fun30); // 功能30
        LinearLayout fun31 = rootView.findViewById(R.id.fun31); // 功能31
        LinearLayout fun32 = rootView.findViewById(R.id.fun32);



        // 绑定单个控件事件
        rootView.findViewById(R.id.fun_digndan).setOnClickListener(this::onOrderClick);
        // 功能32
        fun32.setOnClickListener(this::onPanelClick);


        // 功能31：邀请码
        fun31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun31");
                ToastHelper.create(getContext(),"邀请码生成完毕").showToast();
                CommonUtils.startActivityWithFinish(getActivity(), YaoqingActivity.class, false);
            }
        });

        // 功能30：个人设置
        fun30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithFinish(getActivity(), UpdateUserActivity.class, false);
            }
        });

        // 功能29：图片轮播广告
        fun29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithFinish(getActivity(), ImageSliderAdActivity.class, false);
            }
        });

        // 功能26：金币记录
        fun26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().setRankType(6, "金币记录");
                CommonUtils.startActivityWithFinish(getActivity(), RankGoldLogActivity.class, false);
            }
        });

        // 功能21：用户协议
        fun21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user agreement and privacy entries both open ContentActivity. Only the
                // content and title stored in AgreementManager just before the start differ.
                String s = ContentConfig.getInstance().getMainContent();
                AgreementManager.getInstance().setContent(s, getResources().getString(R.string.user_maincontent));
                CommonUtils.startActivityWithFinish(getActivity(), ContentActivity.class, false);
            }
        });

        // 功能22：隐私政策
        fun22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ContentConfig.getInstance().getPrivacyContent();
                AgreementManager.getInstance().setContent(s, getResources().getString(R.string.user_privacycontent));
                CommonUtils.startActivityWithFinish(getActivity(), ContentActivity.class, false);
            }
        });

        // 功能23：显示当前版本
        fun23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this app's own versionName from PackageManager. The NameNotFoundException
                // is only printed, so no toast appears in that case.
                try {
                    PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    CommonUtils.showCustomToast(getActivity(), "当前版本：" + versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // 功能24：退出当前账号
        fun24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is fully delegated to CommonUtils with the host activity.
                CommonUtils.logout(getActivity());
            }
        });

        // 功能1
        fun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun1");
                ((MainActivity) getActivity()).navigateToTab(5);
            }
        });

        // 功能2：我的订单
        fun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun2");
                CommonUtils.startActivityWithFinish(getActivity(), GoodsOrderNotActivity.class, false);
            }
        });

        // 功能3：转帐处理
        fun3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun3");
                CommonUtils.startActivityWithFinish(getActivity(), TransferActivity.class, false);
            }
        });

        fun4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun4");
                ToastHelper.create(getContext(),"邀请码生成完毕").showToast();
                CommonUtils.startActivityWithFinish(getActivity(), YaoqingActivity.class, false);
            }
        });

        // 功能5：帮助
        fun5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun5");
                CommonUtils.startActivityWithFinish(getActivity(), HelpActivity.class, false);

            }
        });

        // 功能6：联系客服
        fun6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun6");
                // Shows a dialog instead of starting an activity.
                CommonUtils.showCustomerServiceDialog(getActivity());
            }
        });

        // 功能7：排行榜
        fun7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun7");
                CommonUtils.startActivityWithFinish(getActivity(), RankActivity.class, false);
            }
        });
        // 功能8：提现中心
        fun8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun8");
                CommonUtils.startActivityWithFinish(getActivity(), AlipayWithdrawlankActivity.class, false);
            }
        });
        // 功能9
        fun9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("fun9");
                CommonUtils.startActivityWithFinish(getActivity(), UserSiteActivity.class, false);
            }
        });

        // One config object is captured here, and the handlers below call its getters at click
        // time.
        AppSettings config = UserInfoManager.getInstance().getUserConfig();

        // 功能10
        fun10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note value becomes the web tab's URL. An empty string shows "待开发" and leaves
                // homeUrl empty without switching tabs.
                GreedySnakeFragment.homeUrl = config.getNote();
                // 地址为空时提示待开发
                if (GreedySnakeFragment.homeUrl.isEmpty()) {
                    CommonUtils.showCustomToast(getActivity(), "待开发");
                } else {
                    ((MainActivity) getActivity()).navigateToTab(11);
                }
            }
        });

        // 功能11
        fun11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 地址为空时提示待开发
                GreedySnakeFragment.homeUrl = config.getHint();
                if (GreedySnakeFragment.homeUrl.isEmpty()) {
                    CommonUtils.showCustomToast(getActivity(), "待开发");
                } else {
                    ((MainActivity) getActivity()).navigateToTab(11);
                }
            }
        });

        TextView userLevel = rootView.findViewById(R.id.user_level);
        // The level name is shown in parentheses here and again later as the 拓客身份 text.
        userLevel.setText(String.format("(%s)", userInfo.getLevelName()));
        Log.i("dong_升级", "升级:" + userInfo.getLevelName());

        fun12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //功能13 跳转我的团队
        fun13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is passed so the helper adds the new-task flag for the team screen.
                startActivityInNewTask(getContext(), MyTeamActivity.class);
            }
        });

        //功能14
        fun14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).navigateToTab(13);

            }
        });

        //功能15
        fun15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop URL is written and tab 11 opens with no emptiness check, unlike fun10
                // and fun11.
                GreedySnakeFragment.homeUrl = config.getShopUrl();
                ((MainActivity) getActivity()).navigateToTab(11);

            }
        });

        //功能16
        fun16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigateToTab(16);

            }
        });

        //功能18
        fun18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigateToTab(10);

            }
        });

        // 功能19：看广告
        fun19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an ad log and shows the success toast right away; nothing here waits for
                // the request's result.
                AdApi.postAdLog();
                CommonUtils.showCustomToast(getActivity(), "看广告成功");

            }
        });


        // The nickname is set late, but on the same nameView instance that the update_name
        // listener already holds.
        nameView.setText(String.format("昵称: %s", userInfo.getUsername()));

        userIdView = rootView.findViewById(R.id.user_id);
        userIdView.setText(String.format("UID : %s", userInfo.getUserId()));

        TextView identityView = rootView.findViewById(R.id.user_dl);
        identityView.setText(String.format("拓客身份: %s", userInfo.getLevelName()));

        TextView goldNumView = rootView.findViewById(R.id.user_gold_num);
        // The gold, over-gold and balance floats go through floatToPlainString before display.
        goldNumView.setText(JsonUtils.floatToPlainString(userInfo.getGold()));

        TextView goldLogView = rootView.findViewById(R.id.gold_log_text);
        goldLogView.setText(JsonUtils.floatToPlainString(userInfo.getOverGold()));


        TextView subsidyGoldView = rootView.findViewById(R.id.subsidygold_text);
        subsidyGoldView.setText(JsonUtils.floatToPlainString(userInfo.getBalance()));

        //功能17
        fun17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config's icon value is passed as the page content under the title "升级条件",
                // which ContentActivity then shows.
                AgreementManager.getInstance().setContent(config.getIcon(), "升级条件");
                CommonUtils.startActivityWithFinish(getActivity(), ContentActivity.class, false);

            }
        });
        //功能20 查看个人业绩
        fun20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same new-task start as fun13, for the performance screen.
                startActivityInNewTask(getContext(), PerformanceActivity.class);
            }
        });

        //功能25
        fun25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fixed address replaces homeUrl before the switch to tab 11.
                GreedySnakeFragment.homeUrl = "http://203.0.113.1/";
                ((MainActivity) getActivity()).navigateToTab(11);

            }
        });

        // The same root is kept in rootView for later showBannerAd calls.
        return rootView;
    }

}
