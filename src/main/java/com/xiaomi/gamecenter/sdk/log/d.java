/*
 * Keeps one open RuntimeLogWriter per type/subType pair under a cache-dir root, and passes files
 * with no open writer to upload. a(Context) must run first to set the root g. a(type, subType,
 * username) then creates a random .log file under g/type/subType, registers its writer in h under
 * the key "type/subType" and runs it on pool e, and b(type, subType, line) routes lines to that
 * writer. The map h holds at most b writers. a(boolean) stores the enabled flag i and queues a
 * scan on pool f that hands free files to RuntimeLoggerUploader and deletes the rest. Every method
 * first offers its call to PatchProxy and returns that result when it reports isSupported.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志管理类
 * 每一类的日志文件存放在 cacheDir/runtime/type/subType 目录下
 *
 * @see RuntimeLogWriter
 */

public class d {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 每次最多上传的日志文件数
    public static final int c = 100;
    // 同时打开的 writer 上限
    public static final int b = 10;

    // 日志根目录
    private String g;
    // 执行 writer 的线程池
    private final ExecutorService e;
    // 上传日志的线程池
    private final ExecutorService f;
    // 是否启用日志
    private boolean i;
    // key 为 type/subType
    private Map<String, RuntimeLogWriter> h;

    /**
     * Eager singleton built at class load, so the pools and the map exist before any caller can
     * reach a().
     */
    private static final d d = new d();
    public static final String a = "RuntimeLogger";

    public static d a() {
        return d;
    }

