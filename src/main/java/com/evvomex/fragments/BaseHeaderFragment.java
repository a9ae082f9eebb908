/*
 * Base for the header bar. It captures preferences and the hosting BaseActivity in onCreate and
 * implements BaseView against the activity itself, so it finds the progress layout among the
 * activity's views rather than in a fragment view. Unlike BaseFragment, its screen key list
 * belongs to each instance and stays null until setScreenKeys is called.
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

public class BaseHeaderFragment extends Fragment implements BaseView, View.OnClickListener {

    private HeaderFragment fragmentHeader;
    private PreferenceKeeper preferences;
    private BaseActivity context;
    private ArrayList<String> mScreenKeys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceKeeper.setContext(getContext());
        preferences = PreferenceKeeper.getInstance();
        context = (BaseActivity) getActivity();
    }

    /**
     * Looks up the header fragment in the activity's fragment manager
     */
    public void initializeHeaderFragment() {
        // Searches the activity's support fragment manager, so the header must have been added at
        // activity level.
        fragmentHeader = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentHeader);
    }

    public ArrayList<String> getScreenKeys() {
        // Returns null until a list has been set.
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
        // There is no null check: the activity captured in onCreate must be set, and its layout
        // must contain layoutProgress.
        context.findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        context.findViewById(R.id.layoutProgress).setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(int messageResId) {
        // Passes no listener to the dialog.
        Utils.getInstance().showDialog(context, getString(R.string.app_name), getString(messageResId), null);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.getInstance().showDialog(context, getString(R.string.app_name), message, new IDialogListener() {
            @Override
            public void onClickOk(boolean isOpen) {
            }
        });
    }

    @Override
    public String getDeviceId_2() {
        return context.getDeviceId_2();
    }

    @Override
    public String getToken() {
        return getPreferences().getToken();
    }

    @Override
    public void onClick(View view) {

    }
}
