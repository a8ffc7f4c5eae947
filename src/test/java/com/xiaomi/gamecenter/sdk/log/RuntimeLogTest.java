/*
 * Tests the runtime log object d by calling it from the test thread and checking the files under
 * the cache's runtime folder and the uploads recorded in RuntimeLoggerUploader.uploaded. Writers
 * are opened only through open(), which records each pair so @After can close them all and reset
 * the static redirect, and a test does not leave writers or a patch behind for the next. Writing
 * and scanning finish after the calls return, so results are polled with waitFor, which allows
 * about five seconds. Scans are awaited through the executor from log.b() before a test ends.
 */
package com.xiaomi.gamecenter.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLogTest {
    private final d log = d.a();
    private final List<String[]> opened = new ArrayList<>();
    private File root;

    @Before
    public void setRoot() {
        log.a(RuntimeEnvironment.getApplication());
        root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "runtime");
        // Cleared before each test because the uploaded map is static and would otherwise still
        // hold a previous test's uploads.
        RuntimeLoggerUploader.uploaded.clear();
    }

    @After
    public void closeWriters() {
        for (String[] pair : opened) {
            log.a(pair[0], pair[1]);
        }
        // Clears the static patch hook installed by redirectChangesOnlyTheMethodItSupports, so
        // later tests run the unpatched code.
        d.changeQuickRedirect = null;
    }

    private void open(String type, String subType) {
        log.a(type, subType, "player");
        opened.add(new String[]{type, subType});
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds. It then asserts once more, so a timeout
     * fails the test instead of hanging it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A missing file reads as "", so polls can start before the writer creates it. IOException is
     * rethrown unchecked because BooleanSupplier lambdas cannot throw checked exceptions.
     */
    private static String text(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one log file of type/subType, once its writer has created it. */
    private File fileOf(String type, String subType) throws InterruptedException {
        File dir = new File(root, type + "/" + subType);
        // Waits until the folder holds exactly one entry; the caller then takes that entry as the
        // writer's file.
        waitFor(() -> dir.list() != null && dir.list().length == 1);
        return dir.listFiles()[0];
    }

    private void awaitScans() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) log.b();
        // Equal counts mean that every task submitted so far, including any scan, has completed.
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
    }

    @Test
    public void writesLinesToTheWriterOfTheirTypeOrToAll() throws Exception {
        open("pay", "order");
        open("login", "sdk");
        log.b("pay", "order", "paid 6");
        log.b("login", "sdk", "signed in");
        log.b("", "sdk", "to all");
        File pay = fileOf("pay", "order");
        File login = fileOf("login", "sdk");
        // The test expects each log file to be named with 32 lowercase hex digits plus .log.
        assertTrue(pay.getName().matches("[0-9a-f]{32}\\.log"));
        // The line sent with an empty type and subtype sdk reaches pay/order as well, so the test
        // treats an empty type as a broadcast whatever the subtype is.
        waitFor(() -> text(pay).equals("paid 6\nto all\n") && text(login).equals("signed in\nto all\n"));

        // With these nine, eleven writers have been opened. The checks below expect the earliest,
        // pay/order, to receive nothing more, while login/sdk, the second earliest, still receives
        // the null broadcast.
        for (int i = 1; i <= 9; i++) {
            open("many", "s" + i);
        }
        log.b("pay", "order", "dropped: eldest writer closed");
        log.b(null, null, "to all again");
        waitFor(() -> text(login).equals("signed in\nto all\nto all again\n"));
        // Checked only after the later broadcast has arrived in login's file.
        assertEquals("paid 6\nto all\n", text(pay));
    }

    @Test
    public void closedWriterIsForgotten() throws Exception {
        open("pay", "order");
        log.b("pay", "order", "kept");
        File pay = fileOf("pay", "order");
        waitFor(() -> text(pay).equals("kept\n"));
        // The test expects that after this two-argument call, neither a direct line nor a
        // broadcast reaches the old file.
        log.a("pay", "order");
        log.b("pay", "order", "dropped");
        log.b("", "", "dropped too");
        // A fixed sleep, because waiting for nothing to be written cannot be polled.
        Thread.sleep(200);
        assertEquals("kept\n", text(pay));
    }

    @Test
    public void scanUploadsNewestFreeFilesAndDeletesTheRest() throws Exception {
        File dir = new File(root, "old/files");
        dir.mkdirs();
        // The modification times rise by one second per file, so f101 is the newest and f0 the
        // oldest.
        for (int i = 0; i < 102; i++) {
            File file = new File(dir, "f" + i + ".log");
            Files.write(file.toPath(), ("line " + i).getBytes());
            file.setLastModified(1_000_000L + i * 1000L);
        }
        open("busy", "writer");
        log.b("busy", "writer", "still open");
        File busy = fileOf("busy", "writer");

        // Enabling logging starts a scan. The test expects 100 uploads from the 102 free files,
        // namely f2 to f101, so the two oldest, f0 and f1, are deleted without upload.
        log.a(true);
        awaitScans();
        assertEquals(100, RuntimeLoggerUploader.uploaded.size());
        assertEquals("line 101", RuntimeLoggerUploader.uploaded.get(new File(dir, "f101.log").getAbsolutePath()));
        assertEquals("line 2", RuntimeLoggerUploader.uploaded.get(new File(dir, "f2.log").getAbsolutePath()));
        assertEquals(0, dir.list().length);
        // The open writer's file is neither counted among the 100 uploads nor left on disk
        // afterwards.
        assertFalse(busy.exists());
        assertTrue(log.c());

        RuntimeLoggerUploader.uploaded.clear();
        Files.write(new File(dir, "free.log").toPath(), "free".getBytes());
        // Disabling also starts a scan, and the test expects it to delete free.log without
        // uploading it.
        log.a(false);
        awaitScans();
        assertFalse(log.c());
        assertEquals(0, dir.list().length);
        assertTrue(RuntimeLoggerUploader.uploaded.isEmpty());
        // The enabled state is shared, so it is switched back on and that scan is awaited before
        // the next test.
        log.a(true);
        awaitScans();
    }

    @Test
    public void scanAndBroadcastEndWhileAnotherThreadStartsAndClosesWriters() throws Exception {
        File dir = new File(root, "old/files");
        dir.mkdirs();
        for (int i = 0; i < 300; i++) {
            Files.write(new File(dir, "f" + i + ".log").toPath(), ("line " + i).getBytes());
        }
        for (int i = 1; i <= 9; i++) {
            open("keep", "s" + i);
        }
        open("busy", "s0");
        AtomicBoolean running = new AtomicBoolean(true);
        // Closes and reopens busy/s0 in a loop while broadcasts and a scan run. Because the loop
        // ends on an open, the writer is left open and @After closes it.
        Thread other = new Thread(() -> {
            while (running.get()) {
                log.a("busy", "s0");
                log.a("busy", "s0", "player");
            }
        });
        other.start();
        try {
            for (int i = 0; i < 500; i++) {
                log.b("", "", "line " + i);
            }
            for (int i = 1; i <= 9; i++) {
                File keep = fileOf("keep", "s" + i);
                // Each keep file must hold all 500 broadcast lines, so none are lost while another
                // writer changes. split drops the trailing empty string, so 500 lines ending in
                // newlines give 500 entries.
                waitFor(() -> text(keep).split("\n").length == 500);
            }
            log.a(true);
            waitFor(() -> dir.list().length == 0);
        } finally {
            // The thread is stopped and joined, and scans are awaited, before @After closes the
            // writers.
            running.set(false);
            other.join();
            awaitScans();
        }
    }

    @Test
    public void redirectChangesOnlyTheMethodItSupports() throws Exception {
        // The hook claims only method number 903 and returns "patched" for it. The test expects
        // that result to become the log file's base name in place of the 32-hex name, while
        // writing through that file still works.
        d.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int methodNumber, Object current, Object[] args) {
                return methodNumber == 903;
            }

            @Override
            public Object accessDispatch(int methodNumber, Object current, Object[] args) {
                return "patched";
            }
        };
        open("hot", "patch");
        log.b("hot", "patch", "through the patched name");
        File file = fileOf("hot", "patch");
        assertEquals("patched.log", file.getName());
        waitFor(() -> text(file).equals("through the patched name\n"));
    }
}
