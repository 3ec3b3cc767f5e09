/*
 * Decodes the first element of a custom instant-messaging message as UTF-8 JSON and, for type 1,
 * reads a room action code plus Gson-built content and action data. isNeedShowMsg must run before
 * showMessage, because it turns content.msg into the text and HTML flag that showMessage puts into
 * the centred system line. content.msg is either plain text or a JSON array of MessageContent
 * entries, from which the text for the current user is picked.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message{

    public static final int ACTION_USER_ENTER_ROOM = 1;
    public static final int ACTION_USER_QUIT_ROOM = 2;

    private int type;

    /**
     * 1:当前房间 有用户加入
     * 2:当前房间 有用户离开
     */
    private int action;
    private Content content;
    private ActionData actionData;

    JSONObject jsonObj;
    String stringMsg;
    int isHtml;

    /**
     * Element 0 is cast to TIMCustomElem; a cast or parse failure is only printed and leaves
     * content null, so isNeedShowMsg then returns false.
     */
    public CustomMessage(TIMMessage message){
        this.message = message;
        try {
            parse(((TIMCustomElem)message.getElement(0)).getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parse(byte[] data) {
        try{
            String str = new String(data,"UTF-8");
            jsonObj = new JSONObject(str);
            // optInt gives 0 when type is missing, so such messages skip resolving and keep
            // content null.
            type = jsonObj.optInt("type");
            if (type==1){
                resolveVoiceRoomCustomMessage(jsonObj);
            }
        }catch (IOException | JSONException e){
            Log.e("Message","parse json error");
        }
    }

    private void resolveVoiceRoomCustomMessage(JSONObject json) {
        action = json.optInt("action");
        Gson gson = new Gson();
        // Both fields are read as strings and then mapped by Gson; optString turns a nested JSON
        // object back into its text.
        actionData = gson.fromJson(json.optString("actionData"), ActionData.class);
        content = gson.fromJson(json.optString("content"), Content.class);
    }

    public boolean isNeedShowMsg() {
        if(content!=null && !TextUtils.isEmpty(content.msg)){
            // handleJson sets stringMsg and isHtml; the message shows only if some text was
            // chosen.
            handleJson(content.msg);
            if(!TextUtils.isEmpty(stringMsg)){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }



    private void handleJson(String msg){
        if(isJsonArray(msg)){
            List<MessageContent> messages = null;
            try {
                messages = JsonUtil.parseArray(MessageContent.class,msg);
                boolean isExu = false;
                // A userList makes an entry targeted: the first one holding the current user's ID
                // wins and ends the scan. Entries with no userList set the text without stopping,
                // so later entries can replace it. Example: [broadcast A, targeted B for x and y]
                // gives B to user y and A to user z.
                Iterator iterator = messages.iterator();
                while(iterator.hasNext()) {
                    MessageContent mc = (MessageContent)iterator.next();
                    if(mc.userList!=null && mc.userList.size()!=0) {
                        Iterator userIterator = mc.userList.iterator();

                        while (userIterator.hasNext()) {
                            String str = (String) userIterator.next();
                            if (UserManager.getInstance().getUserId().equals(str)) {
                                stringMsg = mc.msgContent;
                                isHtml = mc.isHTML;
                                isExu = true;
                                break;
                            }
                        }
                        if (isExu)
                            break;

                    }else{
                        stringMsg = mc.msgContent;
                        isHtml = mc.isHTML;
                    }
                }
            } catch (Exception e) {
            }

        }else{
            // Plain text is shown as is, and isHtml keeps its previous value.
            stringMsg = msg;
        }


    }

    /**
     * True only when org.json parses the text as a JSONArray; any exception gives false.
     */
    public boolean isJsonArray(String text) {
        boolean result = false;
        try {
            JSONArray jsonToken = new JSONArray(text);
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }


    public int getAction() {
        return action;
    }

    public JSONObject getJSONObject(){
        return jsonObj;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void showMessage(MessageAdapter.ViewHolder holder, Context context) {
        // 系统提示: 不占左右气泡, 文字居中 (isNeedShowMsg 选出的这位用户的那一条)
        clearView(false, holder);
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.actionMsg.setVisibility(View.VISIBLE);
        // Only an isHtml of exactly 1 renders markup; other values show the raw text.
        holder.actionMsg.setText(isHtml == 1 ? Html.fromHtml(stringMsg) : stringMsg);
    }

    @Override
    public void save() {

    }


    /**
     * Gson target for the nested content JSON; only msg is read here.
     */
    public class Content{
        public String msg;
        public String show;
        public String schema;
    }

    /**
     * Gson target for actionData, filled by matching JSON key names; no field is read in this
     * class.
     */
    public class ActionData{
        public String roomId;
        public String roomName;
        public String giftCode;
        public String micIndex;
        public String enableMessage;
        public int isOpenMic;
        public UserInfo receiveUserInfo,sendUserInfo;
        public int role;
        public int positionStatus;

    }
}
