/*
 * Shows a caller-supplied HTML string in a small untitled dialog that holds a WebView. newInstance
 * stores the HTML in the fragment arguments, which lets it survive recreation. onCreateView reads
 * it back and renders it, and onResume fixes the window size.
 */
package com.sydanex.weplay.store.ui.game;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

/**
 * 说明: 游戏玩法弹框
 */

public class GamePlayMethodDialogFragment extends DialogFragment {

    public GamePlayMethodDialogFragment() {
    }

    /**
     * The HTML travels under the "bundle_1" key, which onCreateView must read back with the same
     * key.
     */
    public static GamePlayMethodDialogFragment newInstance(String htmlCode) {
        GamePlayMethodDialogFragment dialog = new GamePlayMethodDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_1", htmlCode);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature is requested before the layout is inflated and attached, since window
        // features can't be changed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.fragment_game_play_methord, container);
        String urlstring = getArguments().getString("bundle_1");
        WebView webView = (WebView) view.findViewById(R.id.game_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The markup is rendered directly as HTML text rather than fetched from a URL, with
        // JavaScript enabled on the line above.
        webView.loadDataWithBaseURL(null, urlstring, "text/html", "utf-8", null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized to 280 by 295 dp, converted to pixels for the screen density, each
        // time the fragment resumes.
        getDialog().getWindow().setLayout(DensityUtil.dip2px(280.0F), DensityUtil.dip2px(295.0F));
    }
}
