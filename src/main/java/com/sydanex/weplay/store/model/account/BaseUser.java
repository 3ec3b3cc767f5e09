/*
 * Holds a user's id, gender, avatar and nickname and moves them between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order: uid,
 * avatar, gender, nickname. This differs from the declaration order, and changing either side
 * alone would put values into the wrong fields.
 */
package com.sydanex.weplay.store.model.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc : 用户最基础的信息
 */
public class BaseUser implements Parcelable {
    // 用户uid
    public String uid;
    // 性别 男 :1 女:2
    public String gender;
    // 头像链接
    public String avatar;
    // 用户昵称
    public String nickname;

    public BaseUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.gender);
        dest.writeString(this.nickname);
    }

    protected BaseUser(Parcel in) {
        this.uid = in.readString();
        this.avatar = in.readString();
        this.gender = in.readString();
        this.nickname = in.readString();
    }

    /**
     * Android looks up this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<BaseUser> CREATOR = new Creator<BaseUser>() {
        @Override
        public BaseUser createFromParcel(Parcel source) {
            return new BaseUser(source);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return new BaseUser[size];
        }
    };
}
