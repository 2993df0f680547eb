/*
 * Gives fragments shortcuts that forward loading-dialog calls to the host activity, which must be
 * a BaseActivity; dismissing is skipped once the fragment is detached.
 */
package com.garmevan.fresh.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garmevan.fresh.activity.BaseActivity;

public class BusinessBaseFragment extends Fragment {

    private View loadingView;
    private ViewGroup root;



    public void showLoadingDialog() {
        ((BaseActivity)getActivity()).showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (getActivity()!=null)
        ((BaseActivity)getActivity()).dismissLoadingDialog();
    }
}
