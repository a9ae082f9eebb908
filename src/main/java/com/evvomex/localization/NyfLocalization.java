/*
 * Looks up Android string resources by name for one of two languages and returns their text,
 * either singly or as a map keyed by name. Both public methods go through getStringResourceByName.
 * That method gets a locale-specific Resources object from LanguageResourceFactory and resolves
 * the name against the activity's package.
 */
package com.evvomex.localization;

import android.app.Activity;
import android.content.res.Resources;

import com.evvomex.constants.LANGUAGE;

import java.util.ArrayList;
import java.util.HashMap;

public class NyfLocalization {

    /**
     * Returns the string resource named by the key in the selected language.
     */
    public String getTranslatedText(String key, int language, Activity activity){
        return getStringResourceByName(key, language, activity);
    }

    /**
     * Translates each key in list order. A key listed twice yields one map entry, and an empty
     * list gives an empty map.
     */
    public HashMap<String, String> getTranslatedText(ArrayList<String> list, int language, Activity activity){

        HashMap<String, String> translations = new HashMap<String, String>();

        for(int i = 0; i < list.size(); i++){

            String id = list.get(i);
            String translated = getStringResourceByName(id, language, activity);

            translations.put(id, translated);
        }

        return translations;
    }

    private String getStringResourceByName(String resourceName, int language, Activity activity)
    {
        // Only LANGUAGE.ENGLISH selects "en"; every other language value falls through to "zh". An
        // unknown name makes getIdentifier return 0, for which getString throws
        // Resources.NotFoundException.
        if(language == LANGUAGE.ENGLISH){
            String packageName = activity.getPackageName();
            Resources res = LanguageResourceFactory.getInstance().getLanguageResourceByLocale("en", activity);
            int resId = res.getIdentifier(resourceName, "string", packageName);
            return res.getString(resId);
        }
        else{
            String packageName = activity.getPackageName();
            Resources res = LanguageResourceFactory.getInstance().getLanguageResourceByLocale("zh", activity);
            int resId = res.getIdentifier(resourceName, "string", packageName);
            return res.getString(resId);
        }
    }


}
