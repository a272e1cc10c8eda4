/*
 * Static helpers for the app's activities, grouped around shared state: the login token is kept
 * both in TokenManager memory and under key "token" in the "MyPrefs" SharedPreferences, and
 * isTokenEmpty, saveToken, logout and handleLoginResponse keep the two copies in step. Several
 * helpers call server endpoints through ApiClient and act only in the success callback; failures
 * are ignored. Others read JSON fields with defaults, open system settings screens, show dialogs
 * and toasts, or run a countdown. The invitation poster is built in stages:
 * generateInvitationPoster encodes a QR code and loads the background, the invitation name request
 * completes in InvitationCallback, and InvitationPosterTask then calls composePoster and
 * saveBitmap. The imageCacheDir and posterFile fields must be set before that chain starts.
 */
package com.zenrira.yixun.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenrira.yixun.App;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.ContentConfig;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.utils.DebugLog;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.meilixiangc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CommonUtils {

    /**
     * Folder that saveBitmap writes JPEG files into. It is created there if absent, but it is
     * dereferenced without a null check, so it must be assigned first.
     */
    public static File imageCacheDir;

    /**
     * Once this file exists, generateInvitationPoster returns at once. It must be non-null before
     * that call.
     */
    public static File posterFile;


    /**
     * The layout must contain a LinearLayout with id back_icon, or this throws; a click on it
     * finishes the activity.
     */
    public static void bindBackButton(Activity activity) {
        LinearLayout backButton = activity.findViewById(R.id.back_icon);
        backButton.setOnClickListener(v -> activity.finish());
    }

    /**
     * Fetches the contact text from /api/ad/contactqq and shows it in a dialog. The dialog is
     * built inside runOnUiThread so it is created on the UI thread whichever thread delivers the
     * callback.
     */
    public static void showCustomerServiceDialog(Activity activity) {
        ApiClient.get("/api/ad/contactqq", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject rootObject = new Gson().fromJson(response, JsonObject.class);
                // A missing or JSON-null "data" field throws here, so no dialog appears.
                String qq = rootObject.get("data").getAsString();

                Log.i("TAG", "客服联系: " + qq);

                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("欢迎加入官方客服群")
                            .setPositiveButton("知道了", (dialog, which) -> {
                                dialog.dismiss();

                            });

                    // The message is rendered as HTML, and the copy button copies the text it shows.
                    builder.setMessage(Html.fromHtml(qq, Html.FROM_HTML_MODE_LEGACY))
                            .setNeutralButton("复制", (dialog, which) -> {
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", Html.fromHtml(qq, Html.FROM_HTML_MODE_LEGACY).toString());
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                            })
                            .show();
                });
            }

            // A failed request shows nothing to the user.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


    /**
     * Receiver for startCountDown: onTick gets the remaining milliseconds about once per second,
     * and onFinish runs once at the end.
     */
    public interface CountDownCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }


    /**
     * Loads the main text and the privacy text and stores them in the ContentConfig singleton. On
     * failure, or if either field is missing, setContent is never called and earlier content
     * stays.
     */
    public static void fetchContent() {

        ApiClient.get("/api/ad/getContent", new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(String response) {

                JsonObject rootObject = new Gson().fromJson(response, JsonObject.class);

                JsonObject dataObject = rootObject.get("data").getAsJsonObject();

                String main = dataObject.get("maincontent").getAsString();

                String privatecontent = dataObject.get("privacycontent").getAsString();

                ContentConfig.getInstance().setContent(main, privatecontent);
            }


            @Override
            public void onFailure(Call call, IOException e) {
            }
        });


    }

    /**
     * Optional numeric fields read as 0 when the key is absent or JSON null; a value that is
     * present but not numeric still throws from getAsInt.
     */
    public static int getJsonInt(JsonObject object, String key) {
        if (object.has(key)) {
            JsonElement element = object.get(key);
            if (element != null && !element.isJsonNull()) {
                return element.getAsInt();
            }
        }
        return 0;  // 默认值为0
    }


    public static Activity getActivity() {
        return App.getInstance().getCurrentActivity();
    }

    /**
     * Returns "" for a missing or null key; a number comes back as its text, so 5 gives "5".
     */
    public static String getJsonString(JsonObject object, String key) {
        if (object.has(key)) {
            JsonElement element = object.get(key);
            if (element != null && !element.isJsonNull()) {
                return object.get(key).getAsString();
            }
        }
        return "";
    }

    /**
     * The flag is a boxed Boolean, so passing null throws when it is unboxed. When true, the
     * source activity finishes after the start request.
     */
    public static void startActivityWithFinish(Activity fromActivity, Class toActivityClass, Boolean finish) {
        Intent intent = new Intent(fromActivity, toActivityClass);
        fromActivity.startActivity(intent);
        if (finish) {
            fromActivity.finish();
        }
    }

    public static void openDevSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        activity.startActivity(intent);
    }

    public static void openLocationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * The "package" URI points the details screen at this app's own package. NEW_TASK lets the
     * settings screen start in its own task.
     */
    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Reconciles the memory and saved tokens and returns true only when neither holds a token. A
     * saved-only token is copied into memory. If the two differ, the memory token wins and is
     * written to prefs. A memory-only token is saved. Equal tokens return false with no write.
     */
    public static Boolean isTokenEmpty(Context context) {
        String memoryToken = TokenManager.getInstance().getToken();

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String savedToken = sharedPreferences.getString("token", "");
        // Example: memory "" and saved "abc" gives memory "abc" and false.
        if (savedToken != null && !savedToken.isEmpty() && (memoryToken == null || memoryToken.isEmpty())) {
            TokenManager.getInstance().setToken(savedToken);
            return false;
        }
        // Example: memory "new" and saved "old" writes "new" to prefs and returns false.
        if (memoryToken != null && savedToken != null && !memoryToken.isEmpty() && !savedToken.isEmpty() && !memoryToken.equals(savedToken)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("token", memoryToken);
            editor.apply();
            return false;
        }
        if (memoryToken != null && !memoryToken.isEmpty()) {
            // Reached when the saved token is empty or equal to memory; only the empty case needs
            // a write.
            if (savedToken.isEmpty()) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", memoryToken);
                editor.apply();
            }
            return false;
        }

        return true;
    }

    /**
     * Returns 32 lowercase hex characters, two per digest byte. %02x prints a negative byte such
     * as -1 as "ff". It returns "" if MD5 is unavailable, and a null string throws.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] messageDigest = digest.digest();


            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Draws onto a copy the size of the background, so the input bitmaps are left unchanged. All
     * offsets and text sizes are fixed pixel values. Example: a 3000x6000 background with a
     * 2000x2000 QR puts the code at left 500, top 6000-2000-1000=3000.
     */
    static Bitmap composePoster(Bitmap background, Bitmap qrCodeBitmap, String invitationCode, String invitationName) {
        Bitmap combinedBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(combinedBitmap);

        // 绘制背景
        canvas.drawBitmap(background, 0, 0, null);

// 绘制二维码
        int qrCodeLeft = (background.getWidth() - qrCodeBitmap.getWidth()) / 2;
        // The QR's bottom edge sits 1000 px above the poster's bottom edge.
        int qrCodeTop = background.getHeight() - qrCodeBitmap.getHeight() - 1000;
        canvas.drawBitmap(qrCodeBitmap, qrCodeLeft, qrCodeTop, null);


// 绘制邀请码文字
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK); // 修改文字颜色
        textPaint.setTextSize(150); // 根据图片大小和布局适当调整文字大小

