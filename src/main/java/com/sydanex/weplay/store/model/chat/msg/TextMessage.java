/*
 * Renders and summarises a chat message whose Text and Face elements are joined into one string.
 * That string is either plain text with emoticon images or a JSON payload. showMessage and
 * getGiftInfo build the string through getString, while getSummary joins the elements itself and
 * uses face data bytes instead of the face index. When the string parses as a JSON object,
 * checkVersion compares its version with the class constant, and the MsgSubType predicates pick a
 * card renderer that reads the MsgContent object. Otherwise the text goes into a
 * long-press-to-copy bubble, and every renderer adds its view into the layout returned by
 * getBubbleView.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Dimension;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.RoundRectImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;
import com.sydanex.weplay.store.model.chat.GiftInfo;
import com.sydanex.weplay.store.model.chat.GiftMsg;
import com.sydanex.weplay.store.model.chat.UserCard;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.sydanex.weplay.store.ui.chat.view.ChatGameCardInfoView;
import com.sydanex.weplay.store.ui.chat.view.ChatTextView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends Message {
    /**
     * Highest payload version this build renders. checkVersion rejects any message whose version
     * field is larger, so a payload with version 2 gets the upgrade notice.
     */
    private final static int version = 1; //版本号


    /**
     * Wraps an existing IM message; every other method reads its elements or sender from this
     * field.
     */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    //将消息转换成字符串
    @Override
    public String getSummary() {
        // Joins Text elements and the UTF-8 bytes of Face elements in element order. Other element
        // types add nothing, so a message without such elements yields an empty string.
        StringBuilder description = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem element = message.getElement(i);
            TIMElemType elemType = element.getType();
            switch (elemType) {
                case Text:
                    description.append(((TIMTextElem) element).getText());
                    break;
                case Face:
                    byte[] data = ((TIMFaceElem) element).getData();
                    if (data != null)
                        description.append(new String(data, Charset.forName("UTF-8")));
                    break;
            }
        }
        // Card payloads collapse to a fixed label for MsgSubType 1, 2 and 3. A JSON payload of
        // subtype 4 or any other subtype falls through, and the raw JSON text is returned.
        if (isJson(description.toString())) {
            if (isGameCard(description.toString())) {
                return "[发起了一局游戏邀请]";
            } else if (isUserCard(description.toString())) {
                return "[用户卡片]";
            } else if (isGiftMsg(description.toString())) {
                return "[礼物打赏]";
            }
        }
        return description.toString();
    }

    /**
     * Returns the gift catalogue entry for a gift payload. It returns null when the text is not
     * JSON, is not subtype 3, or matches no catalogue code. The text is built the same way as in
     * showMessage, but with the application context for loading emoticon assets.
     */
    public GiftInfo getGiftInfo() {
        List<TIMElem> elems = new ArrayList<>();
        // Stays true when no element is Text, for example a message made only of faces, and also
        // for a message with no elements.
        boolean isOnlyFaceElem = true;
        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) {
                isOnlyFaceElem = false;
            }
        }
        SpannableStringBuilder stringBuilder = getString(elems, WePlayGameApplication.appContext);
        // The leading space does not change JSON detection, because the org.json parser skips
        // leading whitespace.
        if (isOnlyFaceElem) {
            stringBuilder.insert(0, " ");
        }
        Logger.d("Message", "stringBuilder:" + stringBuilder.toString());
        if (isJson(stringBuilder.toString())) {
            if (isGiftMsg(stringBuilder.toString())) {
                String data = stringBuilder.toString();
                try {
                    JSONObject data_json = new JSONObject(data);
                    JSONObject jsonObject = data_json.getJSONObject("MsgContent");
                    GiftMsg giftMsg = new Gson()
                            .fromJson(jsonObject.toString(), GiftMsg.class);
                    int giftCode = giftMsg.getGiftCode();
                    List<GiftInfo> giftDate = GiftInfo.getGiftData();
                    for (GiftInfo info : giftDate) {
                        // Catalogue codes are strings, so each one is parsed to an int before it
                        // is compared with the payload's giftCode; the first match wins.
                        if (Integer.parseInt(info.code) == giftCode) {
                            return info;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Fills the adapter's bubble for this message. The element text is built first, because
     * whether it is JSON decides the argument given to clearView and getBubbleView and which
     * branch renders. Non-JSON text becomes a ChatTextView. JSON is first gated by checkVersion
     * and then routed by MsgSubType.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void showMessage(final MessageAdapter.ViewHolder holder, Context context) {
        List<TIMElem> elems = new ArrayList<>();
        boolean isOnlyFaceElem = true;
        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) {
                isOnlyFaceElem = false;
            }
        }
        SpannableStringBuilder stringBuilder = getString(elems, context);
        if (isOnlyFaceElem) {
            stringBuilder.insert(0, " ");
        }
        Logger.d("Message", "stringBuilder:" + stringBuilder.toString());

        // Computed once, and both clearView and getBubbleView receive it, so those calls can only
        // come after the text is built.
        final boolean isJsonMsg = isJson(stringBuilder.toString());

        clearView(isJsonMsg, holder);
        RelativeLayout parent = getBubbleView(isJsonMsg, holder);
        showStatus(holder);

        if (!isJsonMsg) {
            final ChatTextView tv = new ChatTextView(AppContext.getContext());
            // Padding is in raw pixels, not dp, while the minimum height below is converted from
            // 40 dp.
            tv.setPadding(28, 18, 28, 18);
            tv.setTextSize(Dimension.SP, 16);
            if (message.isSelf())
                tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c1));
            else
                tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c37));
            // The builder keeps the ImageSpans from getString, so faces show as images drawn over
            // their index digits.
            tv.setText(stringBuilder);
            parent.addView(tv);
            parent.setMinimumHeight(DensityUtil.dp2px(40));
            // Long press copies the plain text, in which each face appears as the digits of its
            // index; a face with index 12 copies as "12". Returning false leaves the long click
            // unconsumed.
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(tv.getText().toString());
                    ToastUtil.show("文本已复制");
                    return false;
                }
            });
        } else {
            // Runs before the subtype checks. A payload with no integer version field, or with a
            // version above the class constant, shows the notice whatever its subtype.
            if (!checkVersion(stringBuilder.toString())) {//当前版本小于需要的版本
                TextView tv = new TextView(AppContext.getContext());
                tv.setTextSize(Dimension.SP, 14);
                if (message.isSelf())
                    tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c1));
                else
                    tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c37));
                tv.setText("该版本不支持的消息格式，请升级应用版本~");
                parent.addView(tv);
            } else {
                // Each predicate parses the payload again. Subtypes 1 to 4 map to game card, user
                // card, gift and assistant, in that order.
                if (isGameCard(stringBuilder.toString())) {
                    showGameInfo(stringBuilder.toString(), parent);
                } else if (isUserCard(stringBuilder.toString())) {
                    showUserCard(stringBuilder.toString(), parent);
                } else if (isGiftMsg(stringBuilder.toString())) {
                    showGiftMsg(stringBuilder.toString(), parent);
                } else if (isAssistant(stringBuilder.toString())) {
                    showAssistant(stringBuilder.toString(), parent);
                } else { //版本兼容
                    TextView tv = new TextView(AppContext.getContext());
                    tv.setTextSize(Dimension.SP, 14);
                    if (message.isSelf())
                        tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c1));
                    else
                        tv.setTextColor(AppContext.getContext().getResources().getColor(R.color.c37));
                    tv.setText("该版本不支持的消息格式，请升级应用版本~");
                    parent.addView(tv);
                }
            }
        }
    }


    /**
     * Renders subtype 4 from MsgContent.systemPushInfo. Missing icon, title or describes keys
     * become empty strings through optString. A missing MsgContent or systemPushInfo object throws
     * and is caught, which leaves the bubble without this view.
     */
    private void showAssistant(String payload, RelativeLayout parent) {
        try {
            JSONObject data = new JSONObject(payload);
            JSONObject jsonObject = data.getJSONObject("MsgContent");
            final JSONObject systemPushInfo = jsonObject.getJSONObject("systemPushInfo");
            View convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.chat_assistant_centent, null);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            ImageLoader.getInstance().display(systemPushInfo.optString("icon"), icon, DensityUtil.dp2px(5), RoundedCornersTransformation.CornerType.TOP);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(systemPushInfo.optString("title"));
            TextView tv_describes = (TextView) convertView.findViewById(R.id.tv_describes);
            tv_describes.setText(systemPushInfo.optString("describes"));

            // The listener keeps the parsed object and reads jumpUrl only on click. An empty or
            // absent URL does nothing; otherwise the event is logged and then an ACTION_VIEW
            // intent is started from the top activity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String jumpUrl = systemPushInfo.optString("jumpUrl");
                    if (TextUtils.isEmpty(jumpUrl)) {
                        return;
                    }
                    DlogManager.logEvent("chat", "chat_system_message", "");
                    Uri uri = Uri.parse(jumpUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ActivityStack
                            .getInstance()
                            .getTopActivity()
                            .startActivity(intent);
                }
            });
            parent.addView(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders subtype 2 from MsgContent, which Gson maps onto UserCard. Any exception is caught,
     * including one from a null userInfo or gameList, and the bubble is then left without the
     * card.
     */
    private void showUserCard(String payload, RelativeLayout parent) {
        try {
            JSONObject data = new JSONObject(payload);
            JSONObject jsonObject = data.getJSONObject("MsgContent");
            final UserCard userCard = new Gson()
                    .fromJson(jsonObject.toString(), UserCard.class);
            View convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.chat_user_card, null);
            //头像
            ImageView head_view = (ImageView) convertView.findViewById(R.id.chat_user_card_head);
            ImageLoader.getInstance().display(userCard.userInfo.avatar, head_view, DensityUtil.dp2px(5), RoundedCornersTransformation.CornerType.TOP_RIGHT);

            TextView name = (TextView) convertView.findViewById(R.id.chat_user_card_name);
            name.setText(userCard.userInfo.nickname);

            TextView title = (TextView) convertView.findViewById(R.id.chat_user_card_title);
            title.setText(userCard.title);
            //游戏列表
            for (int i = 0; i < userCard.gameList.size(); i++) {
                final GameInfo gameInfo = userCard.gameList.get(i);

                RoundRectImageView gameView = null;
                if (i == 0) {
                    gameView = (RoundRectImageView) convertView.findViewById(R.id.chat_user_card_game1);
                } else if (i == 1) {
                    gameView = (RoundRectImageView) convertView.findViewById(R.id.chat_user_card_game2);
                } else if (i == 2) {
                    gameView = (RoundRectImageView) convertView.findViewById(R.id.chat_user_card_game3);
                } else {
                    break;
                }
                ImageLoader.getInstance().display(gameInfo.cover, gameView, DensityUtil.dp2px(5));
                // Tapping a cover sends that game's card to the message sender through sendGame.
                gameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGame(message.getSender(), gameInfo.gameId);
                    }

                });
            }

            // Tapping anywhere else on the card opens the sender's user page from the current top
            // activity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMainActivity.openForUser(ActivityStack.getInstance().getTopActivity(), message.getSender());
                }
            });

            if (message.isSelf()) {
                parent.setBackgroundResource(R.drawable.chat_msg_line_right_bg);
            }
            parent.addView(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a game card through FriendRoomApi for the given target and game id. Success only logs
     * an analytics event and failure only logs the error message, so the caller gets no result
     * back.
     */
    public void sendGame(String targetIdentifier, String gameId) {
        FriendRoomApi.sendGameCard(this, false, targetIdentifier, gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                DlogManager.logEvent("chat", "send_game", "");
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                Logger.e("Message", errorMsg);
            }
        });
    }

    /**
     * Renders subtype 1 from the nested MsgContent.gameCardInfo object. Only JSONException is
     * caught here, whereas the user card and assistant renderers catch every exception.
     */
    private void showGameInfo(String payload, RelativeLayout parent) {
        try {
            JSONObject data = new JSONObject(payload);
            JSONObject jsonObject = data.getJSONObject("MsgContent");
            ChatGameCardInfo chatGameCardInfo = new Gson()
                    .fromJson(jsonObject.getJSONObject("gameCardInfo").toString(), ChatGameCardInfo.class);
            ChatGameCardInfoView chatGameCardInfoView = new ChatGameCardInfoView(AppContext.getContext());
            chatGameCardInfoView.bind(chatGameCardInfo, message.isSelf(), message.getConversation().getPeer());
            // For the user's own messages, the bubble gets one-pixel padding and the same outline
            // background that showUserCard applies.
            if (message.isSelf()) {
                parent.setPadding(1, 1, 1, 1);
                parent.setBackgroundResource(R.drawable.chat_msg_line_right_bg);
            }
            parent.addView(chatGameCardInfoView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders subtype 3. It picks the right-side or left-side gift layout by isSelf and looks up
     * the icon in GiftInfo by the giftCode converted to a string.
     */
    private void showGiftMsg(String payload, RelativeLayout parent) {
        try {
            JSONObject data = new JSONObject(payload);
            JSONObject jsonObject = data.getJSONObject("MsgContent");
            GiftMsg giftMsg = new Gson()
                    .fromJson(jsonObject.toString(), GiftMsg.class);
            Context context = AppContext.getContext();
            View convertView;
            if (isSelf()) {
                convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.chat_message_gift_right_item, null);
            } else {
                convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.chat_message_gift_left_item, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.chat_msg_gift_item_text);
            text.setText(giftMsg.getText());
            ImageView icon = (ImageView) convertView.findViewById(R.id.chat_msg_gift_item_icon);
            icon.setBackground(GiftInfo.getGiftDrawable(context, String.valueOf(giftMsg.getGiftCode())));
            // Resource id 0 removes the bubble background, so the gift layout shows without it.
            parent.setBackgroundResource(0);
            parent.addView(convertView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the whole string parses as a JSON object. Plain text, or a face-only string
     * such as "12", fails and gives false.
     */
    public boolean isJson(String content) {
        try {
            new JSONObject(content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 将表情和文字转换成字符串
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        //将用mSpan来设置SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Builds text with faces as images. Each Face appends its index digits and covers exactly
        // those digits with an ImageSpan, so the underlying string stays plain for JSON checks and
        // copying. Element types other than Text and Face are ignored.
        for (int i = 0; i < elems.size(); i++) {
            TIMElem elem = elems.get(i);
            switch (elem.getType()) {
                case Text:
                    ssb.append(((TIMTextElem) elem).getText());
                    break;
                case Face:
                    TIMFaceElem e = (TIMFaceElem) elem;
                    int start = ssb.length();
                    InputStream inputStream;
                    Bitmap bitmap = null;
                    try {
                        // Faces load from assets by index, so index 7 reads emoticon/7.gif. A
                        // missing asset throws IOException, which the empty catch swallows, and
                        // nothing is appended for that face.
                        inputStream = context.getAssets().open("emoticon/" + e.getIndex() + ".gif");
                        if (inputStream == null)
                            continue;

                        //表情放大两倍显示
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scaling by 2 on both axes makes the new bitmap twice the source size; a
                        // 24x24 source becomes 48x48.
                        matrix.postScale(2f, 2f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        ImageSpan imageSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        ssb.append(String.valueOf(e.getIndex()));
                        // The span ends at start plus the digit count, which matches what was just
                        // appended; index 12 gives a span over two characters.
                        int end = start + getNumLength(e.getIndex());
                        ssb.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        inputStream.close();
                    } catch (IOException e1) {

                    }
                    break;

            }
        }
        return ssb;
    }

    /**
     * Counts the decimal characters of the index, including a minus sign if it is negative; 305
     * gives 3.
     */
    private static int getNumLength(int index) {
        String str = String.valueOf(index);
        return str.length();
    }

    //消息类型
    public boolean isGameCard(String payload) {
        // Subtype 1 is a game card. Text that is not a JSON object, or that has no MsgSubType,
        // gives false.
        int subType = -1;
        try {
            JSONObject data_json = new JSONObject(payload);
            subType = data_json.getInt("MsgSubType");
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
        if (subType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same parse as isGameCard, but matches subtype 2.
     */
    public boolean isUserCard(String payload) {
        int subType = -1;
        try {
            JSONObject data_json = new JSONObject(payload);
            subType = data_json.getInt("MsgSubType");
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
        if (subType == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches subtype 3, the gift message that getSummary, getGiftInfo and showMessage all test
     * for.
     */
    public boolean isGiftMsg(String payload) {
        int subType = -1;
        try {
            JSONObject data_json = new JSONObject(payload);
            subType = data_json.getInt("MsgSubType");
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
        if (subType == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches subtype 4. showMessage checks it last, and getSummary gives it no label.
     */
    public boolean isAssistant(String payload) {
        int subType = -1;
        try {
            JSONObject data_json = new JSONObject(payload);
            subType = data_json.getInt("MsgSubType");
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
        if (subType == 4) {
            return true;
        } else {
            return false;
        }
    }

    /*
    * 版本检测
    * */
    private boolean checkVersion(String payload) {
        // Returns false for an unparsable payload or one without an integer version. Otherwise it
        // returns true when the payload version is at most the class constant, so version 1 or 0
        // passes and 2 fails.
        int message_version = 0;
        JSONObject data_json = null;
        try {
            data_json = new JSONObject(payload);
            message_version = data_json.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        //version < message_version 时当前版本过低，不支持此条消息，返回 FALSE
        return !(version < message_version);

    }

    /**
     * Nothing is persisted for text messages.
     */
    @Override
    public void save() {

    }
}
