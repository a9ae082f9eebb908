package com.evvomex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Patterns;

import com.evvomex.listeners.IDialogListener;
import com.evvomex.logger.Log;
import com.evvomex.zh.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Helpers shared by the screens: dialogs, starting screens, device and network checks.
 */
public class Utils {

    private static Utils ourInstance = new Utils();

    public static Utils getInstance() {
        return ourInstance;
    }

    private Utils() {
    }

    /**
     * A message with an OK button; OK reports true to the listener, when there is one.
     */
    public void showDialog(Context context, String title, String message, final IDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed here; OK then only closes the dialog.
                        if (listener != null) {
                            listener.onClickOk(true);
                        }
                    }
                })
                .show();
    }

    /**
     * A choice of two answers: the first reports true to the listener, the second false.
     */
    public void showDialog(Context context, String title, String message, String firstChoice, String secondChoice,
                           final IDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(firstChoice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is required here: both buttons call it without a check.
                        listener.onClickOk(true);
                    }
                })
                .setNegativeButton(secondChoice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickOk(false);
                    }
                })
                .show();
    }

    public void callIntent(String className, Context context) {
        callIntent(className, context, null);
    }

    public void callIntent(String className, Context context, Bundle bundle) {
        Intent intent = new Intent();
        // className must be the full class name of a screen in this app's package.
        intent.setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen after the delay and closes the one that waited, as a splash screen does.
     */
    public void callIntentWithTime(final String className, final Activity activity, long delayMillis) {
        // Uses the main looper, so the screen starts on the UI thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callIntent(className, activity);
                // Finishing after starting takes the waiting screen off the back stack, so Back
                // does not return to it.
                activity.finish();
            }
        }, delayMillis);
    }

    /**
     * The device's own id (Settings.Secure.ANDROID_ID), the same on every call.
     */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which gives false just like a network that is not
        // connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isPackageExists(Context context, String packageName) {
        try {
            // Flags 0, since only existence matters. A missing package throws and means false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean emailvalidation(String email) {
        // email must not be null. "li@" does not match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The English name of a month from 1 to 12; it is also the key of the month's translations.
     */
    public String getMonthName(int month) {
        // Month 3 reads index 2, "March". Month 0 throws.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /**
     * Logs the MD5 of each certificate the app is signed with, the form WeChat asks for when the
     * app is registered with it.
     */
    public void generateAppSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                    // Two lower-case hex digits per byte, so the 16 MD5 bytes give 32 characters.
                    hex.append(String.format("%02x", b));
                }
                Log.d("AppSignature", hex.toString());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Failures are logged, not thrown, so callers carry on either way.
            Log.e("AppSignature", e.toString());
        }
    }
}
