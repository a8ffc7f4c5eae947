/*
 * Plain stand-in for the game-centre SDK's log upload (no upload server is rebuilt): keeps the
 * file's text in uploaded, by path, where the example and tests read it, then deletes the file
 * when told.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeLoggerUploader implements Runnable {
    public static final Map<String, String> uploaded = new ConcurrentHashMap<>();
    private final String path;
    private final boolean delete;

    public RuntimeLoggerUploader(String path, boolean delete) {
        this.path = path;
        this.delete = delete;
    }

    @Override
    public void run() {
        try {
            uploaded.put(path, new String(Files.readAllBytes(new File(path).toPath())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (delete) {
            new File(path).delete();
        }
    }
}
