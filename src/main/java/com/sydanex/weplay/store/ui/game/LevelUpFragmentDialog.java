/*
 * Full-screen dialog that cannot be cancelled and announces a new level. newInstance stores the
 * level string in the arguments. onCreateView binds views with ButterKnife and fills the text,
 * onResume stretches the window, and onDestroyView releases the binding. The only way out is the
 * dismissDialog handler.
 */
package com.sydanex.weplay.store.ui.game;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydanex.weplay.store.R;

/**
 * 说明: 等级提升弹框
 */
public class LevelUpFragmentDialog extends DialogFragment {
    @BindView(R.id.level_name)
    TextView levelName;
    private Unbinder unbinder;

    /**
     * @param level 升级后的等级
     */
    public static LevelUpFragmentDialog newInstance(String level) {
        LevelUpFragmentDialog fragment = new LevelUpFragmentDialog();
        Bundle bundle = new Bundle();
        // Stored in arguments, not a field, because the framework recreates fragments with the
        // no-arg constructor and restores only the arguments.
        bundle.putString("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_level_up, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Called in onCreateView, before DialogFragment sets the dialog's content, which
        // requestFeature requires. The transparent background lets the layout draw its own
        // backdrop.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it; only dismissDialog does.
        setCancelable(false);
        // getArguments() is read directly, so the fragment must be created through newInstance.
        levelName.setText(getString(R.string.level_up_format, getArguments().getString("level")));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Done in onResume, once the dialog window exists and is showing. MATCH_PARENT in both
        // directions makes the transparent window cover the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's references to the destroyed views; levelName must not be used
        // after this.
        unbinder.unbind();
    }

    @OnClick
    public void dismissDialog() {
        dismiss();
    }
}
