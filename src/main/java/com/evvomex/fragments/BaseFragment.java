/*
 * Base for content fragments. onCreate captures the PreferenceKeeper instance and the hosting
 * BaseActivity, and subclasses store their inflated view with setView so the BaseView callbacks
 * can show progress and error dialogs. initializeHeaderFragment attaches this fragment as listener
 * of a child HeaderFragment. That header's translate clicks arrive in onClickTranslate and are
 * forwarded to setTranslation, which subclasses override. The screen key list is static, so all
 * fragments of this type append to and read one list.
 */
package com.evvomex.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvomex.listeners.IDialogListener;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.BaseView;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseFragment extends Fragment implements BaseView, View.OnClickListener, HeaderFragment.OnHeaderFragmentListener {

    private HeaderFragment fragmentHeader;
    private PreferenceKeeper preferences;
    private BaseActivity context;
    private View view;
    private static ArrayList<String> mScreenKeys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is handed to PreferenceKeeper before its instance is fetched.
        PreferenceKeeper.setContext(getContext());
        preferences = PreferenceKeeper.getInstance();
        context = (BaseActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Initializes header class instances to capture header button click events
     */
    public void initializeHeaderFragment() {
        // The header is searched among this fragment's child fragments, not the activity's; when
        // none is found no listener is attached.
        fragmentHeader = (HeaderFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHeader);
        if (fragmentHeader != null) {
            fragmentHeader.setOnHeaderFragmentListener(this);
        }
    }

    public ArrayList<String> getScreenKeys() {
        // Created on first use and then kept in the static field, shared by every instance.
        if (mScreenKeys == null) {
            mScreenKeys = new ArrayList<>();
        }
        return mScreenKeys;
    }

    public void setScreenKeys(ArrayList<String> screenKeys) {
        mScreenKeys = screenKeys;
    }

    public PreferenceKeeper getPreferences() {
        return preferences;
    }

    public HeaderFragment getFragmentHeader() {
        return fragmentHeader;
    }

    @Override
    public void showProgressIndicator() {
        // Does nothing until setView has stored a view.
        if (view != null) {
            view.findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressIndicator() {

        if (view != null) {
            view.findViewById(R.id.layoutProgress).setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(int messageResId) {

        if (view != null) {
            // Shown only once a view is stored, and the dialog gets no listener.
            Utils.getInstance().showDialog(context, getString(R.string.app_name), getString(messageResId), null);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (context != null) {
            // The listener ignores the OK tap.
            Utils.getInstance().showDialog(context, getString(R.string.app_name), message, new IDialogListener() {
                @Override
                public void onClickOk(boolean isOpen) {
                }
            });
        }
    }

    @Override
    public String getDeviceId_2() {
        return context.getDeviceId_2();
    }

    @Override
    public String getToken() {
        // Reads from the preferences captured in onCreate, so it must not be called before
        // onCreate.
        return getPreferences().getToken();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMenuButtonClick(View view) {

    }

    @Override
    public void onClickTranslate(HashMap<String, String> translatedContent) {
        // Header translate clicks pass their map straight on; the base setTranslation below does
        // nothing.
        setTranslation(translatedContent);
    }

    public void setTranslation(HashMap<String, String> translatedContent) {

    }

    @Override
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
