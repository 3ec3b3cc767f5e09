/*
 * Turns instant-messaging messages from two fixed sender ids into EventBus events. It observes
 * MessageObservable and flattens each message's elements into a string, drawing face elements as
 * scaled emoticon images, then parses that string as JSON. A MsgType of "TIMTextElem" goes to
 * postTextEvent; anything else goes to dispatchStyleMessage, which maps the integer style field to
 * a BusEvent type, subType and data. Messages from other senders, empty text or text that is not
 * JSON produce no event.
 */
package com.sydanex.weplay.store.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.im.MessageObservable;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher implements Observer {
    private static final String TAG = "f";
    /**
     * Created eagerly when the class is first initialized; the constructor registers it as an
     * observer, so messages reach it only once the class has been touched, for example by
     * getInstance.
     */
    private static MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
        MessageObservable.getInstance().addObserver(this);
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageObservable) {
            // The observable is expected to pass a TIMMessage as the argument; a null message is
            // ignored.
            TIMMessage message = (TIMMessage) arg;
            if (message == null) {
                return;
            }
            String messageText = getMessageText(message);
            if (!TextUtils.isEmpty(messageText)) {
                try {
                    JSONObject jsonObject = new JSONObject(messageText);
                    String msgType=null;
                    // Without a MsgType key, msgType stays null and the message is handled as a
                    // style message.
                    if (jsonObject.has("MsgType")) {
                        msgType = jsonObject.getString("MsgType");
                    }
                    if (msgType != null && msgType.equals("TIMTextElem")) {
                        postTextEvent(messageText);
                    } else {
                        dispatchStyleMessage(messageText);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only MsgSubType 10 posts an event; a missing subtype reads as 0 and is dropped. Example:
     * {"MsgSubType":10,"MsgContent":"hi"} posts type 0, subType 1 with data "hi".
     */
    private void postTextEvent(String messageText){
        try {
            JSONObject jsonObject = new JSONObject(messageText);
            int msgSubType = jsonObject.optInt("MsgSubType");
            if (msgSubType == 10) {
                BusEvent msgEvent = new BusEvent(0);
                msgEvent.subType = 1;
                msgEvent.data = jsonObject.getString("MsgContent");
                EventBus.getDefault().post(msgEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchStyleMessage(String messageText){
        try {
            JSONObject jsonObject = new JSONObject(messageText);

            // A missing style reads as 0, and 0 or any value without a case posts nothing. The
            // cases use getString or getJSONObject, which throw when the key is missing; the outer
            // catch then prints the error and that case posts nothing.
            int style = jsonObject.optInt("style");
            Logger.info(TAG,"style:"+style);
            BusEvent event=null;
            switch (style){
                case 1:
                    event = new BusEvent(4);
                    event.subType = 0;
                    // Style 1 reads the nested data object and posts its gameCardInfo string.
                    event.data = jsonObject.getJSONObject("data").getString("gameCardInfo");
                    EventBus.getDefault().post(event);
                    break;

                // If data is missing, the throw comes before the first post, so neither of the two
                // events goes out.
                case 2:
                    event = new BusEvent(1);
                    event.subType = 0;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    // falls through: style 2 is also delivered as style 3
                case 3:
                    event = new BusEvent(1);
                    event.subType = 9;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case  5:
                    event = new BusEvent(1);
                    event.subType = 7;
                    // A missing uid is caught here, so style 5 still posts its event without
                    // setting data.
                    try{
                        event.data = jsonObject.getString("uid");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(event);
                    break;
                case  6:
                    event = new BusEvent(1);
                    event.subType = 8;
                    EventBus.getDefault().post(event);
                    break;
                case 8:
                    event = new BusEvent(2);
                    event.subType = 2;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 9:
                    event = new BusEvent(2);
                    event.subType = 3;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 10:
                    event = new BusEvent(2);
                    event.subType = 7;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 11://集魅力值
                    event = new BusEvent(11);
                    // optJSONObject gives null when data is missing or is not an object, and then
                    // no event is posted; a missing charm posts an empty string.
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        event.data = dataJson.optString("charm");
                        EventBus.getDefault().post(event);
                    }
                    break;
                case 12:
                    event = new BusEvent(4);
                    event.subType = 5;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 14:
                    event = new BusEvent(4);
                    event.subType = 1;
                    EventBus.getDefault().post(event);
                    break;
                case 15:
                    event = new BusEvent(4);
                    event.subType = 3;
                    EventBus.getDefault().post(event);
                    break;
                case 16:
                    event = new BusEvent(4);
                    event.subType = 2;
                    event.data=jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 18:
                    event = new BusEvent(18);
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 19:
                    event = new BusEvent(1);
                    event.subType = 12;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
                case 21:
                    event = new BusEvent(4);
                    event.subType = 6;
                    event.data = jsonObject.getString("data");
                    EventBus.getDefault().post(event);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only messages from the two sender ids are rendered; everything else yields an empty string,
     * which update ignores.
     */
    private String getMessageText(TIMMessage message) {
        if (message == null) return "";
        String sender = message.getSender();
        if ("weplay_admin".equals(sender) || "weplay_assistant".equals(sender)) {
            return buildMessageText(message);
        }
        return "";
    }

    /**
     * When no element is a text element, a leading space is inserted, so a message made only of
     * faces still yields non-empty text that update then tries to parse as JSON.
     */
    private String buildMessageText(TIMMessage message) {
        List<TIMElem> msg = new ArrayList<>();
        boolean isHaveText = false;
        int elementCount = message.getElementCount();
        for (int index = 0; index < elementCount; index++) {
            msg.add(message.getElement(index));
            if (message.getElement(index).getType() == TIMElemType.Text) {
                isHaveText = true;
            }
        }

        SpannableStringBuilder builder = buildFaceSpannable(msg, AppContext.get());
        if (!isHaveText) {
            builder.insert(0, " ");
        }
        return builder.toString();
    }

    /**
     * Appends each text element as it is, and each face element as its index digits covered by an
     * ImageSpan of the emoticon asset drawn at twice its size. Example: face index 12 appends "12"
     * at offset start, and the span covers start to start + 2. Element types other than Text and
     * Face add nothing.
     */
    public static SpannableStringBuilder buildFaceSpannable(List<TIMElem> msg, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < msg.size(); i++) {
            switch (msg.get(i).getType()) {
                case Text:
                    TIMTextElem elem = (TIMTextElem) msg.get(i);
                    builder.append(elem.getText());
                    break;

                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) msg.get(i);
                    InputStream is = null;
                    int start = builder.length();
                    // If the asset cannot be opened or read, the IOException is swallowed before
                    // anything is appended, so that face is left out.
                    try {
                        String name = "emoticon/" + faceElem.getIndex() + ".gif";
                        is = context.getAssets().open(name);
                        if (is == null) {
                            break;
                        }

                        Bitmap tempBitmap = BitmapFactory.decodeStream(is);
                        Matrix matrix = new Matrix();
                        int width = tempBitmap.getWidth();
                        int height = tempBitmap.getHeight();
                        float scaleW = 2.0f, scaleH = 2.0f;
                        matrix.postScale(scaleW, scaleH);

                        Bitmap bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix, true);
                        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                        builder.append(String.valueOf(faceElem.getIndex()));
                        // The span length comes from digitCount, so it covers exactly the
                        // characters appended on the line above.
                        builder.setSpan(span, start, start + digitCount(faceElem.getIndex()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        is.close();
                    } catch (IOException e) {
                    }
                    break;
            }
        }

        return builder;
    }

    /**
     * Counts the characters of the decimal form, so a negative number also counts its minus sign.
     */
    private static int digitCount(int num) {
        return String.valueOf(num).length();
    }
}
