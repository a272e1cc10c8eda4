/*
 * Runs the registration screen. onCreate binds the form and fills the invite code, either from a
 * saved value or by polling the clipboard. It also loads a three-level region tree from a bundled
 * JSON asset. The SMS request and the register request both post form data through ApiClient,
 * parse a JSON reply with code and msg, and switch to the UI thread before touching views. The
 * region picker keeps its choice in selectedProvince, selectedCity and selectedDistrict, and the
 * register handler reads those fields. A region label and a picked district are required before
 * the form is sent.
 */
package com.zenrira.yixun.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.AddressItem;
import com.zenrira.yixun.adapter.AddressListAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.ContentConfig;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.yxrj.meilixiangc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RegisterActivity extends AppCompatActivity {
    private Button loginButton;
    private Button sendSmsButton;
    private CheckBox agreeCheckBox;
    private Button registerPhoneButton;
    private EditText mobileEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText repasswordEdit;
    private EditText invitationCodeEdit;
    private EditText smsCodeEdit;
    /**
     * Created in onCreate. Both network failure callbacks dismiss it before reporting the error.
     */
    public LoadingDialog loadingDialog;
    /**
     * Holds the saved code or the latest clipboard text, even text that is not six digits. The
     * form sends the edit field's text, not this value.
     */
    private String inviteCode = null;
    /**
     * Replaced on every clipboard check, so onDestroy can only reach the most recent instance.
     */
    private Handler handler;
    /**
     * Counts clipboard checks that found no clip. Nothing resets it, so once it reaches 50 polling
     * stops for the rest of this activity's life.
     */
    private int retryCount = 1;

    private TextView addressText;
    /**
     * Raw parsed array. addressList below holds the same top-level items, and the picker starts
     * from that list.
     */
    private AddressItem[] addressItems;

    private String lastText = null;

    List<AddressItem> addressList = new ArrayList<>();

    /**
     * Rebuilt each time the picker opens. Its list is swapped between province, city and district
     * levels with setAddresses.
     */
    private AddressListAdapter addressAdapter;
    /**
     * The picker level, as the number of levels tapped so far: 0 lists provinces, 1 cities and 2
     * districts. An item tap increments it before acting, so a first tap makes it 1 and is taken
     * as a province.
     */
    private int selectedLevel = 0;
    /**
     * Choosing a province clears city and district, and choosing a city clears district. So
     * whenever selectedDistrict is non-null, both parents are set as well.
     */
    AddressItem selectedProvince = null;
    AddressItem selectedCity = null;
    AddressItem selectedDistrict = null;


    /**
     * Only checks that the number is non-empty; length is checked only on register. A reply code
     * other than 0 shows msg and starts a 60 s countdown on the button. Code 0 only shows msg.
     */
    private void sendSmsCode() {
        String mobile = mobileEdit.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {

            // 发送POST请求到获取验证码的API
            String requestUrl = "/api/sms/send";
            // The event value register tells the SMS endpoint which flow the code is for. The same
            // mobile value is sent again with the register form.
            RequestBody requestBody = new FormBody.Builder()
                    .add("mobile", mobile)
                    .add("event","register")
                    .build();

            ApiClient.postWithBody(requestUrl, requestBody, new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 处理失败情况
                    loadingDialog.dismiss();
                    // runOnUiThread keeps the toast on the main thread, whichever thread ApiClient
                    // calls back on.
                    runOnUiThread(() -> CommonUtils.showCustomToast(RegisterActivity.this, "网络请求失败"));
                }

                @Override
                public void onSuccess(final String response) {
                    // 处理成功情况
                    Gson gson = new Gson();
                    // Expects a JSON object with both code and msg. A missing key makes get return
                    // null, and the getAs call on the next line then throws.
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    final  int  code = jsonObject.get("code").getAsInt();
                    final  String  msg = jsonObject.get("msg").getAsString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(code == 0){
                                CommonUtils.showCustomToast(RegisterActivity.this,msg);

                            }else{
                                CommonUtils.showCustomToast(RegisterActivity.this,msg);

                                // 创建倒计时器
                                new CountDownTimer(60000, 1000) {
                                    // Called about once a second. Integer division turns, for
                                    // example, 42950 ms left into the label 42. The button stays
                                    // disabled on every tick and is enabled again only in
                                    // onFinish.
                                    public void onTick(long millisUntilFinished) {
                                        sendSmsButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
                                        sendSmsButton.setEnabled(false);
                                        Log.i("Dev_注册", "验证码:" + millisUntilFinished / 1000);
                                    }

                                    // After 60 s the button is enabled again, so the user can
                                    // request a new code.
                                    public void onFinish() {
                                        Log.i("Dev_注册", "结束:");
                                        sendSmsButton.setText("重新发送验证码");
                                        sendSmsButton.setEnabled(true);
                                    }
                                }.start();

                            }
                        }
                    });

                }
            });
        }


    }

    // 加载地址数据
    private void loadAddressData() {
        // Reads the whole asset line by line into one string. Line breaks are dropped, which the
        // JSON parser does not need.
        try {
            InputStream is = getAssets().open("data/address.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            reader.close();
            String json = jsonBuilder.toString();
            // An empty file leaves addressList as it was. Otherwise the list is cleared first, so
            // calling this again does not add the provinces twice.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                // The picker later reads each item's name and walks its children list for cities,
                // then districts.
                addressItems = gson.fromJson(json, AddressItem[].class);
                addressList.clear();
                for (int i = 0; i < addressItems.length; i++) {
                    addressList.add(addressItems[i]);
                }
            }

            Log.d("地区选择", json);

        } catch (IOException e) {
            // On a read failure addressList keeps its old contents, which may be empty, and the
            // picker then has nothing to list.
            e.printStackTrace();
            Log.d("地区选择出错", e.getMessage());

        }
    }

    private void onLoginClick(View v) {
        // Passes true for the last argument, while both agreement handlers below pass false for
        // it.
        CommonUtils.startActivityWithFinish(this,LoginActivity.class,true);
    }

    private void onSendSmsClick(View v) {

        sendSmsCode();
    }

    private void onPrivacyClick(View v) {


        // The privacy text comes from the shared ContentConfig singleton, not from this screen.
        String privacyContent = ContentConfig.getInstance().getPrivacyContent();

        // The text and its title string are stored in the AgreementManager singleton before
        // ContentActivity is started, so they are in place before that screen opens.
        AgreementManager.getInstance().setContent(privacyContent,getResources().getString(R.string.user_privacycontent));        // Handle privacy policy click
        CommonUtils.startActivityWithFinish(this,ContentActivity.class,false);

    }

    private void onMainContentClick(View v) {
        // Handle main content click

        String registContent = ContentConfig.getInstance().getMainContent();
        // Same pattern as the privacy link, but with the main agreement text and its own title
        // string.
        AgreementManager.getInstance().setContent(registContent,getResources().getString(R.string.user_maincontent));
        CommonUtils.startActivityWithFinish(this,ContentActivity.class,false);
    }

    /**
     * Checks the agreement box first, then the fields in a fixed order, and shows only the first
     * rule that fails. If all pass, it posts the form to the register endpoint. Reply code 1 opens
     * the login screen; any other code shows msg.
     */
    private void onRegisterClick(View v) {
        // Handle register click


        if(agreeCheckBox.isChecked()){
            String mobile = mobileEdit.getText().toString();
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String repassword = repasswordEdit.getText().toString();
            String invitationCode = invitationCodeEdit.getText().toString();
            String smsCode = smsCodeEdit.getText().toString();
            // May be null at this point. The district check below guarantees all three are set
            // before they are added to the form, because a district can only be picked under a
            // chosen province and city.
            String province = selectedProvince != null ? selectedProvince.getName() : null;
            String city = selectedCity != null ? selectedCity.getName() : null;
            String district = selectedDistrict != null ? selectedDistrict.getName() : null;

            if (TextUtils.isEmpty(mobile)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"手机号不能为空");
            } else if (TextUtils.isEmpty(username)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"昵称不能为空");
            } else if (mobile.length() !=11){
                CommonUtils.showCustomToast(RegisterActivity.this,"请输入正确的手机号");
            } else if (TextUtils.isEmpty(password)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"密码不能为空");
            } else if (TextUtils.isEmpty(repassword)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"确认密码不能为空");
            } else if (!password.equals(repassword)){
                CommonUtils.showCustomToast(RegisterActivity.this,"密码和确认密码不同");
            } else if (TextUtils.isEmpty(invitationCode)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"邀请码不能为空");
            } else if (TextUtils.isEmpty(smsCode)) {
                CommonUtils.showCustomToast(RegisterActivity.this,"验证码不能为空");
            } else if (TextUtils.isEmpty(addressText.getText().toString()) || selectedDistrict == null) {
                CommonUtils.showCustomToast(RegisterActivity.this,"区域不能为空");
            } else {

                // Every other field is always sent. oaid is added only when it is present and
                // non-empty.
                String oaid = DeviceIdManager.getInstance().getOaid();

                FormBody.Builder requestBodyBuilder = new FormBody.Builder()
                        .add("mobile", mobile)
                        .add("username", username)
                        .add("password", password)
                        .add("code", invitationCode)
                        .add("smscode", smsCode)
                        .add("province", province)
                        .add("city", city)
                        .add("district",district);
                if (oaid != null && !oaid.isEmpty()) {
                    requestBodyBuilder.add("oaid", oaid);
                }
                RequestBody requestBody = requestBodyBuilder.build();


                // 发送POST请求到注册API
                String requestUrl = "/api/user/register";
                // The failure path matches the SMS request: dismiss the dialog and show a toast on
                // the UI thread.
                ApiClient.postWithBody(requestUrl, requestBody, new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 处理失败情况
                        loadingDialog.dismiss();
                        runOnUiThread(() -> CommonUtils.showCustomToast(RegisterActivity.this, "网络请求失败"));
                    }

                    @Override
                    public void onSuccess(final String response) {
                        // 处理成功情况
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                        // Logs the whole parsed reply before code and msg are read from it.
                        Log.i("Dev_注册", "注册结果:" + jsonObject);
                        final  int  code = jsonObject.get("code").getAsInt();
                        final  String  msg = jsonObject.get("msg").getAsString();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Code 1 means success here. The form stays open with msg shown
                                // for every other value.
                                if(code == 1){
                                    CommonUtils.startActivityWithFinish(RegisterActivity.this,LoginActivity.class,true);

                                }else{
                                    CommonUtils.showCustomToast(RegisterActivity.this,msg);
                                }
                            }
                        });



                    }

                });
            }
        }else{
            CommonUtils.showCustomToast(RegisterActivity.this,"请勾选同意用户协议");
        }
    }

    /**
     * Builds a new bottom sheet and adapter over addressList on every call, always starting at the
     * province level. The header rows show any earlier choice. An item tap moves down one level,
     * and a header tap goes back to that level. Example: tap a province, then a city, then a
     * district; the label becomes "P,C,D" and the sheet closes.
     */
    private  void  showAddressPicker (){

        // Reset so the counter matches the list, which always opens on provinces.
        selectedLevel = 0;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cy_mine_address_list, null);
        RecyclerView addressListView = view.findViewById(R.id.rv_content);

        LinearLayout provinceRow = view.findViewById(R.id.cl_1);
        TextView provinceText = view.findViewById(R.id.tv_1);
        // Header rows show the previous selection, so the user can see it before choosing again.
        if(selectedProvince!=null){
            provinceText.setText(selectedProvince.getName());

        }
        LinearLayout cityRow = view.findViewById(R.id.cl_2);
        TextView cityText = view.findViewById(R.id.tv_2);
        LinearLayout cityArrow = view.findViewById(R.id.iv_shi);
        if(selectedCity==null){
            cityRow.setVisibility(View.GONE);
            cityArrow.setVisibility(View.GONE);

        }else{
            cityRow.setVisibility(View.VISIBLE);
            cityArrow.setVisibility(View.VISIBLE);
            cityText.setText(selectedCity.getName());

        }
        LinearLayout districtRow = view.findViewById(R.id.cl_3);
        LinearLayout districtArrow = view.findViewById(R.id.iv_qu);
        TextView districtText = view.findViewById(R.id.tv_3);
        if(selectedDistrict==null){
            districtRow.setVisibility(View.GONE);
            districtArrow.setVisibility(View.GONE);
        }else{
            districtRow.setVisibility(View.VISIBLE);
            districtText.setText(selectedDistrict.getName());
        }

        addressAdapter = new AddressListAdapter(this, addressList, new AddressListAdapter.OnAddressClickListener() {
            @Override
            public void onItemClick(int position, AddressItem address) {

                selectedLevel++;
                // Every item tap sets all header labels back to black. Only a header-row tap
                // colours one of them main_green.
                provinceText.setTextColor(getResources().getColor(R.color.black));
                cityText.setTextColor(getResources().getColor(R.color.black));
                districtText.setTextColor(getResources().getColor(R.color.black));

                if (1 == selectedLevel) {
                    provinceText.setText(address.getName());
                    selectedProvince = address;
                    // The list switches to this province's cities, and the city row appears empty
                    // until a city is chosen.
                    addressAdapter.setAddresses(address.getChildren());
                    cityText.setText("");
                    districtText.setText("");

                    cityRow.setVisibility(View.VISIBLE);
                    cityArrow.setVisibility(View.VISIBLE);
                    districtRow.setVisibility(View.GONE);
                    districtArrow.setVisibility(View.GONE);

                    // Clearing city and district here keeps any later district inside the province
                    // shown now.
                    selectedCity = null;
                    selectedDistrict = null;

                } else if (2 == selectedLevel) {

                    cityText.setText(address.getName());
                    districtText.setText("");
                    districtRow.setVisibility(View.VISIBLE);
                    districtArrow.setVisibility(View.VISIBLE);
                    selectedCity = address;
                    selectedDistrict = null;
                    // Switches the list to this city's districts for the third tap.
                    addressAdapter.setAddresses(address.getChildren());

                } else if (3 == selectedLevel) {

                    selectedDistrict = address;
                    // Both parents are non-null here because levels 1 and 2 set them in order. For
                    // example, names A, B and C give "A,B,C".
                    addressText.setText(selectedProvince.getName()+","+selectedCity.getName()+","+selectedDistrict.getName());

                    bottomSheetDialog.dismiss();
                }

            }
        });

        provinceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to provinces without clearing the choices. The next item tap is then
                // taken as a province and clears city and district.
                addressAdapter.setAddresses(addressList);
                selectedLevel = 0;
                provinceText.setTextColor(getResources().getColor(R.color.main_green));
                cityText.setTextColor(getResources().getColor(R.color.black));
                districtText.setTextColor(getResources().getColor(R.color.black));
            }
        });

        cityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the city list only when a province with children exists. Otherwise the
                // list and level stay as they were, although the city label is still highlighted.
                if(selectedProvince!=null){
                    if(selectedProvince.getChildren()!=null){

                        addressAdapter.setAddresses(selectedProvince.getChildren());
                        selectedLevel = 1;

                    }
                }
                provinceText.setTextColor(getResources().getColor(R.color.black));
                cityText.setTextColor(getResources().getColor(R.color.main_green));
                districtText.setTextColor(getResources().getColor(R.color.black));
            }
        });

        districtRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the city row, one level down. It needs a chosen city with children, and
                // it sets level 2 so the next tap picks a district.
                if(selectedCity!=null){
                    if(selectedCity.getChildren()!=null){

                        addressAdapter.setAddresses(selectedCity.getChildren());
                        selectedLevel = 2;

                    }
                }
                provinceText.setTextColor(getResources().getColor(R.color.black));
                cityText.setTextColor(getResources().getColor(R.color.black));
                districtText.setTextColor(getResources().getColor(R.color.main_green));
            }
        });

        // A one-column staggered grid lays the items out as a plain vertical list.
        addressListView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        // With no item animator, swapping in a whole new level shows no change animations.
        addressListView.setItemAnimator(null);
        addressListView.setAdapter(addressAdapter);

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

    }
    /**
     * Reads the clipboard 3 s after the call and fills the invite code field only if the text is
     * exactly six digits. An empty clipboard reschedules the check while the profile ban time is
     * not 1. retryCount starts at 1 and is bumped before the < 50 test, so there are at most 49
     * checks, the last one 147 s after the first.
     */
    public  void  checkClipboardInviteCode (){
        // A Handler made with no Looper argument uses the calling thread's looper. That is the
        // main thread, both from onCreate and from this handler's own posted runnable.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }

                // Only the no-clip branch schedules another check. A clip whose text is missing or
                // not six digits ends the polling.
                if(clipboardManager.hasPrimaryClip()){
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item itemAt = clipData.getItemAt(0);
                        CharSequence text = itemAt.getText();
                        if (text != null) {
                            inviteCode = String.valueOf(text);
                            Log.d("Dev_注册", "邀请码：" + inviteCode);
                            // For example, "123456" fills the field, while "12345" or "a23456"
                            // only log the result.
                            if(isSixDigitCode(inviteCode)){
                                invitationCodeEdit.setText(String.format(inviteCode));
                                System.out.println("是六位数！");

                            }else
                                System.out.println("不是六位数！");
                        }

                    }
                }else {
                    // 剪贴板没有内容时稍后重新检查
                    if(AccountManager.getInstance().getProfile().getBanTime() !=1){

                        retryCount++;
                        if(retryCount<50){
                            // This only schedules a new delayed runnable and then returns, so the
                            // call stack does not grow with each retry.
                            checkClipboardInviteCode();

                        }
                    }
                }
            }
        },3000L);
    }

    /**
     * Returns false for null. In Java's default mode \d matches only ASCII 0 to 9, so full-width
     * digits fail.
     */
    public boolean isSixDigitCode(String code) {
        if (code == null) {
            return false;
        }
        return code.length() == 6 && code.matches("\\d{6}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before the invite code logic, which writes into invitationCodeEdit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        loginButton = findViewById(R.id.Log_in);
        loginButton.setOnClickListener(this::onLoginClick);

        agreeCheckBox = findViewById(R.id.checkbox);
        registerPhoneButton = findViewById(R.id.register_phone);
        mobileEdit = findViewById(R.id.mobile);
        usernameEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        repasswordEdit = findViewById(R.id.repassword);
        invitationCodeEdit = findViewById(R.id.invitation_code);
        smsCodeEdit = findViewById(R.id.sms_code);
        addressText = findViewById(R.id.invitation_address);

        InviteCodeManager inviteCodeManager = new InviteCodeManager(this);

        String savedInviteCode = inviteCodeManager.getSavedInviteCode();

        // A non-empty saved code wins, and the clipboard is not polled at all. Otherwise the first
        // clipboard check runs 3 s from now.
        if (savedInviteCode != null && !savedInviteCode.isEmpty()) {

            inviteCode = savedInviteCode;
            invitationCodeEdit.setText(String.format(savedInviteCode));

        }else {
            checkClipboardInviteCode();

        }

        sendSmsButton = findViewById(R.id.send_sms_code);
        sendSmsButton.setOnClickListener(this::onSendSmsClick);

        loadingDialog = new LoadingDialog(this);

        TextView privacyPolicyView = findViewById(R.id.privacy_policy);
        TextView mainContentView = findViewById(R.id.maincontent);

        privacyPolicyView.setOnClickListener(this::onPrivacyClick);
        mainContentView.setOnClickListener(this::onMainContentClick);
        registerPhoneButton.setOnClickListener(this::onRegisterClick);

        // Runs on the main thread before the label gets its click listener, so the picker cannot
        // open before this load has run.
        loadAddressData();

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPicker();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clipboard is no longer checked once the screen is gone.
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler. Earlier
            // handlers need no cleanup, because each already ran its single posted check.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
