/*
 * Holds one entry of a JSON message array: target user IDs, text and an HTML flag.
 */
package com.sydanex.weplay.store.model.chat.msg;

import java.io.Serializable;
import java.util.List;

public class MessageContent implements Serializable {

    public List<String> userList;
    public String schema;
    public int isShow;
    public int isHTML;
    public String msgContent;

    public MessageContent() {
    }

}
