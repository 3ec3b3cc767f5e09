/*
 * Wrap-content popup with five emoticon buttons; a click becomes a type from 1 to 5, which is
 * passed to the listener from setListener and then logged.
 */
package com.sydanex.weplay.store.ui.game.view.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;

import java.util.List;

public class SelectEmoticonPopupWindow extends PopupWindow {

    @BindViews({R.id.cry, R.id.pride, R.id.laugh, R.id.angry, R.id.like})
    List<ImageView> emotViews;
    private Context context;
    private OnEmoticonSelectListener listener;

    public void setListener(OnEmoticonSelectListener listener) {
        this.listener = listener;
    }

    public SelectEmoticonPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        initView();
    }


    private void initView() {
        // Inflated with no parent, since the view becomes the popup's content only through
        // setContentView below; ButterKnife binds the list and click handlers to it.
        View view = LayoutInflater.from(context).inflate(R.layout.select_emoticon_popupwindow, null);
        ButterKnife.bind(this, view);

        this.setContentView(view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.Emoticon_Style);
    }

    @OnClick({R.id.cry, R.id.pride, R.id.laugh, R.id.angry, R.id.like})
    public void clickEvent(View v) {
        // Types run cry 1, pride 2, laugh 3, angry 4, like 5, the numbering EmoticonLayout uses to
        // pick drawables.
        switch (v.getId()) {
            case R.id.cry:
                selectEmoticon(1);
                break;
            case R.id.pride:
                selectEmoticon(2);
                break;
            case R.id.laugh:
                selectEmoticon(3);
                break;
            case R.id.angry:
                selectEmoticon(4);
                break;
            case R.id.like:
                selectEmoticon(5);
                break;
        }
    }

    /**
     * With no listener set, nothing happens and no event is logged.
     */
    public void selectEmoticon(int type) {
        if (null != listener) {
            listener.onEmoticonSelected(type);
            //监听游戏内表情选中情况
            DlogManager.logEvent("game", "game_toolbar_emoticon_id", "" + type);
        }
    }

    /**
     * EmoticonLayout implements this to animate and send the chosen type.
     */
    public interface OnEmoticonSelectListener {
        void onEmoticonSelected(int type);
    }
}
