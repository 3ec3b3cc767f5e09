// Stand-in for AndServer 1.x (com.yanzhenjie.andserver): obfuscated StorageWebsite, serves the files under a folder.
package com.yanzhenjie.andserver.i;

import java.io.File;
import java.io.IOException;

public class b_2 {

    private final File root;

    public b_2(String rootPath) {
        root = new File(rootPath);
    }

    /** 请求路径对应的文件，目录取 index.html；不存在或在根目录外时返回 null */
    public File find(String path) throws IOException {
        File file = new File(root, path);
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!file.isFile() || !file.getCanonicalPath().startsWith(rootPath)) {
            return null;
        }
        return file;
    }
}