// 计算文字位置
        float textLeft = background.getWidth() / 2f - textPaint.measureText(invitationCode) / 2f;
        float textTop = background.getHeight() / 2f - textPaint.measureText(invitationCode) / 2f - 200; // 根据需要调整文字上方位置

        // drawText takes y as the text baseline, not its top.
        canvas.drawText(invitationCode, textLeft, textTop, textPaint);

// 绘制邀请名称文字
        textPaint.setColor(Color.WHITE); // 修改文字颜色
        textPaint.setTextSize(400); // 根据图片大小和布局适当调整文字大小

// 计算文字位置
        float nameLeft = (background.getWidth() - textPaint.measureText(invitationName)) / 2f;
        // Example: a 6000 px high background puts the name baseline at 3000-1800=1200.
        float nameTop = background.getHeight() / 2f - 1800; // 根据需要调整文字上方位置

        // The name is drawn last with white paint, so it appears above anything drawn earlier at
        // the same spot.
        canvas.drawText(invitationName, nameLeft, nameTop, textPaint);

        return combinedBitmap;
    }

    /**
     * Copies each matrix cell to one pixel: set cells are black and the rest white. RGB_565 has no
     * alpha, so the result is fully opaque.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean bit = matrix.get(x, y);
                bitmap.setPixel(x, y, bit ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes. Width and height are the
     * requested output size in pixels, and encoding failures surface as WriterException.
     */
    private static BitMatrix encodeQrCode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        return writer.encode(content, format, width, height, hints);
    }

    /**
     * Writes imageName + ".jpg" at JPEG quality 100, replacing any file of that name.
     * Try-with-resources closes the stream, and an IO failure is only logged.
     */
    static void saveBitmap(Bitmap bitmap, String imageName) {
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        File imageFile = new File(imageCacheDir, imageName + ".jpg");
        try (FileOutputStream outStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            DebugLog.logAll("图片缓存成功", imageFile.getAbsolutePath());
        } catch (IOException e) {
            DebugLog.logAll("图片缓存失败", e);
        }
    }

    /**
     * Work continues after this returns. The poster is composed and saved only after the
     * invitation name request succeeds, so the file may not exist yet when this returns.
     */
    public static void generateInvitationPoster(Context context) {

        String invitationCode = "邀请码：" + AccountManager.getInstance().getInvitationCode();

        // Skips encoding and the network request entirely once a poster exists.
        if (posterFile.exists()) {
            return;
        }

        // The QR carries the user id and the profile's invitation code as query parameters on the
        // base URL.
        String qrCodeContent = ApiClient.getBaseUrl() + "/index/index/downloadApk?user_id=" + AccountManager.getInstance().getUserId() + "&invitation_code=" + AccountManager.getInstance().getProfile().getInvitationCode();


        try {
            // A 2000x2000 module matrix becomes a 2000x2000 bitmap through toBitmap.
            BitMatrix bitMatrix = encodeQrCode(qrCodeContent, BarcodeFormat.QR_CODE, 2000, 2000);
            Bitmap qrCodeBitmap = toBitmap(bitMatrix);
            Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.haibao);

            // The callback keeps the background, QR bitmap and code text until the name arrives.
            ApiClient.get("/api/ad/invitation_name", new InvitationCallback(background, qrCodeBitmap, invitationCode));
        } catch (Exception e) {
            DebugLog.logAll("邀请码生成错误:" + e);
        }

    }

    /**
     * Writes the current memory token to the same "MyPrefs" key that isTokenEmpty reads.
     */
    public static void saveToken(Context context) {
        String token = TokenManager.getInstance().getToken();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Only on server success does this open the login screen, finish the activity and blank both
     * the memory and the saved token, after which isTokenEmpty returns true. On failure nothing
     * changes and the session stays.
     */
    public static void logout(Activity activity) {

        ApiClient.post("/api/user/logout", new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(String response) {

                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                TokenManager.getInstance().setToken("");
                SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.apply();
            }


            @Override
            public void onFailure(Call call, IOException e) {
            }
        });


    }

    /**
     * On code 1, builds a User from data.userinfo, sets the memory token and stores the profile in
     * AccountManager, then returns true. Any other code shows msg in a toast and returns false.
     * Required fields are read directly and throw when missing, so the profile is not set.
     */
    public static Boolean handleLoginResponse(String response, final Context context) {
        DebugLog.logAll(response);

        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        int code = json.get("code").getAsInt();
        Log.i("TAG", "返回code: " + code);
        // msg is required even on success, or this throws before the code check.
        String msg = json.get("msg").getAsString();
        Log.i("TAG", "用户response: " + response);

        if (code == 1) {
            Log.i("TAG", "code: " + code);

            JsonObject data = json.get("data").getAsJsonObject();
            if (data != null && data.get("userinfo") != null) {
                JsonObject userinfo = data.get("userinfo").getAsJsonObject();
                if (userinfo != null) {
                    int id = userinfo.get("id").getAsInt();
                    int expiretime = userinfo.get("expiretime").getAsInt();
                    int expires_in = userinfo.get("expires_in").getAsInt();
                    float gold = userinfo.get("gold").getAsFloat();
                    int stores = userinfo.get("stores").getAsInt();
                    int puid = userinfo.get("puid").getAsInt();
                    int constraint = userinfo.get("constraint").getAsInt();
                    int requests_number = userinfo.get("requests_number").getAsInt();
                    int bantime = userinfo.get("bantime").getAsInt();
                    int over_gold = userinfo.get("over_gold").getAsInt();
                    int whitelist = userinfo.get("whitelist").getAsInt();
                    String token = userinfo.get("token").getAsString();
                    String salt = userinfo.get("salt").getAsString();
                    String username = userinfo.get("username").getAsString();
                    String nickname = userinfo.get("nickname").getAsString();
                    String mobile = userinfo.get("mobile").getAsString();
                    String avatar = userinfo.get("avatar").getAsString();
                    String oaid = userinfo.get("oaid").getAsString();
                    String alipayaccount = userinfo.get("alipayaccount").getAsString();
                    String alipayname = userinfo.get("alipayname").getAsString();
                    String invitation_code = userinfo.get("invitation_code").getAsString();
                    int identity = userinfo.get("identity").getAsInt();
                    int signIn = userinfo.get("sign_in").getAsInt();
                    int signInTime = userinfo.get("sign_in_time").getAsInt();
                    String levelname = userinfo.get("levelname").getAsString();
                    // The token is set in memory only; saveToken or isTokenEmpty writes it to
                    // prefs.
                    TokenManager.getInstance().setToken(token);
                    // label, balance and manufactory are not read from the response and always
                    // start as "", 0 and "".
                    String label = "";
                    float balance = 0.0f;
                    String manufactory = "";
                    String cycleTime = userinfo.get("cycle_time").getAsString();
                    //版本
                    int version = getJsonInt(userinfo, "version");
                    int alipayUpdate = getJsonInt(userinfo, "alipay_update");
                    int agentDividend = getJsonInt(userinfo, "agent_dividend");
                    int partnerDividends = getJsonInt(userinfo, "partner_dividends");
                    int operationDividend = getJsonInt(userinfo, "operation_dividend");
                    String city = getJsonString(userinfo, "city");

                    User user = new User(id, username, nickname, salt, mobile, avatar, gold, token, expiretime, expires_in, over_gold, oaid, invitation_code, whitelist, alipayaccount, alipayname, stores, puid, constraint, requests_number, bantime, identity, signIn, signInTime, levelname, label, balance, manufactory, cycleTime, version, alipayUpdate, agentDividend, partnerDividends, operationDividend, city);
                    AccountManager.getInstance().setProfile(user);

                }
            }

            return true;
        } else {
            // A non-null context must be an Activity, since it is cast when the toast runs. A null
            // context returns false with no toast.
            if (context != null) {


                // 确保 UI 操作在主线程执行
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里调用自定义 Toast
                        showCustomToast((Activity) context, msg);
                    }
                });
            }
            return false;
        }
    }

    /**
     * Shows the custom_toast layout with the message, centred for a long duration.
     */
    public static void showCustomToast(Activity activity, String message) {
        View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast, null);

        TextView text = layout.findViewById(R.id.toast_text);
        text.setText(message);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置在屏幕中央显示
        toast.show();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must press a button.
     * While it shows, MainActivity polling is stopped.
     */
    public static void showAlertDialog(Activity activity, String message, int type) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).stopPolling();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 创建自定义标题
        TextView titleTextView = new TextView(activity);
        titleTextView.setText("提示");
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setPadding(0, 20, 0, 10); // 上边距为20，下边距为10

        // 设置自定义标题
        builder.setCustomTitle(titleTextView);

        // 设置信息和其他属性
        builder.setMessage(message);
        builder.setCancelable(false);

        // 自定义布局，包含两个水平居中的按钮
        View customView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buttons_horizontal, null);
        builder.setView(customView);

        // 显示对话框
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);

        // 设置对话框的宽度和高度
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives a 756 px dialog.
        int dialogWidth = (int) (screenWidth * 0.7);
        params.width = dialogWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        // 查找自定义布局中的按钮并设置点击事件
        Button quitButton = customView.findViewById(R.id.quit_button);
        // type 0 or below shows only the quit button; 1, 2 and 3 open location, app details and
        // developer settings; 111 hides quit and goes to login. Other positive values show a site
        // button that only closes the dialog.
        if (type > 0) {
            Button siteButton = customView.findViewById(R.id.site_button);
            siteButton.setVisibility(View.VISIBLE);
            if (type == 111) {
                quitButton.setVisibility(View.GONE);
                siteButton.setText("重新登录");
            }
            siteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 第二个按钮的操作
                    if (type == 1) {

                        openLocationSettings(activity);
                    } else if (type == 2) {
                        openAppDetailsSettings(activity);
                    } else if (type == 3) {
                        openDevSettings(activity);
                    } else if (type == 111) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    // After any site-button action the dialog closes and polling restarts; for 111
                    // the activity has also finished.
                    dialog.dismiss();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startPolling();
                    }
                }
            });
        }

        // Quit ends the whole app: finishAffinity closes this task's activities and System.exit(0)
        // stops the process, so polling is never restarted.
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一个按钮的操作
                dialog.dismiss();
                activity.finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * The timer is already started when returned; the caller keeps it to cancel. Example: 60 gives
     * 60000 ms with ticks about every 1000 ms, and the callback must be non-null.
     */
    public static CountDownTimer startCountDown(int seconds, CountDownCallback callback) {
        // 毫秒
        long millisInFuture = seconds * 1000;
        // 因为这里我们想要每隔一秒回调一次，因此这里设置为1000毫秒
        long countDownInterval = 1000L;
        // 创建并启动一个计时器
        return new CountDownTimer(millisInFuture, countDownInterval) {
            // 在计时结束时调用此方法
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            // 在每隔countDownInterval时间间隔触发这个方法
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }
        }.start();
    }


}
