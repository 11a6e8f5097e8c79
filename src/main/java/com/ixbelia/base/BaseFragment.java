package com.ixbelia.base;

import android.support.v4.app.Fragment;

import com.ixbelia.common.Utility;

/**
 * Base of the home screen's fragments: the shared dialogs, toasts and network check of Utility,
 * bound to the hosting activity.
 */
public class BaseFragment extends Fragment {

    private Utility utility() {
        return Utility.getInstance(getActivity());
    }

    public void toast(String message) {
        utility().toast(message);
    }

    public boolean checkInternet() {
        return utility().CheckInternet();
    }

    public void noInternetAlertDialog() {
        utility().noInternetAlertDialog();
    }

    public void showProgressDialog() {
        utility().showProgressDialog();
    }

    public void hideProgressDialog() {
        utility().hideProgressDialog();
    }
}
