/*
 * A full-height dialog that searches a list of contacts handed in through its arguments.
 * handleChildPage reads the "data" list first, because the ContactsSearchAdapter is built from it,
 * and then sets up the result list and the input listeners. A search runs only on the keyboard's
 * search action or the Enter key; it shows the result list and passes the typed text to the
 * adapter's filter. Clearing the input only hides the results. Touching the backdrop or pressing
 * cancel closes the dialog.
 */
package com.sydanex.weplay.store.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseDialogFragment;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.widget.edit.SimpleTextWatcher;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.other.ContactsInfo;
import com.sydanex.weplay.store.ui.chat.adapter.ContactsSearchAdapter;

import java.util.ArrayList;

public class ContactsFilterFragment extends BaseDialogFragment {

    @BindView(R.id.id_input_view)
    EditText mInputView;

    @BindView(R.id.id_search_rv)
    RecyclerView mSearchResultView;

    @BindView(R.id.id_fake_bg)
    View mFakeBgView;

    private ArrayList<ContactsInfo> contacts;

    private ContactsSearchAdapter searchAdapter;

    @Override
    protected int getStyle() {
        return R.style.TranslucentNoTitle;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        super.setWindowParams(lp);
        lp.gravity = Gravity.TOP;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Asks for the soft keyboard to be shown as soon as the dialog opens.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contacts_filter;
    }

    @Override
    protected void handleChildPage() {
        loadArguments();
        searchAdapter = new ContactsSearchAdapter(mContext, contacts);
        mSearchResultView.setAdapter(searchAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mSearchResultView.setLayoutManager(manager);
        DividerDecoration dividerDecoration = new DividerDecoration(mContext, false);
        mSearchResultView.addItemDecoration(dividerDecoration);

        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for editor actions that carry no key event, which is why it is
                // checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        mInputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // This only hides the list; the adapter keeps its last filter result until the
                // next search.
                if (editable.length() <= 0) {
                    mSearchResultView.setVisibility(View.GONE);
                }
            }
        });

        mFakeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the backdrop, starting with the first down event, closes the dialog
                // and is consumed.
                dismiss();
                return true;
            }
        });
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments, contacts stays null and the adapter is created with null.
            contacts = bundle.getParcelableArrayList("data");
        }
    }

    private void performSearch() {
        mSearchResultView.setVisibility(View.VISIBLE);
        String keywords = mInputView.getText().toString();
        // Android's Filter does its filtering off the main thread and publishes results later, so
        // the list may update after this method returns.
        searchAdapter.getFilter().filter(keywords);
    }

    @OnClick(R.id.id_cancel)
    public void onCancel() {
        dismiss();
    }
}
