package com.zennorel.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zennorel.baselib.BaseApplication;

import java.security.MessageDigest;

/**
 * The session of the logged-in user and a few checks shared by the screens.
 */
public class ConstantUtils {

    /**
     * The server's address, the one setting that points the app at its backend.
     */
    public static String BASE_URL = System.getProperty("easywork.api", "http://127.0.0.1:8080/api/");

    /**
     * Session state lives in mutable statics, so every value resets when the process restarts.
     */
    public static boolean isLogin;
    /**
     * The user has a job card.
     */
    public static boolean isAddData;
    public static String USERID = "";
    /**
     * RetrofitClient reads this on each request, so assigning a new token takes effect
     * immediately.
     */
    public static String USERTOKEN = "";

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        // matches tests the whole string, so spaces, dashes or a +86 prefix fail.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    public static boolean isInstallApk(Context context, String packageName) {
        try {
            // Flags 0 checks only that the package is present; NameNotFoundException means it is
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The MD5, in lower-case hex, of the certificate that signed the installed app; "" when it
     * cannot be read.
     */
    public static String getSignMd5Str() {
        try {
            Context context = BaseApplication.getInstance();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // %02x keeps leading zeros and prints negative bytes as two digits, so a result is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including an empty signature array, gives "".
            return "";
        }
    }
}
