/*
 * Computes a lowercase hex SHA-256 of the app's first signing certificate and also stores that
 * string in SplashActivity.pendingData. It returns an empty string when the package info has no
 * signatures, and null when the package lookup or digest creation throws.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.zenrira.yixun.activity.SplashActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkSignatureUtils {

    // 获取当前APK的签名并进行SHA-256哈希
    public static String getApkSignatureSha256(Context context) {
        try {
            // Only signatures[0] is hashed, so with several signers the others do not affect the
            // result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo != null ? packageInfo.signatures : null;
            String apkSignatureSha256 = "";

            if (signatures != null) {
                // 获取第一个签名
                byte[] signatureWithSign = signatures[0].toByteArray();

                // 对签名进行SHA-256哈希
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] hashBytes = md.digest(signatureWithSign);
                StringBuilder hashString = new StringBuilder();
                for (byte b : hashBytes) {
                    // %02x pads each byte to two digits (0x0a becomes "0a", a negative byte such
                    // as -1 becomes "ff"), so the result is always 64 characters.
                    hashString.append(String.format("%02x", b));  // 转换为十六进制
                }
                apkSignatureSha256 = hashString.toString();
                Log.d("当前APK的签名值：", hashString.toString());

                // Set only on the success path, so an empty or failed lookup leaves whatever value
                // pendingData held before.
                SplashActivity.pendingData = hashString.toString();
            }

            return apkSignatureSha256;

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
