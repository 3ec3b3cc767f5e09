package com.sydanex.weplay.store.model.activity;

public class BackgroundBean {

    /**
     * text_en : time just change one time.
     * text_zh : 一个时代只变迁一次.
     * text_author : —— 司马懿
     */

    public String img;
    /**
     * The sample keys above are snake_case, while these fields are camelCase.
     */
    public String textEn;
    public String textZh;
    public String textAuthor;

}
