/*
 * Decides where an H5 game is loaded from and installs its package when needed. If the installed
 * version marker matches and index.html exists, the local directory is delivered at once. With no
 * download url, the remote url is delivered instead. Otherwise install runs on a shared
 * single-thread executor, so installs from all loaders run one after another. deliver posts each
 * result to the main thread and drops it once clearCallback has been called.
 */
package com.sydanex.weplay.store.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.IoUtils;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc : H5 游戏包加载。本地已有当前版本（h5Version）的包时回调 onLocalGame(filesDir/h5game/gameId)，
 * 其上级目录由本地服务提供，地址为 /gameId/index.html；否则下载 h5Down 的 zip（有 h5Md5 时校验）解压后回调
 * onLocalGame；没有下载地址或下载失败时回调 onRemoteGame(h5Url)。回调在主线程。
 */
public class H5GameLoader {

    private static final String TAG = "H5GameLoader";
    private static final String ROOT_DIR = "h5game";
    private static final String VERSION_FILE = ".version";

    /**
     * One worker for the whole process, so two loaders for the same game never install into the
     * same directory at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GameInfo gameInfo;
    /**
     * Not final so that clearCallback can null it. deliver reads it only when the posted runnable
     * runs, so results already queued are dropped too.
     */
    private LoadCallback callback;

    private H5GameLoader(GameInfo gameInfo, LoadCallback callback) {
        this.gameInfo = gameInfo;
        this.callback = callback;
    }

    public static H5GameLoader load(GameInfo gameInfo, LoadCallback callback) {
        H5GameLoader loader = new H5GameLoader(gameInfo, callback);
        loader.start();
        return loader;
    }

    /** 页面销毁时调用，之后不再回调 */
    public void clearCallback() {
        callback = null;
    }

    private void start() {
        final File gameDir = new File(new File(AppContext.get().getFilesDir(), ROOT_DIR), gameInfo.gameId);
        // A null version is treated as "", which matches only a marker file that exists and is
        // empty.
        final String version = gameInfo.h5Version == null ? "" : gameInfo.h5Version;
        // Both checks must pass. install writes the marker last and deletes the old one first, so
        // a half-unpacked directory never has a matching marker.
        if (version.equals(readVersion(gameDir)) && new File(gameDir, "index.html").exists()) {
            deliver(gameDir);
            return;
        }
        if (TextUtils.isEmpty(gameInfo.h5Down)) {
            deliver(null);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    install(gameDir, version);
                    deliver(gameDir);
                } catch (Exception e) {
                    Logger.error(TAG, "load " + gameInfo.gameId, e);
                    deliver(null);
                }
            }
        });
    }

    private void install(File gameDir, String version) throws IOException {
        // The archive is downloaded next to the game directory as gameId.zip and removed in the
        // finally block whether installation succeeds or not.
        File zip = new File(gameDir.getParentFile(), gameInfo.gameId + ".zip");
        // isDirectory is checked first, so mkdirs returning false for an existing directory is not
        // treated as an error.
        if (!gameDir.getParentFile().isDirectory() && !gameDir.getParentFile().mkdirs()) {
            throw new IOException("cannot create " + gameDir.getParent());
        }
        try {
            download(gameInfo.h5Down, zip);
            // The checksum is skipped when h5Md5 is empty. The comparison ignores case against the
            // lowercase hex from md5.
            if (!TextUtils.isEmpty(gameInfo.h5Md5) && !gameInfo.h5Md5.equalsIgnoreCase(md5(zip))) {
                throw new IOException("md5 mismatch");
            }
            // The old install is removed only after the new archive has downloaded and passed the
            // checksum, so a failed download leaves the previous files on disk.
            deleteAll(gameDir);
            unzip(zip, gameDir);
            copy(new ByteArrayInputStream(version.getBytes("UTF-8")), new File(gameDir, VERSION_FILE));
        } finally {
            zip.delete();
        }
    }

    private static void download(String url, File target) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            copy(response.body().byteStream(), target);
        } finally {
            // The response is closed in finally, even when the status code causes the throw.
            response.close();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling directory such as game1x from passing the prefix
        // check for game1.
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // 不允许解压到游戏目录之外
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent directories are created for each file, so files still unpack when
                    // their directory entries come later or are absent.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // pipe copies one entry only.
                        pipe(in, out);
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static String md5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            // "%032x" left-pads with zeros, so a hash with leading zero bytes is still 32
            // characters. BigInteger(1, …) keeps the value non-negative.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** 已安装包的版本；没有安装时为 null */
    private static String readVersion(File gameDir) {
        File file = new File(gameDir, VERSION_FILE);
        if (!file.isFile()) return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pipe(in, out);
                return out.toString("UTF-8");
            } finally {
                IoUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            // An unreadable marker counts as not installed, which forces a fresh download.
            return null;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            pipe(in, out);
        } finally {
            IoUtils.closeQuietly(out);
            // copy closes both streams, so callers hand over ownership of the input stream.
            IoUtils.closeQuietly(in);
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static void deleteAll(File file) {
        // listFiles returns null for plain files, so recursion stops at leaves and each directory
        // is deleted after its children.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** gameDir 为 null 时走远程地址 */
    private void deliver(final File gameDir) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadCallback cb = callback;
                if (cb == null) return;
                if (gameDir != null) {
                    cb.onLocalGame(gameDir.getAbsolutePath());
                } else {
                    // h5Url is passed on as it is, even when it is empty.
                    cb.onRemoteGame(gameInfo.h5Url);
                }
            }
        });
    }

    public interface LoadCallback {
        void onLocalGame(String path);

        void onRemoteGame(String url);
    }
}
