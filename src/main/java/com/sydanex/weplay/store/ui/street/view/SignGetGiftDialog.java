/*
 * Full-screen, transparent dialog fragment that shows a gift image and name and plays a sound
 * once. newInstance packs the name and drawable id into the arguments and shows the fragment at
 * once. onCreateView reads the arguments back, binds the views, starts the MediaPlayer and makes
 * any tap on the root dismiss. onStart stretches the window to full size, and onDestroy releases
 * the player.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;

public class SignGetGiftDialog extends DialogFragment {
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.iv_gift)
    ImageView mIvGift;
    @BindView(R.id.tv_gift)
    TextView mTvGift;

    MediaPlayer player;

    /**
     * Returns an instance that is already showing under the tag "SignGetGiftDialog". Both values
     * are stored under string keys that onCreateView reads back, so the keys must match exactly.
     */
    public static SignGetGiftDialog newInstance(FragmentActivity activity, String giftName,int resId) {
        SignGetGiftDialog signGetGiftDialog = new SignGetGiftDialog();
        Bundle args = new Bundle();
        args.putSerializable("gift_name", giftName);
        args.putSerializable("gift_Drawable_Id", resId);
        signGetGiftDialog.setArguments(args);
        signGetGiftDialog.show(activity.getSupportFragmentManager(), "SignGetGiftDialog");
        return signGetGiftDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the fragment builds its dialog, so the frameless
        // theme applies to that dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SETTLEMENTFRAGMENTDIALOG_STYLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sign_get_gift, null);
        ButterKnife.bind(this, rootView);
        // Runs inside onCreateView, before the fragment places this view in the dialog, which
        // requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle args = getArguments();
        // The int was stored as a boxed value with putSerializable, and getInt reads it back under
        // the same key.
        mIvGift.setImageResource(args.getInt("gift_Drawable_Id"));
        mTvGift.setText(args.getString("gift_name"));
        // Tapping anywhere on the full-screen root closes the dialog.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The player is created each time the view is built and plays the sound once. It is
        // released in onDestroy.
        player = MediaPlayer.create(getContext(), R.raw.get_gif);
        player.start();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resized in onStart because the dialog window already exists here and the new size
        // replaces the theme's default.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
