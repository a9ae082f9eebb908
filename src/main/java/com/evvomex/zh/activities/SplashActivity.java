/*
 * Runs at app launch: it builds the app signatures and initialises PreferenceKeeper with this
 * context, then moves on after a delay. It opens MenuActivity when the user is stored as paid and
 * WXEntryActivity otherwise. On the first launch it also saves every string resource name as a
 * lesson key.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.database.NYF_DAO;
import com.evvomex.model.apiResults.WeChatAppID;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.WeChatLoginView;
import com.evvomex.zh.R;
import com.evvomex.zh.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements WeChatLoginView {

    private PreferenceKeeper pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Utils.getInstance().generateAppSignatures(this);
        // The context is set before getInstance is read on the next line.
        PreferenceKeeper.setContext(this);
        pref = PreferenceKeeper.getInstance();
        gotoMenuActivity();
    }

    private void gotoMenuActivity() {
        Class c = null;
        // The paid flag picks the target; the signed-up flag only decides the delay and whether
        // keys get saved.
        if (pref.isPaid()) {
            c = MenuActivity.class;
        } else {
            c = WXEntryActivity.class;
        }
        if (pref.isSignedUp()) {
            Utils.getInstance().callIntentWithTime(c.getName(), this, 2000);
        } else {
            pref.setSignedUp(true);
            // first launch: store the names of all string resources as lesson keys
            ArrayList<String> ids = new ArrayList<>();
            // Reflection lists each field of R.string; a leading underscore is dropped, so "_abc"
            // is stored as "abc".
            Field[] fields = R.string.class.getFields();
            for (Field field : fields) {
                String name = field.getName();
                if (name.startsWith("_")) {
                    name = name.substring(1);
                }
                ids.add(name);
            }
            new NYF_DAO(this).saveLessonKeys(ids);
            // Passes a delay of 5000 on the first launch against 2000 afterwards.
            Utils.getInstance().callIntentWithTime(c.getName(), this, 5000);
        }
    }

    /**
     * Left empty; nothing here uses WeChat app ids.
     */
    @Override
    public void setAppIds(WeChatAppID appIds) {

    }
}
