/*
 * Keeps login, payment, sign-up, language, user and token settings in the app's default
 * SharedPreferences behind one lazily created instance. setContext must be called before the first
 * getInstance, because the instance is built once from the context stored at that moment and later
 * setContext calls do not rebuild it. Each setter writes synchronously with commit, and each
 * getter returns a fixed default when its key is absent.
 */
package com.evvomex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvomex.constants.LANGUAGE;
import com.evvomex.data.User;

public class PreferenceKeeper {

    private final String TAG = PreferenceKeeper.class.getSimpleName();

    private SharedPreferences prefs;
    private static PreferenceKeeper keeper;

    private User user;

    private PreferenceKeeper(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    private static Context context;

    public static PreferenceKeeper getInstance(){
        if (keeper == null){
            keeper = new PreferenceKeeper(context);
        }
        return keeper;
    }

    public static void setContext(Context context){
        PreferenceKeeper.context = context;
    }

    public boolean isPaid(){
        return prefs.getBoolean("isPaid", false);
    }

    public void setPaid(boolean bool){
        prefs.edit().putBoolean("isPaid", bool).commit();
    }

    public boolean isWeChatLogin(){
        return prefs.getBoolean("isWeChatLogin", false);
    }

    public void setWeChatLogin(boolean bool){
        prefs.edit().putBoolean("isWeChatLogin", bool).commit();
    }

    public boolean isSignedUp(){
        return prefs.getBoolean("signedUp", false);
    }

    public void setSignedUp(boolean bool){
        prefs.edit().putBoolean("signedUp", bool).commit();
    }

    public int getCurrentLanguage(){
        // Any stored value other than ENGLISH, unknown codes included, is reported as CHINESE, so
        // callers only see those two constants; with nothing stored the default ENGLISH is
        // returned.
        return prefs.getInt("getCurrentLanguage", LANGUAGE.ENGLISH) != LANGUAGE.ENGLISH ? LANGUAGE.CHINESE : LANGUAGE.ENGLISH;
    }

    public void setCurrentLanguage(int language){
        prefs.edit().putInt("getCurrentLanguage", language).commit();
    }

    /**
     * The user is stored as the JSON from toJson under "getUser", which getUser parses back with
     * Gson, so u must not be null.
     */
    public void setUser(User u){
        prefs.edit().putString("getUser", u.toJson()).commit();
    }

    public User getUser(){
        String json = prefs.getString("getUser", null);

        // A missing key and an empty stored string both give null instead of being parsed.
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, User.class);
        }
        else
            return null;
    }

    public void setToken(String token){
        prefs.edit().putString("getToken", token).commit();
    }

    /**
     * Returns null until setToken has stored a value.
     */
    public String getToken(){
        return prefs.getString("getToken", null);
    }
}
