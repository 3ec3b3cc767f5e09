/*
 * Pairs a BaseUser with an int friend flag and makes the pair Parcelable. writeToParcel writes
 * userInfo and then isFriend, and the Parcel constructor reads them back in that same order, so
 * any new field must be added to both at the same position.
 */
package com.sydanex.weplay.store.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydanex.weplay.store.model.account.BaseUser;

public class GroupUserInfo implements Parcelable {

    public BaseUser userInfo;
    public int isFriend;

    /**
     * Android builds instances from a Parcel through this static CREATOR, which calls the
     * protected Parcel constructor.
     */
    public static final Creator<GroupUserInfo> CREATOR = new Creator<GroupUserInfo>() {
        @Override
        public GroupUserInfo createFromParcel(Parcel in) {
            return new GroupUserInfo(in);
        }

        @Override
        public GroupUserInfo[] newArray(int size) {
            return new GroupUserInfo[size];
        }
    };

    protected GroupUserInfo(Parcel in) {
        // Uses BaseUser's class loader so that the nested Parcelable can be resolved when it is
        // read back.
        userInfo = in.readParcelable(BaseUser.class.getClassLoader());
        isFriend = in.readInt();
    }

    public GroupUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(userInfo,i);
        parcel.writeInt(isFriend);
    }
}
