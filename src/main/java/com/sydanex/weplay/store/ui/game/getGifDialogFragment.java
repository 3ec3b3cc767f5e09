/*
 * A full-screen dialog that plays a gift-box animation with an amount text and a sound, then
 * closes itself after three seconds. The amount passed to newInstance is formatted into tvValuse.
 * onResume starts the 3000 ms dismiss timer and the sound. onPause or onDestroyView cancels the
 * timer and releases the player, so each resume gets a new timer and player.
 */
package com.sydanex.weplay.store.ui.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import butterknife.Unbinder;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.ReceiveAwardAnimView;

/**
 * 说明: 领取礼包动画弹框
 */

public class getGifDialogFragment extends DialogFragment {
  @BindView(R.id.anim_view)
  ReceiveAwardAnimView animView;
  @BindView(R.id.tv_valuse)
  TextView tvValuse;
  private Handler dismissHandler;
  private MediaPlayer mediaPlayer;
  private Unbinder unbinder;

  /**
   * The value is read back under the "money" key in onCreateView.
   */
  public static getGifDialogFragment newInstance(int value) {
    getGifDialogFragment fragment = new getGifDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("money", value);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_get_gif, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    animView.setImageResource(R.drawable.img_rewards_upgrade_gift_box_big);
    // Any message dismisses the dialog; onResume posts one with a 3000 ms delay.
    dismissHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismiss();
      }
    };

    Dialog dialog = getDialog();
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setCancelable(true);
    int money = getArguments().getInt("money");
    // money_format receives the integer amount as its only argument.
    tvValuse.setText(String.format(getString(R.string.money_format), money));
    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onResume() {
    super.onResume();
    Window window = getDialog().getWindow();
    // Width and height are reapplied through the window attributes on every resume, keeping the
    // dialog full screen.
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(layoutParams);
    // If the dialog is paused before 3 s pass, onPause removes this message and the next resume
    // starts a fresh 3 s wait.
    dismissHandler.sendEmptyMessageDelayed(0, 3000);
    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.get_gif);
    mediaPlayer.start();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls animView and tvValuse, so nothing may touch them after this point.
    unbinder.unbind();
    dismissHandler.removeMessages(0);
    // The null check covers the case where onPause has already released the player.
    if (mediaPlayer != null) {
      mediaPlayer.pause();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Releasing here stops the sound once the dialog leaves the foreground; onResume creates a new
    // player.
    dismissHandler.removeMessages(0);
    if (mediaPlayer != null) {
      mediaPlayer.pause();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }
}
