/*
 * Keeps the signed-in user as a UserInfoWrapper held in memory and mirrored, through Java object
 * serialization, to a private internal file named "user". getUserInfoWrapper and the static
 * helpers load that file lazily on first use. saveUser and cacheUser update memory and file
 * together. logout clears both, along with third-party login accounts and two sign-in timestamps.
 * Some getters read only the in-memory field, so they report no user until something has loaded or
 * saved one.
 */
package com.sydanex.weplay.store.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.IoUtils;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.ui.street.sign.SignPrefs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserManager {

    private static final String TAG = "a";

    /**
     * In-memory copy of the stored user; null means not yet loaded, never saved, or logged out.
     */
    private UserInfoWrapper userInfoWrapper;

    /**
     * Set from the user's id whenever a wrapper with non-null userInfo is cached.
     */
    private String userId;

    private UserManager(){
    }

    private static class InstanceHolder{
        private static UserManager INSTANCE = new UserManager();
    }

    /**
     * False when no user is known or the stored id is empty. Otherwise the ids are compared
     * exactly, so a null argument also gives false.
     */
    public static boolean isCurrentUser(String userId) {
        UserInfo currentUser = getUserInfo();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.id)) {
            return currentUser.id.equals(userId);
        }
        return false;
    }

    public static UserInfo getUserInfo(){
        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        return wrapper != null ? wrapper.userInfo : null;
    }

    /**
     * Parses the id string as a long, then narrows it to int, which keeps only the low 32 bits;
     * gives 0 when there is no user.
     */
    public static int getUserIdAsInt() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return (int) Long.valueOf(userInfo.id).longValue();
        }

        return 0;
    }

    public static UserManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only a non-null stored object is kept in the field, so while no file exists each call
     * rereads storage and returns null.
     */
    public UserInfoWrapper getUserInfoWrapper(){
        if(userInfoWrapper != null){
            return userInfoWrapper;
        }
        UserInfoWrapper fromStorage=readUserFromStorage();
        if(fromStorage != null){
            userInfoWrapper=fromStorage;
        }
        return fromStorage;
    }

    /**
     * Any failure, such as a missing file, is logged and gives null. An object of another class
     * also gives null. Both streams are closed in the finally block, the object stream first.
     */
    @Nullable
    public UserInfoWrapper readUserFromStorage(){
        Context context= AppContext.get();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        UserInfoWrapper object = null;
        try {
            if(context != null){
                fis = context.openFileInput("user");
                ois = new ObjectInputStream(fis);
                Object obj = ois.readObject();
                if(obj instanceof UserInfoWrapper){
                    object = (UserInfoWrapper) obj;
                    Logger.debug(TAG," read user object from internal storage success");
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG,e.getMessage());
        } finally {
            IoUtils.closeQuietly(ois);
            IoUtils.closeQuietly(fis);
        }
        return object;
    }

    /**
     * With saveInternal true, only the userInfo of the stored wrapper is replaced and its other
     * fields are kept; if nothing is stored yet, the call saves nothing. With false, the given
     * wrapper replaces memory and file as a whole.
     */
    public void saveUser(UserInfoWrapper userInfoWrapper, boolean anonymous, boolean saveInternal) {
        if (userInfoWrapper != null) {
            if(saveInternal){
                UserInfoWrapper userFromStorage = readUserFromStorage();
                if(userFromStorage != null){
                    userFromStorage.userInfo=userInfoWrapper.userInfo;
                    Logger.debug(TAG," saveInternal :" + userFromStorage.toString());
                    cacheUser(userFromStorage);
                }
            }else{
                cacheUser(userInfoWrapper);
            }
        } else {
            Logger.debug(TAG, " save user info failed cause by NullPointer plz check get user info interface !");
        }
    }

    /**
     * Memory is updated before the write, so the user stays current in memory even if writing the
     * file fails.
     */
    private void cacheUser(UserInfoWrapper userInfoWrapper){
        this.userInfoWrapper=userInfoWrapper;
        UserInfo userInfo = userInfoWrapper.userInfo;
        if(userInfo != null){
            userId = userInfo.id;
        }
        writeUserToStorage(userInfoWrapper);
    }

    private boolean writeUserToStorage(@NonNull UserInfoWrapper wrapper){
        Context context = AppContext.get();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean saved = false;
        try {
            if(context != null){
                // MODE_PRIVATE overwrites any earlier file, so only the latest wrapper is kept.
                fos = context.openFileOutput("user",Context.MODE_PRIVATE);
                oos=new ObjectOutputStream(fos);
                oos.writeObject(wrapper);
                Logger.debug(TAG,wrapper.toString());
                Logger.debug(TAG," save user object to internal storage success");
                saved = true;
            }else{
                Logger.debug(TAG," application context is null! can not write user object");
            }
        } catch (Exception e) {
            Logger.debug(TAG,e.getMessage());
        }finally {
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(fos);
        }
        return saved;
    }

    /**
     * Reads only the field, not storage, so before the first load or save it returns an empty
     * string.
     */
    public String getUserId() {
        if (userInfoWrapper == null || userInfoWrapper.userInfo == null) {
            return "";
        } else {
            return userInfoWrapper.userInfo.id;
        }
    }

    /**
     * getUserInfoWrapper may load the file first, so the third-party account is found even when
     * nothing was in memory. Platform 2 removes both the stored account data and the ShareSDK
     * account; platform 3 removes only the stored data. The field is then cleared, the file
     * deleted, and both sign timestamps reset to 0.
     */
    public void logout() {
        UserInfoWrapper wrapper = getUserInfoWrapper();
        UserInfo userInfo = wrapper != null ? wrapper.userInfo : null;
        if (userInfo != null && userInfo.platform == 2) {//微信
            Platform wc = ShareSDK.getPlatform(Wechat.NAME);
            wc.getDb().removeAccount();
            wc.removeAccount(true);
        } else if (userInfo != null && userInfo.platform == 3) {//qq登录
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.getDb().removeAccount();
        }


        userInfoWrapper = null;
        deleteUserFile();
        SignPrefs.saveSignDialogShowTime(0L);
        SignPrefs.saveSignGiftGetTime(0L);
    }

    private boolean deleteUserFile(){
        Context context = AppContext.get();
        boolean deleted = false;
        if(context != null){
            deleted = context.deleteFile("user");
        }
        Logger.debug(TAG, " delete user file result : " + deleted);
        return deleted;
    }

    /**
     * Uses only the in-memory user; StringUtils.formatPhone decides the formatting.
     */
    public String getMaskedPhone() {
        UserInfo userInfo = userInfoWrapper != null ? userInfoWrapper.userInfo : null;
        if (userInfo != null) {
            return StringUtils.formatPhone(userInfo.phone);
        } else {
            return "";
        }
    }

    /**
     * True only after a load or save has filled the field; a user stored on disk but not yet
     * loaded counts as logged out.
     */
    public boolean isLoggedIn() {
        return userInfoWrapper != null;
    }
}
