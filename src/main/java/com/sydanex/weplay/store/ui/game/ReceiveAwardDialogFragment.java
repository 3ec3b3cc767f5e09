/*
 * Reward dialog that shows coin and experience amounts and plays a sound once. It closes itself 3
 * seconds after each resume, or when the user taps anywhere. The amounts travel in the arguments.
 * onResume sizes the window, restarts the timer and creates the player. onDestroyView cancels the
 * timer and releases the player. Each time it is dismissed, the host activity is notified if it
 * implements DismissCallback.
 */
package com.sydanex.weplay.store.ui.game;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.ReceiveAwardAnimView;

/**
 * 说明: 领取任务奖励弹框，3 秒后自动关闭，关闭时通知宿主 Activity
 */
public class ReceiveAwardDialogFragment extends DialogFragment {
    private MediaPlayer mediaPlayer;
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // Uses the state-loss variant because the timer can fire after the host has saved its
            // state, where plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    };
    private View rootView;

    public static ReceiveAwardDialogFragment newInstance(int cons, int exp) {
        ReceiveAwardDialogFragment fragment = new ReceiveAwardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cons", cons);
        bundle.putInt("exp", exp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_receive_award, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ReceiveAwardAnimView animView = (ReceiveAwardAnimView) rootView.findViewById(R.id.anim_view);
        animView.setImageResource(R.drawable.img_block_seven_days_sign_in_100gold_coins_big);
        int cons = getArguments().getInt("cons");
        int exp = getArguments().getInt("exp");
        ((TextView) rootView.findViewById(R.id.award_cons)).setText(getString(R.string.award_cons_format, cons));
        TextView expView = (TextView) rootView.findViewById(R.id.award_exp);
        expView.setText(getString(R.string.award_exp_format, exp));
        // The experience line is hidden when exp is 0 or negative; the coin line is always shown.
        expView.setVisibility(exp > 0 ? View.VISIBLE : View.GONE);
        // A tap anywhere on the content closes it early, and onDismiss still notifies the host.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Removing first keeps only one timer pending. Each resume restarts the full 3000 ms, so
        // coming back after 2.5 s gives another 3 s.
        rootView.removeCallbacks(dismissTask);
        rootView.postDelayed(dismissTask, 3000);
        // The null check means the sound starts only on the first resume. Later resumes keep the
        // same player and do not replay it.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.get_gif);
            // MediaPlayer.create returns null if it cannot prepare the resource; the dialog then
            // stays silent.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check means hosts without the interface get no callback, and a null
        // activity after detach also fails the check.
        if (getActivity() instanceof DismissCallback) {
            ((DismissCallback) getActivity()).onDismissed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer posted on this root view so it cannot fire after the view is gone.
        rootView.removeCallbacks(dismissTask);
        if (mediaPlayer != null) {
            // Frees the player's native resources. Setting it to null lets a recreated view create
            // a new player and play the sound again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 弹框关闭回调，由宿主 Activity 实现
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
