/*
 * A chat input bar that inflates its own layout, binds its children and wires four toggle buttons
 * (mic, emoji, game, gift) so that checking one unchecks the others. Each toggle also opens its
 * sub-panel once initPanel has attached keyboard and panel switching for the host Activity. Typed
 * text enables the send button, and sending hands the text to the ControlListener. The picture
 * flow runs in two steps: a permission check, then a content picker with request 200, then a
 * preview with request 400. Both results come back through handleActivityResult, which checks the
 * file size before reporting the image. Voice, game and gift picks from the sub-panels are passed
 * straight on to the same listener.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.permission.PermissionCallback;
import com.gsd.talvetro.weplay.util.permission.PermissionManager;
import com.gsd.talvetro.weplay.widget.edit.EmojIconEditText;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.GiftInfo;
import com.sydanex.weplay.store.ui.other.ImagePreviewActivity;

import java.io.File;

/**
 * Implements ChatSpeakingView.VoiceListener so that mSpeakingView can report finished recordings
 * to onVoiceRecorded.
 */
public class ChatInputControlView extends FrameLayout implements ChatSpeakingView.VoiceListener {
    @BindView(R.id.chat_input_edit)
    EmojIconEditText mInputEditView;
    @BindView(R.id.chat_input_btn_mic)
    ToggleButton mBtnMic;
    @BindView(R.id.chat_input_btn_picture)
    ToggleButton mBtnPicture;
    @BindView(R.id.chat_input_btn_emoji)
    ToggleButton mBtnEmoji;
    @BindView(R.id.chat_input_btn_game)
    ToggleButton mBtnGame;
    @BindView(R.id.chat_input_btn_gift)
    ToggleButton mBtnGift;
    @BindView(R.id.btn_send)
    Button mBtnSend;

    @BindView(R.id.chat_input_speaking)
    ChatSpeakingView mSpeakingView;
    @BindView(R.id.chat_input_emoji)
    ChatEmojiView mEmojiView;
    @BindView(R.id.chat_input_game)
    ChatGameView mGameView;
    @BindView(R.id.chat_input_gift)
    ChatGiftView mGiftView;

    /**
     * Root that holds the four sub-panels; KeyboardUtil and KPSwitchConflictUtil switch between
     * these panels and the soft keyboard.
     */
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelLayout;

    /**
     * May be null; every forwarding call checks for null first, so events are dropped until
     * setControlListener is called.
     */
    ControlListener controlListener;

    //文件最大大小 10 MB;
    private final int maxFileBytes = 10 * 1024 * 1024;

    /**
     * Set only by initPanel; openImagePicker, previewImage and handleActivityResult launch
     * activities through it, so initPanel must run before the picture button is used.
     */
    private Activity activity;

    /**
     * Callbacks the host implements to receive whatever the user sends from this bar: text, an
     * image path with its original-image flag, a gift, a game name, or a voice file with its
     * length.
     */
    public static interface ControlListener {
        void onTextSent(String text);

        void onImageSelected(boolean oriImg, String imgPath);

        void onGiftSelected(GiftInfo gift);

        void onGameSelected(String game);

        void onVoice(long timeLength, String path);
    }

    public ChatInputControlView(@NonNull Context context) {
        this(context, null);
    }

    public ChatInputControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before ButterKnife.bind so the bound ids can be found,
     * and initListeners needs those bound fields.
     */
    public ChatInputControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater.from(context).inflate(R.layout.chat_input_control_view, this);
        ButterKnife.bind(this);

