/*
 * Full-screen dialog base. onCreate uses a translucent, titleless theme, onCreateView inflates
 * setLayoutId and binds ButterKnife, and onViewCreated calls initView. onStart stretches the
 * window to the whole screen, gives it a transparent background and makes the status bar
 * translucent, so the content is drawn beneath the status bar.
 */
package com.gsd.talvetro.weplay.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Full-screen dialog fragment drawn under a transparent status bar: inflates setLayoutId, binds
 * ButterKnife, then initView.
 */
public abstract class BaseImmersionDialogFragment extends DialogFragment {
    protected Activity mActivity;

    protected abstract int setLayoutId();

    protected void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the host Activity at attach time, when getActivity is first available.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be chosen before the dialog is created in the lifecycle.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Applied in onStart because the dialog window exists by then. A MATCH_PARENT layout
            // in both directions overrides the dialog's default wrapped size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
