// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated RequestExecutor, handed to a Rationale.
package com.yanzhenjie.permission;

public interface f {
    /** execute：向系统请求权限 */
    void a();

    /** cancel：不请求，按拒绝回调 */
    void b();
}
