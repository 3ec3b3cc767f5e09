/*
 * Plain dialog holding a RecyclerView, closed by its OK button through onOk.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydanex.weplay.store.R;

public class StreetMomentDialog extends Dialog{

    @BindView(R.id.list_content)
    RecyclerView mRecyclerView;

    protected StreetMomentDialog(Context context) {
        super(context);
    }

    /**
     * Called through the binding's click listener; it only closes the dialog.
     */
    @OnClick(R.id.tv_ok)
    public void onOk(View view) {
        dismiss();
    }
}
