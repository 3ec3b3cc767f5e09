/*
 * Base for dialogs. onCreate sets a titleless style in the getStyle theme, onCreateView inflates
 * getLayoutId and binds ButterKnife, and onViewCreated calls handleChildPage. onStart then lets
 * setWindowParams edit the window attributes, which by default changes only the width to
 * MATCH_PARENT.
 */
package com.gsd.talvetro.weplay.base;

import android.content.Context;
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
 * Dialog fragment in the theme of getStyle: inflates getLayoutId, binds ButterKnife, then
 * handleChildPage; setWindowParams adjusts the window (full width by default).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void handleChildPage();

    /** Dialog theme, 0 for the default one. */
    protected int getStyle() {
        return 0;
    }

    protected void setWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built. A getStyle of 0 keeps the
        // default theme.
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds against the inflated view, because a fragment has no content view of its own.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the bound views are ready in handleChildPage.
        handleChildPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window only exists once the dialog is created, so its attributes are
        // changed here. The attributes are written back with setAttributes, or the edits would not
        // apply.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            setWindowParams(lp);
            window.setAttributes(lp);
        }
    }
}
