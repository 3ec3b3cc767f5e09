/*
 * Binds phone-contact rows with an avatar, a name and an invite button. The avatar comes from the
 * contact's photo stream through the ContentResolver when avatarUri is set, and from the avatar
 * URL otherwise. Tapping invite builds a message carrying the current user's nickname. It sends
 * that message by SMS, or copies it to the clipboard when the contact has no phone number.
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

public class ContactsAdapter extends BaseQuickAdapter<ContactsInfo, XViewHolder> {
    /**
     * Taken from the Context at construction and used on every bind to open contact photos.
     */
    private ContentResolver contentResolver;
    public ContactsAdapter(Context context) {
        super(R.layout.item_contacts_list);
        contentResolver = context.getContentResolver();
    }

    @Override
    protected void convert(XViewHolder viewHolder, ContactsInfo item) {
        try {
            HeadImageView headImageView = viewHolder.getView(R.id.id_item_avatar);
            if(item.avatarUri != null){
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, item.avatarUri);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    headImageView.setImageBitmap(bitmap);
                } finally {
                    // Closed in finally, so the stream is released even when decoding or setting
                    // the bitmap throws.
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
     * Any failure, such as missing user info, is caught and logged, so the tap then does nothing
     * visible.
     */
    private void sendMsg(String phone){
        try {
            String packName = UserManager.getInstance().getUserInfoWrapper().userInfo.nickname;
            String msg = "我是【" + packName + "】,"
                    + "邀请你一起加入一起玩，有空就来玩一把!" + "下载地址>>>http://download.example/";
            // With an empty or null phone the message goes to the clipboard and a toast is shown.
            // A missing clipboard service skips both.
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
}