        initListeners(context);
    }


    /**
     * Installs every listener once, at construction; panel switching is attached separately in
     * initPanel because it needs an Activity.
     */
    private void initListeners(final Context context) {

        //buttons
        mBtnMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking a toggle unchecks the others. The resulting setChecked(false)
                // calls reach the other listeners with isChecked false, which do nothing, so no
                // chain follows and at most one toggle stays checked.
                if (isChecked) {
                    mBtnEmoji.setChecked(false);
                    mBtnGame.setChecked(false);
                    mBtnGift.setChecked(false);
                }
            }
        });
        mBtnEmoji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnMic.setChecked(false);
                    mBtnGame.setChecked(false);
                    mBtnGift.setChecked(false);
                }
            }
        });
        mBtnGame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnMic.setChecked(false);
                    mBtnEmoji.setChecked(false);
                    mBtnGift.setChecked(false);
                }
            }
        });
        mBtnGift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnMic.setChecked(false);
                    mBtnEmoji.setChecked(false);
                    mBtnGame.setChecked(false);
                }
            }
        });
        mInputEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isEnabled guards keep the background and colour from being reset on every
                // keystroke. Typing "a" into an empty field enables the button once; deleting back
                // to empty disables it once.
                if(s.length() > 0){
                    if(!mBtnSend.isEnabled()){
                        mBtnSend.setEnabled(true);
                        mBtnSend.setBackgroundResource(R.drawable.shape_chat_send_bg_enble);
                        mBtnSend.setTextColor(ContextCompat.getColor(context, R.color.c1));
                    }
                }else {
                    if (mBtnSend.isEnabled()){
                        mBtnSend.setEnabled(false);
                        mBtnSend.setBackgroundResource(R.drawable.shape_chat_send_bg_normal);
                        mBtnSend.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    }
                }
            }
        });
        // Although it is a ToggleButton, the picture button uses a plain click listener and is
        // left out of the exclusive group and the panel pairs.
        mBtnPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        //listeners
        mSpeakingView.setVoiceListener(this);

        // The emoji panel gets this edit field, and its send action goes through sendText, the
        // same path as mBtnSend.
        mEmojiView.setNeedShowEmojEdt(mInputEditView);
        mEmojiView.setEmojiListener(new ChatEmojiView.SendListener() {
            @Override
            public void onSendClick() {
                sendText();
            }
        });

        mGameView.setGameClickListener(new ChatGameView.OnGameClickListener() {

            @Override
            public void onGameClick(String gameName) {
                if (controlListener != null) controlListener.onGameSelected(gameName);
            }
        });

        mGiftView.setGiftRewardListener(new ChatGiftView.OnGiftRewardListener() {
            @Override
            public void onGiftSend(GiftInfo giftInfo) {
                if (controlListener != null) controlListener.onGiftSelected(giftInfo);
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Must be called with the host Activity before the panels can switch or images can be picked;
     * it also stores that Activity.
     */
    public void initPanel(final Activity activity) {
        this.activity = activity;
        KeyboardUtil.attach(activity, mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean visible) {
                // When the keyboard appears, every toggle is unchecked so that no panel trigger
                // still looks active.
                if (visible) {
                    mBtnEmoji.setChecked(false);
                    mBtnMic.setChecked(false);
                    mBtnGame.setChecked(false);
                    mBtnGift.setChecked(false);
                }
            }
        });

        // Each SubPanelAndTrigger pairs a panel with its toggle. On a switch, focus leaves the
        // edit field if the keyboard was showing and returns to it otherwise.
        KPSwitchConflictUtil.attach(mPanelLayout, mInputEditView,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean keyboardShowing) {
                        if (keyboardShowing) {
                            mInputEditView.clearFocus();
                        } else {
                            mInputEditView.requestFocus();
                        }
                    }
                },
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSpeakingView, mBtnMic),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mEmojiView, mBtnEmoji),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mGameView, mBtnGame),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mGiftView, mBtnGift));
    }

    /**
     * Hides both the keyboard and the panels, returns focus to the edit field and unchecks all
     * four toggles.
     */
    public void hideKeyboardAndPanels() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
        mInputEditView.requestFocus();
        mBtnEmoji.setChecked(false);
        mBtnMic.setChecked(false);
        mBtnGame.setChecked(false);
        mBtnGift.setChecked(false);
    }

    public void showKeyboard() {
        // Focus is requested before asking for the keyboard, so the keyboard attaches to the edit
        // field.
        mInputEditView.requestFocus();
        KPSwitchConflictUtil.showKeyboard(mPanelLayout, mInputEditView);
    }

    /**
     * Delegates to KeyboardUtil for the panel height based on the keyboard.
     */
    public int getKeyboardheight() {
        return KeyboardUtil.getValidPanelHeight(getContext());
    }

    /**
     * Empty text is ignored. The field is cleared only when a listener took the text, so with no
     * listener the typed text stays.
     */
    private void sendText() {
        String text = mInputEditView.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        if (controlListener != null) {
            controlListener.onTextSent(text);
            mInputEditView.setText("");
        }
    }

    private void openImagePicker() {
        String[] perm = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // The permission request uses the top activity from ActivityStack, while the picker
        // launches through the stored activity. Request code 200 must match the first branch of
        // handleActivityResult.
        PermissionManager.getInstance().requestPermissions(ActivityStack.getInstance().getTopActivity(), perm, new PermissionCallback() {
            @Override
            public void onPermissionResult(Bundle shouldNotGrantPermissions) {
                // The result Bundle is keyed by permission name, with the grant result stored as
                // an int.
                if (shouldNotGrantPermissions.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 200);

                } else {
                    ToastUtil.show("\u60a8\u6ca1\u6709\u6388\u6743\u529f\u80fd\u6240\u9700\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6388\u6743");
                }
            }
        });
    }

    @Override
    public void onVoiceRecorded(long timeLength, String path) {
        if (controlListener != null) controlListener.onVoice(timeLength, path);
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * The host must forward its onActivityResult here. Code 200 carries the picked content URI and
     * leads to a preview. Code 400 carries the preview's "isOri" flag and "path" extras.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {//选择图片
            String path = AssetFileUtil.getPathFromUri(activity, data.getData());
            previewImage(path);
        } else if (requestCode == 400) {//预览图片后发送
            boolean needSendOriImg = data.getBooleanExtra("isOri", false);
            String path = data.getStringExtra("path");

            File f = new File(path);
            // A missing or zero-length file gives one toast, and a file above maxFileBytes gives
            // another. A 12 MB file (12582912 bytes) is rejected, while exactly 10485760 bytes
            // passes.
            if (f.exists() && f.length() > 0) {
                if (f.length() > maxFileBytes) {
                    ToastUtil.show("\u6587\u4ef6\u8fc7\u5927\uff0c\u53d1\u9001\u5931\u8d25");
                } else {
                    if (controlListener != null)
                        controlListener.onImageSelected(needSendOriImg, path);
                }
            } else {
                ToastUtil.show("\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u53d1\u9001\u5931\u8d25");
            }
        }
    }

    /**
     * A null path, for example when the URI could not be turned into a file path, ends the flow
     * without any message. The result code 400 leads back to handleActivityResult.
     */
    private void previewImage(String path) {
        if (path == null) return;
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 400);
    }

    /**
     * Passes the position unchanged to mGiftView.setCons.
     */
    public void selectGiftTab(int pos) {
        mGiftView.setCons(pos);
    }

    public void clickGiftButton() {
        // performClick flips the toggle just as a tap would, so the exclusive-unchecking listener
        // runs as well.
        mBtnGift.performClick();
    }

    /**
     * Returns true only when the panel was visible and has now been hidden, so a caller can tell
     * whether this call consumed the action.
     */
    public boolean hidePanelIfShown() {
        if (mPanelLayout.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            return true;
        }
        return false;
    }

    /**
     * Unlike hideKeyboardAndPanels, this leaves the toggles' checked state and the focus as they
     * were.
     */
    public void hidePanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
    }
}
