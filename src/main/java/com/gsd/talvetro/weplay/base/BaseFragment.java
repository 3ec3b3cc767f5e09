/*
 * Base for fragments. onCreateView inflates getLayoutName and binds ButterKnife, and onViewCreated
 * then runs doInit, shows the progress dialog if isNeedShowLoadingView returns true, and calls
 * doLoadData. showProcee and dismissProcess forward to the host Activity only when it is a
 * BaseActivity. onDestroy cancels the HTTP requests tagged with this fragment.
 */
package com.gsd.talvetro.weplay.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gsd.talvetro.weplay.net.BaseHttpClient;
import com.gsd.talvetro.weplay.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * Template Fragment: inflates getLayoutName, binds ButterKnife, then doInit and doLoadData once
 * the view exists. The progress dialog is the host BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    protected abstract int getLayoutName();

    protected abstract void doInit();

    protected abstract void doLoadData();

    protected abstract boolean isNeedShowLoadingView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from attach time for subclasses.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutName(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // doInit runs before the loading dialog and doLoadData, so views and adapters exist before
        // data arrives.
        doInit();
        if (isNeedShowLoadingView()) showProcee();
        doLoadData();
    }

    protected void showProcee() {
        // Under a host that is not a BaseActivity, no dialog is shown.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showProcee();
    }

    protected void dismissProcess() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissProcess();
    }

    protected void onSimpleError(String msg) {
        dismissProcess();
        ToastUtil.show(msg);
    }

    @Override
    public void onDestroy() {
        // Only requests tagged with this fragment are cancelled; the host's requests keep running.
        BaseHttpClient.cancelRequests(this);
        super.onDestroy();
    }
}
