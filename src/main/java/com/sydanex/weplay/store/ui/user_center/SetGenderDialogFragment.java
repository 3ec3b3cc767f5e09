/*
 * Shows a full-width dialog anchored at the bottom of the screen, with the area behind it dimmed
 * and three buttons: male, female and cancel. It reports the chosen gender to the hosting
 * activity. onCreateDialog sets up the window and binds the three TextViews from the dialog's
 * content, then wires their click handlers. The binding must come first because the handlers are
 * set on the bound fields. A choice sends "女" or "男" through the activity's
 * StateChangeCallback.onResult and then dismisses; cancel only dismisses.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.user_center.listener.StateChangeCallback;

public class SetGenderDialogFragment extends DialogFragment {

    @BindView(R.id.btn_male)
    TextView btnMale;

    @BindView(R.id.btn_female)
    TextView btnFemale;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * Host activity cast to the callback type; assigned in setupListeners, so it holds a value
     * only after onCreateDialog has run.
     */
    private StateChangeCallback genderListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_gender);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Changes to these attributes take effect only once they are passed back through
        // setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half-strength dimming; dimAmount is used only because FLAG_DIM_BEHIND is added next.
        params.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
        ButterKnife.bind(this, dialog);
        setupListeners();
        return dialog;
    }


    private void setupListeners() {
        // The cast requires the host activity to implement StateChangeCallback; the null check
        // below catches only a fragment that has no activity.
        genderListener = (StateChangeCallback) getActivity();
        if (genderListener == null) {
            throw new RuntimeException("必须在调用此dialog的activty界面中实现SelectGenderListener接口");
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderListener != null) {
                    genderListener.onResult("女");
                }
                dismiss();
            }
        });
        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderListener != null) {
                    genderListener.onResult("男");
                }
                dismiss();
            }
        });
    }
}
