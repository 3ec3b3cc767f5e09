// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated Rationale, asked before requesting permissions the user denied once.
package com.yanzhenjie.permission;

import android.content.Context;

public interface e_2<T> {
    /** 混淆名：showRationale；调 executor 继续请求或取消 */
    void a(Context context, T data, f executor);
}
