// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated Action, the granted / denied callback.
package com.yanzhenjie.permission;

public interface a_2<T> {
    /** 混淆名：onAction */
    void a(T data);
}
