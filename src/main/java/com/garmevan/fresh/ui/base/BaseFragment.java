package com.garmevan.fresh.ui.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The host activity must be a ui.base.BaseActivity: the overlays are the activity's.
 */
public class BaseFragment extends Fragment {

    public interface OnReload extends BaseActivity.OnReload {
    }

    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        // Async callbacks may return after the fragment has been detached.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    public void showEmptLayout(ViewGroup root, OnReload reload) {
        ((BaseActivity) getActivity()).showEmptLayout(root, reload);
    }
}
