/*
 * Runs a full-screen, step-by-step gift guide over its content view. Tapping the show-panel guide
 * hides it and calls onPanelDismissed. setPanelHeight sizes the gift item row from the panel
 * height and reveals the select guide 500 ms later. Tapping the select guide swaps it for the send
 * guide, and tapping the send guide calls onSendGift and closes the popup. setPanelHeight is the
 * only code here that makes the select guide visible.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

public class GiftGuidePopup extends PopupWindow {

    private GuideListener listener;
    RelativeLayout sendGiftGuide;

    View selectGiftGuide;

    LinearLayout giftItemList;

    public GiftGuidePopup(View contentView, final GuideListener listener) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;
        adjustSizeToScreen(contentView.getContext());
        // Each guide view is looked up in the content view passed to the constructor.
        final View showGiftPanel = getContentView().findViewById(R.id.rl_guide_show_gift_pannel);
        showGiftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftPanel.setVisibility(View.GONE);
                listener.onPanelDismissed();
            }
        });
        selectGiftGuide = getContentView().findViewById(R.id.rl_guide_select_gift);
        giftItemList = (LinearLayout) getContentView().findViewById(R.id.ll_select_gift_item);
        // This listener reads sendGiftGuide, which is assigned a few lines below; it is set by the
        // time any click can arrive.
        selectGiftGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGiftGuide.setVisibility(View.GONE);
                sendGiftGuide.setVisibility(View.VISIBLE);
            }
        });
        sendGiftGuide = (RelativeLayout) getContentView().findViewById(R.id.rl_guide_send_gift);
        sendGiftGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSendGift();
                dismiss();
            }
        });
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These calls replace the pixel size set earlier by adjustSizeToScreen, so the popup ends
        // up MATCH_PARENT in both directions.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives touches and key events such as back.
        setFocusable(true);
        int colorValue = 0xb0000000;
        ColorDrawable dw = new ColorDrawable(colorValue);
        setBackgroundDrawable(null);
    }

    /**
     * Reads the default display's metrics through the window service. For example, a 1080 by 1920
     * display gives a popup size of 1080 by 2220.
     */
    private void adjustSizeToScreen(Context context) {
        int screenW, screenH;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenW = outMetrics.widthPixels;
        // Extra height beyond the screen's height
        screenH = outMetrics.heightPixels + 300;
        setWidth(screenW);
        setHeight(screenH);
    }

    /**
     * Takes the gift panel height in pixels and lays the gift item row out against it.
     */
    public void setPanelHeight(int height) {
        layoutGiftItems(height);
    }


    private void layoutGiftItems(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftItemList.getLayoutParams();
        // The row gets half of the height left after 50 dp. For example, at a density of 2, a
        // height of 600 px gives (600 - 100) / 2 = 250 px of row height and a bottom margin of 350
        // px.
        int itemHeight = (height - DensityUtil.dp2px(50.0F)) / 2;
        layoutParams.height = itemHeight;
        layoutParams.setMargins(0, 0, 0, itemHeight + DensityUtil.dp2px(50.0F));
        giftItemList.setLayoutParams(layoutParams);
        // Posting through the view's own queue shows the select guide 500 ms after the new params
        // are set.
        selectGiftGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectGiftGuide.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * onPanelDismissed fires when the show-panel guide is tapped. onSendGift fires when the send
     * guide is tapped, just before the popup dismisses itself.
     */
    public interface GuideListener {
        void onPanelDismissed();

        void onSendGift();
    }
}
