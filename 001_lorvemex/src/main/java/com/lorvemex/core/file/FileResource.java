package com.lorvemex.core.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of the file system as a resource.
 */
public class FileResource implements IFileResource {

    private final File file;

    private final String path;

    /**
     * Offers the file under its own path.
     */
    public FileResource(File file) {
        this(file, file.getPath());
    }

    /**
     * Offers the file under the given resource path.
     */
    public FileResource(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return path;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public String toString() {
        return path;
    }
}