    /**
     * Pool e is a cached pool, so each writer task gets a thread; pool f has b threads and runs
     * both the scan task and the uploads it queues.
     */
    private d() {
        e = Executors.newCachedThreadPool();
        f = Executors.newFixedThreadPool(b);
        // LinkedHashMap keeps insertion order, so eldest is the writer whose key was put first,
        // and replacing an existing key keeps its old position. synchronizedMap serializes single
        // put, get and remove calls; iterating values() is not, so the loops over it lock h.
        h = Collections.synchronizedMap(new LinkedHashMap<String, RuntimeLogWriter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 905, new Class[]{Map.Entry.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // Runs after each put: with b = 10, the 11th distinct key makes size 11, so the
                // first-inserted writer gets b() and its entry is removed, leaving 10.
                if (size() > b) {
                    // 超过上限时关闭最早打开的 writer
                    RuntimeLogWriter writer = (RuntimeLogWriter) eldest.getValue();
                    writer.b();
                    return true;
                }
                return false;
            }
        });
        i = true;
    }

    /**
     * 查询某个目录(包括子目录)下所有文件，按照修改时间倒序排列（最新的在前）
     *
     * @param dir
     * @return List<File>
     */
    private List<File> a(String dir) {
        // Returns null for an empty path or a non-directory, and an empty list for an empty or
        // unreadable directory; callers must check for null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 902, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<File>) proxyResult.result;
        }
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File dirFile = new File(dir);
        if (!dirFile.isDirectory()) {
            return null;
        }
        File[] files = dirFile.listFiles();// 该文件目录下文件全部放入数组
        List<File> fileList = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File f : files) {
                // Subdirectories are flattened recursively, so the list holds only plain files
                // from every depth; each level sorts its own list and the parent re-sorts the
                // merged one.
                if (f.isDirectory()) {
                    List<File> subFileList = a(f.getAbsolutePath());
                    if (subFileList != null && subFileList.size() > 0) {
                        fileList.addAll(subFileList);
                    }
                } else {
                    fileList.add(f);
                }
            }
            // Sorts newest first: for mtimes 2000 and 1000, diff is 1000 > 0, so the comparator
            // returns -1 and the 2000 file comes first.
            Collections.sort(fileList, new Comparator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int a(File file1, File file2) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file1, file2}, this, changeQuickRedirect, false, 907, new Class[]{File.class, File.class}, Integer.TYPE);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                    // Only the sign of the long difference is used, so large gaps are never cast
                    // to int and cannot overflow.
                    long diff = file1.lastModified() - file2.lastModified();
                    if (diff > 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 908, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                    return a((File) o1, (File) o2);
                }
            });
        }
        return fileList;
    }

    // 获取 type/subType 对应的 writer
    private RuntimeLogWriter b(String type, String subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType}, this, changeQuickRedirect, false, 898, new Class[]{String.class, String.class}, RuntimeLogWriter.class);
        if (proxyResult.isSupported) {
            return (RuntimeLogWriter) proxyResult.result;
        }
        // Null when no writer was started for this pair, or when it was removed by a(type,
        // subType) or pushed out of h.
        return h.get(c(type, subType));
    }

    /**
     * 为文件脚本创建key
     *
     * @param type    日志类型
     * @param subType 某种日志类型可能有子类，比如日志类型为用户行为日志，子类可以为加好友日志、授权日志、充值日志等
     * @return
     */
    private String c(String type, String subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType}, this, changeQuickRedirect, false, 899, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The key matches the relative directory built by d(type, subType): type "a" and subType
        // "b" give "a/b" with Android's "/" separator, and null parts become the text "null".
        return type + File.separator + subType;
    }

    // 生成随机文件名
    private static String d() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 903, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The name comes from MD5.a applied to the bytes of a random UUID string, so each started
        // writer gets a new file rather than reusing one.
        return MD5.a(UUID.randomUUID().toString().getBytes());
    }

    /**
     * 检查type/subType目录是否存在，不存在主动新建
     *
     * @param type    日志类型
     * @param subType 某种日志类型可能有子类，比如日志类型为用户行为日志，子类可以为加好友日志、授权日志、充值日志等
     * @return 文件所在path
     */
    private String d(String type, String subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType}, this, changeQuickRedirect, false, 900, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // If a(Context) never ran, g is null and the path begins with the text "null".
        String dir = g + File.separator + type + File.separator + subType;
        File file = new File(dir);
        // mkdirs also creates missing parents; its boolean result is ignored.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 获取日志写入文件
     *
     * @param type    日志类型
     * @param subType 某种日志类型可能有子类，比如日志类型为用户行为日志，子类可以为加好友日志、授权日志、充值日志等
     * @return 文件全路径
     */
    private String e(String type, String subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType}, this, changeQuickRedirect, false, 901, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The directory is created first, then a random name is added, giving
        // g/type/subType/<name>.log.
        String logDir = d(type, subType);
        String fileId = d();
        return logDir + File.separator + fileId + ".log";
    }

    // 设置日志根目录
    public void a(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 893, new Class[]{Context.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            //noinspection UnnecessaryReturnStatement
            return;
        }
        // Must run before the other methods, because d(type, subType) and the scan in a(boolean)
        // both build on this root.
        g = context.getCacheDir() + File.separator + "runtime";
    }

    // 关闭并移除 type/subType 对应的 writer
    public void a(String type, String subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType}, this, changeQuickRedirect, false, 897, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            //noinspection UnnecessaryReturnStatement
            return;
        }
        // Nothing happens for an unknown pair. Otherwise b() is called on the writer before its
        // key leaves h, so a later scan treats its file as free.
        RuntimeLogWriter writer = b(type, subType);
        if (writer != null) {
            writer.b();
            h.remove(c(type, subType));
        }
    }

    // 为 type/subType 新建日志文件并启动 writer
    public void a(String type, String subType, String username) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType, username}, this, changeQuickRedirect, false, 895, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            //noinspection UnnecessaryReturnStatement
            return;
        }
        // While disabled no file or writer is created, so later b(type, subType, line) calls for
        // this pair find no writer.
        if (!i) {
            return;
        }
        String writeTo = e(type, subType);
        RuntimeLogWriter writer = new RuntimeLogWriter(writeTo, username, subType);
        // put replaces any earlier mapping for this key, whose writer is then closed, and may
        // evict the eldest entry through removeEldestEntry.
        RuntimeLogWriter old = h.put(c(type, subType), writer);
        if (old != null) {
            old.b();
        }
        // The writer is in h before it is executed, so lines sent right after this call already
        // find it.
        e.execute(writer);
    }

    /**
     * 设置是否启用日志, 然后扫描日志目录, 上传没有打开的 writer 对应的日志文件.
     *
     * @param enabled
     */
    public void a(boolean enabled) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 894, new Class[]{boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            //noinspection UnnecessaryReturnStatement
            return;
        }
        // The flag is stored before the scan is queued, and the task rereads d.this.i for every
        // file, so a later change takes effect during a running scan.
        this.i = enabled;
        // 开一个线程，启动上传
        f.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    //noinspection UnnecessaryReturnStatement
                    return;
                }
                // count limits uploads per scan to c; it is local, so each call to a(boolean)
                // starts again from zero.
                int count = 0;
                // A null root or a missing directory ends the task without deleting anything.
                List<File> docs = a(g);
                if (docs == null) {
                    return;
                }
                for (File doc : docs) {
                    // list上取到的这个，是否有一个writer和它对应上
                    if (d.this.i) {
                        boolean nonePendingWriter = true;
                        // A file is busy if some writer's a() equals its absolute path.
                        synchronized (h) {
                            for (RuntimeLogWriter writer : h.values()) {
                                if (TextUtils.equals(writer.a(), doc.getAbsolutePath())) {
                                    nonePendingWriter = false;
                                    break;
                                }
                            }
                        }
                        // Example: 150 free files with logging enabled, so the newest 100 are
                        // queued for upload and the older 50 fall through to delete.
                        if (nonePendingWriter && count < c) {
                            // 每次最多上传 c 个文件
                            count++;
                            // Uploads share pool f with this scan, so while the scan holds one of
                            // its b = 10 threads, at most nine uploads run at once.
                            f.execute(new RuntimeLoggerUploader(doc.getAbsolutePath(), true));
                            continue;
                        }
                    }
                    // 如果不启用日志、文件仍有对应的writer，或者超过上传最大次数，则删除对应日志文件。
                    doc.delete();
                }
            }
        });
    }

    /**
     * Exposes the upload pool f, which also runs the scan task.
     */
    public ExecutorService b() {
        return f;
    }

    // 写一行日志；type 或 subType 为空时写入所有 writer
    public void b(String type, String subType, String line) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, subType, line}, this, changeQuickRedirect, false, 896, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            //noinspection UnnecessaryReturnStatement
            return;
        }
        if (!i) {
            return;
        }

        // An empty type or subType sends the line to every writer in h; any exception from a
        // writer ends the broadcast silently.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            try {
                synchronized (h) {
                    for (RuntimeLogWriter writer : h.values()) {
                        writer.a(line);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            RuntimeLogWriter writer = b(type, subType);
            // For an unknown pair the line is dropped.
            if (writer != null) {
                writer.a(line);
            }
        }
    }

    /**
     * Returns the enabled flag i, which the constructor sets to true.
     */
    public boolean c() {
        return i;
    }
}
