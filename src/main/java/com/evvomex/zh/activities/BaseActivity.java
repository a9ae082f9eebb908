/*
 * Common base for the app's activities: onCreate sets up the shared PreferenceKeeper,
 * initializeHeaderFragment forwards the header fragment's translate and menu events to the child
 * and parent fragments, and the BaseView methods show progress, error dialogs, the device id and
 * the token. Subclasses must call super.onCreate before getToken, since preferences is only
 * assigned there, and must set a layout holding the header and progress views before using those
 * methods. Screen keys live in one static list shared by every instance.
 */
package com.evvomex.zh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evvomex.fragments.BaseFragment;
import com.evvomex.fragments.HeaderFragment;
import com.evvomex.listeners.IDialogListener;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.BaseView;
import com.evvomex.zh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView {

    /**
     * Static, so a list set through one activity is returned by every other until replaced; it is
     * null if never set.
     */
    private static ArrayList<String> mScreenKeys;

    private BaseActivity activityContext;

    /**
     * Optional second receiver of header events; skipped when null.
     */
    private BaseFragment parentFragment;

    /**
     * Must be set through setChildFragment before any header event, because the header listener
     * calls it without a null check.
     */
    private BaseFragment childFragment;

    private PreferenceKeeper preferences;

    private HeaderFragment fragmentHeader;

    public BaseActivity() {
    }

    public BaseFragment getParentFragment() {
        return parentFragment;
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializePreferences();
    }

    private void initializePreferences() {
        // The context is handed over first, before getInstance is asked for the shared instance.
        PreferenceKeeper.setContext(this);
        preferences = PreferenceKeeper.getInstance();
    }

    public void initializeHeaderFragment() {
        // Null when the current layout has no fragmentHeader; then no listener is attached and
        // header clicks reach no fragment.
        fragmentHeader = (HeaderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHeader);
        if (fragmentHeader != null) {
            fragmentHeader.setOnHeaderFragmentListener(new HeaderFragment.OnHeaderFragmentListener() {
                @Override
                public void onClickTranslate(HashMap<String, String> translation) {
                    // The child is notified first, then the parent if present; a null
                    // childFragment throws NullPointerException here.
                    childFragment.onClickTranslate(translation);
                    if (parentFragment != null) {
                        parentFragment.onClickTranslate(translation);
                    }
                }

                @Override
                public void onMenuButtonClick(View v) {
                    childFragment.onMenuButtonClick(v);
                    if (parentFragment != null) {
                        parentFragment.onMenuButtonClick(v);
                    }
                }
            });
        }
    }

    /**
     * containerType 0 targets fragment_container; any other value, such as 1, targets
     * fragment_container_sentence. The transaction is added to the back stack, so Back undoes the
     * replacement.
     */
    public void replaceFragment(BaseFragment fragment, int containerType) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (containerType == 0) {
            ft.replace(R.id.fragment_container, fragment);
        } else {
            ft.replace(R.id.fragment_container_sentence, fragment);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default transition for the
        // activity just finished.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * This method can be overriden to implement a custom logic for setting
     * translated strings to the views.
     *
     * @param languageJSONObject
     */
    public void setTranslation(HashMap<String, String> languageJSONObject) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgressIndicator() {
        // Needs the current layout to contain layoutProgress; otherwise findViewById returns null
        // and this throws.
        findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        findViewById(R.id.layoutProgress).setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(int stringResource) {
        // The dialog title is always the app name, and no listener is passed for the dismissal.
        Utils.getInstance().showDialog(this, getString(R.string.app_name), getString(stringResource), null);
    }

    @Override
    public void showErrorMessage(String message) {
        // Unlike the resource overload, this passes an empty listener instead of null.
        Utils.getInstance().showDialog(this, getString(R.string.app_name), message, new IDialogListener() {
            @Override
            public void onClickOk(boolean ok) {

            }
        });
    }

    @Override
    public String getDeviceId_2() {
        return Utils.getInstance().getDeviceId(this);
    }

    @Override
    public String getToken() {
        // preferences stays null until onCreate has run, so calling this earlier throws.
        return preferences.getToken();
    }

    public HeaderFragment getFragmentHeader() {
        return fragmentHeader;
    }

    public PreferenceKeeper getPreferences() {
        return preferences;
    }

    public ArrayList<String> getScreenKeys() {
        return mScreenKeys;
    }

    public void setScreenKeys(ArrayList<String> screenKeys) {
        mScreenKeys = screenKeys;
    }

    public BaseFragment getChildFragment() {
        return childFragment;
    }

    public void setChildFragment(BaseFragment childFragment) {
        this.childFragment = childFragment;
    }
}
