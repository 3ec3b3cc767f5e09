/*
 * Phone contact that can travel through an Android Parcel and returns its name from getTarget for
 * the b_2 base class. Its id, name, avatar, phone and avatarUri are written and read in one fixed
 * order.
 */
package com.sydanex.weplay.store.model.other;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.a.b_2;

public class ContactsInfo extends b_2 implements Parcelable {

    public static final String SPLIT = ",";

    public String id;
    public String name;
    public String phone;
    public String avatar;
    public Uri avatarUri;

    public ContactsInfo() {
    }

    /**
     * Reads id, name, avatar, phone and then avatarUri, the order writeToParcel uses; avatar and
     * phone are swapped relative to the field order, so both methods must change together.
     */
    protected ContactsInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        phone = in.readString();
        avatarUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<ContactsInfo> CREATOR = new Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel in) {
            return new ContactsInfo(in);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };

    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(phone);
        dest.writeParcelable(avatarUri, flags);
    }
}
