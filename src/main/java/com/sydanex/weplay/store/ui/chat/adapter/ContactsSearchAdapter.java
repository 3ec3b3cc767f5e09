/*
 * Shows the phone contacts that match a search text and lets each be invited, binding rows the
 * same way as the contacts list. The full contact list given to the constructor is kept apart from
 * the rows on screen. getFilter hands that list to ContactsFilter: performFiltering picks the
 * matching contacts, and publishResults replaces the adapter's rows with them. The constructor
 * gives the base adapter only the layout, so rows appear only after a filter publishes results.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.IoUtils;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.other.ContactsInfo;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactsSearchAdapter extends BaseQuickAdapter<ContactsInfo, XViewHolder> implements Filterable{
    private ContentResolver contentResolver;
    /**
     * The unfiltered source list. Filtering reads it and never changes it.
     */
    private ArrayList<ContactsInfo> mData;

    public ContactsSearchAdapter(Context context, ArrayList<ContactsInfo> data) {
        super(R.layout.item_contacts_list);
        mData = data;
        contentResolver = context.getContentResolver();
    }

    @Override
    protected void convert(XViewHolder viewHolder, ContactsInfo item) {
        try {
            HeadImageView headImageView = viewHolder.getView(R.id.id_item_avatar);
            if(item.avatarUri != null){
                // The stream is closed in finally even if decoding or setting the bitmap throws.
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, item.avatarUri);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    headImageView.setImageBitmap(bitmap);
                } finally {
                    IoUtils.closeQuietly(input);
                }
            } else {
                headImageView.setHeadImageUrl(StringUtils.safeString(item.avatar));
            }

            viewHolder.setText(R.id.id_item_nick, StringUtils.safeString(item.name));
            View view = viewHolder.getView(R.id.id_invite);
            // Captured on each bind. The listener is replaced on every bind, so a recycled row
            // invites its current contact.
            final String phone = item.phone;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMsg(phone);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty phone copies the invite to the clipboard with a toast; otherwise the invite is sent
     * by SMS. Failures, such as missing user info, are caught and logged.
     */
    private void sendMsg(String phone){
        try {
            String packName = UserManager.getInstance().getUserInfoWrapper().userInfo.nickname;
            String msg = "我是【" + packName + "】,"
                    + "邀请你一起加入一起玩，有空就来玩一把!" + "下载地址>>>http://download.example/";
            if (TextUtils.isEmpty(phone)) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData data = ClipData.newPlainText("share", msg);
                    clipboard.setPrimaryClip(data);
                    ToastUtil.show("邀请链接已复制到粘贴板！");
                }
            } else {
                UserRouter.sendSms(mContext, phone, msg);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the same full list, so every search starts from all
        // contacts rather than from the last result.
        return new ContactsFilter(this, mData);
    }

    /**
     * Static, so it reaches the adapter and the list only through its own fields.
     */
    public static class ContactsFilter extends Filter {
        private ContactsSearchAdapter adapter;
        private ArrayList<ContactsInfo> data;

        public ContactsFilter(ContactsSearchAdapter adapter, ArrayList<ContactsInfo> data) {
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            ArrayList<ContactsInfo> tempList = new ArrayList<>();
            FilterResults results = new FilterResults();
            for (ContactsInfo tempContact : data) {
                if (tempContact.name != null && tempContact.name.contains(prefix)) {
                    tempList.add(tempContact);
                }
            }

            results.values = tempList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            try {
                ArrayList<ContactsInfo> myList = ((ArrayList<ContactsInfo>) filterResults.values);

                // An empty result clears the previous list from the screen.
                if (myList != null) {
                    adapter.setNewData(myList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.setNewData(null);
            }
        }
    }
}
