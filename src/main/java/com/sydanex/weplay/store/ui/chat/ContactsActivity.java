/*
 * Shows the phone's address book in an indexed list and opens a search dialog over it.
 * handleChildLogic builds the list, its decorations and the side index bar, then starts
 * ContactsLoadTask. That task shows a progress indicator, reads every contact and its phone
 * numbers from the contacts provider on a background thread, and hands the result to showContacts
 * on the main thread. showContacts either fills the shared contacts list or shows an empty state.
 * onSearch passes the rows now loaded to ContactsFilterFragment.
 */
package com.sydanex.weplay.store.ui.chat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.other.ContactsInfo;
import com.sydanex.weplay.store.ui.chat.adapter.ContactsAdapter;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;

    private SuspensionDecoration decoration;
    /**
     * The same list instance goes to the SuspensionDecoration constructor and to the adapter, so
     * showContacts refills it in place rather than replacing it.
     */
    private List<ContactsInfo> contacts = new ArrayList<>();
    private ContactsAdapter adapter;
    private static final String TAG = "ContactsActivity";

    private static final String[] contactProjection = new String[]
            {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, //联系人显示名
                    ContactsContract.CommonDataKinds.Phone.NUMBER,       //联系电话
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,     //联系人头像
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID    //联系人id

            };

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        adapter = new ContactsAdapter(this);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // The decoration is built over contacts while it is still empty; the list is filled only
        // once loading finishes.
        decoration = new SuspensionDecoration(this, contacts);
        decoration.a((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .c(Color.parseColor("#FF999999"))//字体颜色
                .b(Color.parseColor("#FFF6F6F8"))//背景颜色
                .d(DensityUtil.sp2px(12.0F));//字体大小
        mRecyclerView.addItemDecoration(decoration);
        DividerDecoration dividerDecoration = new DividerDecoration(this, false);
        mRecyclerView.addItemDecoration(dividerDecoration);

        mIndexBar.a(mTvSideBarHint).a(false).a(manager).getDataHelper();

        ActivityNavigator.navigate(this, 3);
        // The string argument reaches loadContacts but is never read there.
        new ContactsLoadTask(this).execute("get_contacts");
    }

    private void initTitleBar() {
        NearTitleBar nearTitleBar = getTitleBar();
        if (null != nearTitleBar) {
            nearTitleBar.setTitle("手机通讯录");
        }
    }

    /**
     * Runs on the main thread from onPostExecute, and the progress from onPreExecute is dismissed
     * in both branches. A null or empty list, for example when the provider query failed or
     * returned no rows, gives the toast, hides the index bar and shows the empty layout.
     */
    private void showContacts(List<ContactsInfo> contactsList) {
        dismissProcess();
        if (null != contactsList && contactsList.size() > 0) {
            contacts.clear();
            contacts.addAll(contactsList);
            adapter.setNewData(contacts);

            //更新索引
            mIndexBar.a(contacts).invalidate();
            decoration.a(contacts);
        } else {
            ToastUtil.show("未获取到联系人");
            mIndexBar.setVisibility(View.GONE);
            adapter.setEmptyView(R.layout.empty_no_contacts, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @OnClick(R.id.id_search)
    public void onSearch() {
        ContactsFilterFragment fragment = new ContactsFilterFragment();
        // The dialog searches the rows the adapter currently holds, stored under "data", which is
        // the key ContactsFilterFragment.loadArguments reads back.
        List<ContactsInfo> data = adapter.getData();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "search");
    }

    /**
     * The task is static and holds only a weak reference, so a pending load does not keep a
     * finished activity alive. onPostExecute skips the update when the activity has been
     * collected.
     */
    public static class ContactsLoadTask extends AsyncTask<String, Void, List<ContactsInfo>> {
        private WeakReference<ContactsActivity> activityRef;

        public ContactsLoadTask(ContactsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<ContactsInfo> doInBackground(String... params) {
            return loadContacts(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress indicator that showContacts dismisses when loading ends.
            activityRef.get().showProcee();
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> contactsList) {
            super.onPostExecute(contactsList);
            ContactsActivity activity = activityRef.get();
            // the activity may already be gone when loading ends
            if (activity == null) {
                return;
            }
            activity.showContacts(contactsList);
        }

        /**
         * Runs on the background thread. It reads every row of the contacts table, then for each
         * contact runs a second query on the phone table filtered by that contact's CONTACT_ID.
         * All numbers are joined, each followed by a comma, so numbers 123 and 456 give
         * "123,456,". A contact with no phone rows is still added with phone unassigned. The
         * method returns an empty list if the activity is gone or nothing is found.
         */
        protected List<ContactsInfo> loadContacts(String... params) {
            List<ContactsInfo> infos = new ArrayList<>();
            ContactsActivity activity = activityRef.get();
            if (activity == null) {
                return infos;
            }
            Cursor c = null;
            ContentResolver resolver = activity.getContentResolver();

            //先从contacts表中查询每个联系人的主键id
            try {
                c = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (c != null && c.getCount() > 0) {

                    int indexId = c.getColumnIndex(ContactsContract.Contacts._ID);
                    int indexName = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                    while (c.moveToNext()) {

                        ContactsInfo contactsInfo = new ContactsInfo();

                        String id = c.getString(indexId);
                        String name = c.getString(indexName);

                        contactsInfo.id = id;
                        contactsInfo.name = name;

                        Cursor cursor = null;

                        //根据该联系人的联系人id在data表中查出该联系人的电话号码
                        try {
                            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);

                            if (cursor != null && cursor.getCount() > 0) {
                                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                StringBuilder builder = new StringBuilder();
                                while (cursor.moveToNext()) {
                                    String phone = cursor.getString(phoneIndex);
                                    builder.append(phone).append(",");
                                }
                                contactsInfo.phone = builder.toString();
                            }

                        } catch (Exception e) {
                            // A failed phone lookup is logged, and the contact is still added
                            // without numbers.
                            Logger.error(TAG, " get contacts mobile failed : " + e.getMessage());
                        } finally {
                            // Each per-contact cursor is closed before the next contact is read,
                            // so at most two cursors are open at once.
                            if (null != cursor) {
                                cursor.close();
                            }
                        }
                        infos.add(contactsInfo);
                    }
                }
            } catch (Exception e) {
                // A failure in the outer loop stops reading, and the contacts gathered so far are
                // still returned.
                Logger.error(TAG, "get contacts failed : " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return infos;
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contacts_list;
    }
}
