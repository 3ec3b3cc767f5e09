/*
 * Plain share payload: icon, title, content text and url.
 */
package com.sydanex.weplay.store.model.game;

public class ShareData  {
    public String icon;
    public String title;
    public String content;
    public String url;
}
