// Stand-in for AndServer 1.x (com.yanzhenjie.andserver): obfuscated AndServer, the entry point.
package com.yanzhenjie.andserver;

public class a_2 {

    /** 混淆名：serverBuilder */
    public static f_2.Builder a() {
        return new f_2.Builder();
    }
}
