/*
 * Shows a cancelable dialog on a transparent window with one button that opens TaskActivity. show3
 * attaches a new instance to the activity's support fragment manager. The button does not close
 * the dialog itself.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.helper.RapidClickGuard;
import com.sydanex.weplay.store.ui.game.TaskActivity;

public class ShotOfCoinsDialog extends DialogFragment implements View.OnClickListener {

    private Button coinsButton;
    protected View rootView;

    public static void show3(BaseActivity mActivity) {
        new ShotOfCoinsDialog().show(mActivity.getSupportFragmentManager(), "ShotOfCoinsDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_shot_of_cons, container);

        setupWindow();

        coinsButton = (Button) rootView.findViewById(R.id.btn_get_coins);
        coinsButton.setOnClickListener(this);

        return rootView;
    }

    private void setupWindow() {
        // The transparent window background drops the default dialog frame, so only the layout's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Taps that RapidClickGuard reports as rapid repeats return here, before TaskActivity is
        // started.
        if (RapidClickGuard.isRapidRepeat()) return;
        TaskActivity.start(getActivity());
    }

}
