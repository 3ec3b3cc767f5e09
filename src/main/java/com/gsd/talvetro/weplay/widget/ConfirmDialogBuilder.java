/*
 * Builds and shows a confirm AlertDialog. The shorter show overloads fill in defaults and pass
 * everything to the full overload. The last dialog shown is kept so dismiss can close it, and the
 * constructor's context is used whenever a call passes a null context.
 */
package com.gsd.talvetro.weplay.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.sydanex.weplay.store.R;

/**
 * 确认对话框: 确定 / 取消 (可不显示取消)
 */
public class ConfirmDialogBuilder {

    private final Context context;
    /**
     * Only the most recent dialog is tracked; an earlier one shown by this builder can no longer
     * be closed through dismiss.
     */
    private Dialog dialog;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog show(Context context, String msg, DialogInterface.OnClickListener ok) {
        // Defaults: no title, cancelable, and a cancel button with no listener.
        return show(context, null, msg, true, true, ok, null);
    }

    public Dialog show(Context context, String msg, boolean cancelable, boolean showCancel,
                       DialogInterface.OnClickListener ok) {
        return show(context, null, msg, cancelable, showCancel, ok, null);
    }

    public Dialog show(Context context, String title, String msg, boolean cancelable, boolean showCancel,
                       DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // The button labels come from the widget_confirm_ok and widget_confirm_cancel strings.
        return show(context, title, msg, cancelable, showCancel, R.string.widget_confirm_ok,
                R.string.widget_confirm_cancel, ok, cancel);
    }

    /**
     * @param cancelable 返回键 / 点外部可取消
     * @param showCancel 是否显示取消按钮
     */
    public Dialog show(Context context, String title, String msg, boolean cancelable, boolean showCancel,
                       @StringRes int okText, @StringRes int cancelText,
                       DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : this.context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, ok);
        // The title is set only when it is non-empty, so null or "" gives a dialog with just the
        // message.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // A null cancel listener still shows the button, and clicking it only closes the dialog.
        if (showCancel) builder.setNegativeButton(cancelText, cancel);
        // builder.show creates and displays the dialog in one step, and its result is stored for
        // dismiss.
        dialog = builder.show();
        return dialog;
    }

    public void dismiss() {
        // The isShowing check skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
