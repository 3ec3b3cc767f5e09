/*
 * Shows a full-screen dialog with an image, a name and title artwork for either the up or the down
 * case. newInstance stores the flag, the image url and the name as arguments. onCreateView reads
 * them back to choose the artwork, load the image and set the text. onResume stretches the window
 * to fill the screen, and the generated binding wires dismissDialog to the close button.
 */
package com.sydanex.weplay.store.ui.game;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;

public class DanDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    @BindView(R.id.dan_img)
    ImageView danImg;
    @BindView(R.id.dan_name)
    TextView danName;
    @BindView(R.id.type_img)
    ImageView typeImg;

    /**
     * The keys "isup", "icon" and "name" must match the ones read back in onCreateView.
     */
    public static DanDialogFragment newInstance(boolean isUp, String imgUrl, String danName) {
        DanDialogFragment fragment = new DanDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isup", isUp);
        bundle.putString("icon", imgUrl);
        bundle.putString("name", danName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent drops the root's layout params, which is why the window size is
        // set in onResume.
        View view = inflater.inflate(R.layout.dialog_layout_dan, null);
        unbinder = ButterKnife.bind(this, view);
        // requestFeature has to run before the dialog's content is set, and onCreateView runs
        // before DialogFragment installs the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets the layout's own artwork show at the edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With cancel disabled, back presses and outside touches do not close the dialog.
        setCancelable(false);
        boolean isUp = getArguments().getBoolean("isup");
        String url = getArguments().getString("icon");
        String name = getArguments().getString("name");
        // The flag chooses both the title image and the name banner, so both always match the same
        // case.
        typeImg.setImageResource(isUp?R.drawable.img_task_title_upgrade:R.drawable.img_task_title_upgrade_down);
        danName.setBackgroundResource(isUp?R.drawable.img_task_banner:R.drawable.img_task_banner_down);
        ImageLoader.getInstance().display(url, danImg);
        danName.setText(name);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are applied here because the dialog window exists by the time the
        // fragment resumes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so they are not held after the view hierarchy is destroyed.
        unbinder.unbind();
    }

    /**
     * The annotation names no id; the generated binding attaches the click to the close button.
     */
    @OnClick
    public void dismissDialog() {
        dismiss();
    }
}
