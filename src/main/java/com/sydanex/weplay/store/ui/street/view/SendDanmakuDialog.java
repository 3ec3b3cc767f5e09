/*
 * Bottom-anchored dialog where the user types a short danmaku line that is passed to a registered
 * OnSendListener. show() sizes the window, clears the input and the sent flag, then raises the
 * keyboard. The text watcher keeps a character counter in step with the input. onSend checks the
 * text, logs, notifies the listener and marks the dialog as sent before dismissing. The dismiss
 * listener reads that flag and logs an outcome only when the dialog closed without sending, so
 * show() must reset it each time.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;

public class SendDanmakuDialog extends Dialog {
    @BindView(R.id.et_text)
    EditText mTextET;
    @BindView(R.id.tv_num_hint)
    TextView mNumHintTV;
    OnSendListener listener;
    Context context;
    /**
     * True only after a successful onSend during the current showing; show() puts it back to
     * false.
     */
    boolean sent = false;
    public SendDanmakuDialog(@NonNull Context context) {
        super(context, R.style.ios_bottom_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_send_danmaku);
        // Fills the @BindView fields from the dialog's content view, so it has to run after
        // setContentView.
        ButterKnife.bind(this);
        mTextET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole current text on every change rather than using the delta
                // arguments; for example "hello" shows "(5/20)". Setting the text to "" in show()
                // also brings the counter back to "(0/20)".
                String content = mTextET.getText().toString();
                int len = content.length();
                mNumHintTV.setText(String.format("(%d/20)", len));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a close without sending is logged here, with "4" for an empty box and "3"
                // when text was typed. A real send has already logged "2" in onSend.
                if (!sent) {
                    if(TextUtils.isEmpty(mTextET.getText().toString())) {
                        DlogManager.logEvent("street", "Barrage_send", "4");
                    } else {
                        DlogManager.logEvent("street", "Barrage_send", "3");
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void onSend(View view) {
        String text = mTextET.getText().toString();
        // Empty input shows a toast and returns without dismissing, so the user can keep typing.
        if(TextUtils.isEmpty(text)) {
            ToastUtil.showToast("弹幕内容不可为空");
            return;
        }
        DlogManager.logEvent("street", "Barrage_send", "2");

        if(listener != null)
        listener.onSendText(text);

        // Set before dismiss() because the dismiss listener checks this flag; in the other order a
        // real send would also be logged as an unsent close.
        sent = true;
        dismiss();
    }

    @Override
    public void dismiss() {//隐藏键盘
        // Hides the soft keyboard from the input before the window goes away. This covers both the
        // send path and any other caller of dismiss().
        ActivityNavigator.hideKeyboard(mTextET);
        super.dismiss();
    }

    @Override
    public void show() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams attr = mWindow.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(attr);
        // The dialog instance is reused across showings, so old text and the sent flag from the
        // last showing are cleared here.
        mTextET.setText("");
        sent = false;

        super.show();
        // Posted to the input view so the keyboard request runs after super.show() has attached
        // and laid out the window.
        mTextET.post(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.showKeyboard(mTextET);
            }
        });
    }

    public void setListener(OnSendListener l) {
        this.listener = l;
    }

    public interface OnSendListener {
        public void onSendText(String text);
    }
}
