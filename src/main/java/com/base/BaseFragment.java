package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;

/**
 * The base of the app's fragments: the host screen's loading dialog, and resources that stay
 * reachable after the fragment is detached.
 */
public class BaseFragment extends Fragment {
    /** The screen the fragment is attached to (kept after detach). */
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void showLoading(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(msg);
        }
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    /**
     * The fragment's resources, or the application's once it is detached (getResources() throws
     * then).
     */
    public Resources safetyGetResources() {
        if (isAdded()) {
            return getResources();
        }
        return GlobalApplicationContext.application().getResources();
    }

    public int getScreenWidth() {
        return AppUtil.getScreenWidth(isAdded() ? requireContext() : GlobalApplicationContext.application());
    }

    public int getScreenHeight() {
        return AppUtil.getScreenHeight(isAdded() ? requireContext() : GlobalApplicationContext.application());
    }
}
