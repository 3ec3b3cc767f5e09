/*
 * Serializable description of one game: display assets, H5 package fields, int type codes and a
 * randomV string from which getAiComplexity reads one digit. It can be built empty or from a
 * ChatGameCardInfo.
 */
package com.sydanex.weplay.store.model.game;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;

import java.io.Serializable;

public class GameInfo implements Serializable {
    public String gameId;
    public String name;
    public String content;
    public String video_url;
    public String icon;
    public String cover;
    public String smallCover;
    public String gameVideoCover;//视频游戏封面
    /**
     * Gson reads this from either the gameUrl or the h5Url key and writes it back as gameUrl.
     */
    public @SerializedName(value = "gameUrl", alternate = {"h5Url"}) String h5Url;
    public String h5Version;
    public int number;
    public String h5Down;
    public String h5Md5;
    public String randomV;
    public String levelIcon;
    public int gameType;
    public int playType;
    public int type;
    public int proficiencyLevel;//熟练度等级

    public GameInfo() {
    }

    /**
     * Copies only the id and the four H5 fields from the chat card; every other field stays null
     * or 0.
     */
    public GameInfo(ChatGameCardInfo chatGameCardInfo) {
        gameId = chatGameCardInfo.gameId;
        h5Url = chatGameCardInfo.gameH5Url;
        h5Version = chatGameCardInfo.h5Version;
        h5Down = chatGameCardInfo.h5Down;
        h5Md5 = chatGameCardInfo.h5Md5;
    }

    //获取难度
    public int getAiComplexity() {
        // Returns the sixth character of randomV as a number, e.g. "123457" gives 7; a null or
        // shorter string gives 0, and a non-digit there throws NumberFormatException.
        if (TextUtils.isEmpty(randomV) || randomV.length() < 6) {
            return 0;
        }
        return Integer.parseInt(randomV.substring(5, 6));
    }
}
