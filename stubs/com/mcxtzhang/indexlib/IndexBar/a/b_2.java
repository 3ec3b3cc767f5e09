// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): obfuscated BaseIndexPinyinBean, a list item with an index letter.
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class b_2 {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public b_2 setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    /** false 时保留已有的索引字母，排在最前 */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** 是否在分组上方画悬停标题 */
    public boolean isShowSuspension() {
        return true;
    }

    /** 用来取索引字母的文字 */
    public abstract String getTarget();
}
