/*
 * Runs the runtime log object d under Robolectric as a caller would and prints what ends up on
 * disk and in RuntimeLoggerUploader.uploaded. It opens two writers, writes to each and to all,
 * closes one, then lists the files under the cache's runtime folder. It then runs two scans, one
 * with logging enabled and one with it disabled. Before each scan it takes a file listing, so it
 * can report every file as uploaded, kept or deleted. Each scan is awaited by polling the executor
 * that log.b() returns until all of its submitted tasks are complete.
 */
package com.xiaomi.gamecenter.sdk.log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Example (not a test): uses the runtime log manager as a caller would and prints what it wrote,
 * uploaded and deleted. Started by the README command.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeLogExample {
    /**
     * d.a() is called once per example instance, and every call below goes through this reference.
     */
    private final d log = d.a();
    /**
     * Set in run after the context is passed in; name() resolves paths against it, so it must be
     * assigned before any listing is printed.
     */
    private File root;

    @Test
    public void run() throws Exception {
        // The application context is passed in before any writer is opened, and the files are then
        // looked for under its cache directory.
        log.a(RuntimeEnvironment.getApplication());
        root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "runtime");
        log.a("pay", "order", "player1");
        log.a("login", "sdk", "player1");
        log.b("pay", "order", "order 1001 paid");
        log.b("login", "sdk", "signed in as 7");
        // An empty type and subtype is what RuntimeLogTest expects to send a line to every open
        // writer, so this line should appear in both the pay and the login files.
        log.b("", "", "line for every writer");
        log.a("pay", "order");
        // A fixed half-second wait, not a check, gives the writes time to reach disk before the
        // files are listed and read.
        Thread.sleep(500);
        System.out.println("files after writing (pay/order closed, login/sdk open):");
        List<File> before = files(root);
        for (File file : before) {
            System.out.print("  " + name(file) + ":\n" + new String(Files.readAllBytes(file.toPath())));
        }

        // The first scan runs while login/sdk is still open, so its output shows how an open
        // writer's file is treated next to the closed pay/order file.
        scan(true, before);
        log.a("login", "sdk");
        File late = new File(root, "late/file.log");
        late.getParentFile().mkdirs();
        // A file written directly to disk, with no writer behind it, shows what the disabled scan
        // at the next line does to a free file.
        Files.write(late.toPath(), "left from an earlier run\n".getBytes());
        scan(false, files(root));
        // Logging is switched back on and that scan is awaited, so no scan is still running when
        // the example ends.
        log.a(true);
        awaitScans();
    }

    /**
     * The uploaded map is cleared first, so only this scan's uploads are reported. The listing is
     * passed in from before the scan because files the scan deletes can no longer be listed
     * afterwards.
     */
    private void scan(boolean enabled, List<File> before) throws InterruptedException {
        RuntimeLoggerUploader.uploaded.clear();
        log.a(enabled);
        awaitScans();
        System.out.println("scan with logging " + (enabled ? "enabled" : "disabled") + ":");
        for (File file : before) {
            String text = RuntimeLoggerUploader.uploaded.get(file.getAbsolutePath());
            System.out.print(text != null ? "  uploaded " + name(file) + ":\n" + text
                    : "  " + (file.exists() ? "kept " : "deleted ") + name(file) + "\n");
        }
    }

    /**
     * Prints paths relative to root, e.g. root/pay/order/x.log becomes pay/order/x.log.
     */
    private String name(File file) {
        return root.toPath().relativize(file.toPath()).toString();
    }

    /**
     * Loops in 20 ms steps until the completed count equals the submitted count, with no time
     * limit; a scan that never finishes would hang the example.
     */
    private void awaitScans() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) log.b();
        while (pool.getCompletedTaskCount() != pool.getTaskCount()) {
            Thread.sleep(20);
        }
    }

    /**
     * Walks the tree depth first and returns only files, not directories. A null from listFiles is
     * treated as empty, so a missing folder yields an empty list instead of an exception.
     */
    private static List<File> files(File dir) {
        List<File> found = new ArrayList<>();
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                found.addAll(files(child));
            } else {
                found.add(child);
            }
        }
        return found;
    }
}
