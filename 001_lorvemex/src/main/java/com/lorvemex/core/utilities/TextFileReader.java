package com.lorvemex.core.utilities;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text files.
 */
public final class TextFileReader {

    private TextFileReader() {
    }

    /**
     * Returns the content of the file as UTF-8 text. The path may also be the URL-encoded path of
     * a file URL (as <code>URL.getPath()</code> gives it).
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists() && path.indexOf('%') >= 0) {
            try {
                file = new File(URI.create("file:" + path).getPath());
            }
            catch (Exception e) {
                throw new IOException("Cannot read " + path, e);
            }
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
