/*
 * Working replacement for the game-centre SDK's runtime log writer: run() appends each line given
 * to a(line) to the file at path, in order, one per line, until b() closes it.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RuntimeLogWriter implements Runnable {
    // Queued by b(); compared by identity, so no logged line can end the writer.
    private static final String CLOSE = new String("close");
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private final String path;
    private volatile boolean closed;

    public RuntimeLogWriter(String path, String user, String subType) {
        this.path = path;
    }

    public String a() {
        return path;
    }

    public void a(String line) {
        if (!closed) {
            lines.add(line);
        }
    }

    public void b() {
        closed = true;
        lines.add(CLOSE);
    }

    @Override
    public void run() {
        try (Writer out = new FileWriter(path, true)) {
            for (String line = lines.take(); line != CLOSE; line = lines.take()) {
                out.write(line + "\n");
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
