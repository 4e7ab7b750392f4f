package com.lorvemex.core.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file offered as a resource: its name, the resource path it was found under, and its content.
 */
public interface IFileResource {

    /**
     * Returns the file name.
     */
    String getName();

    /**
     * Returns the resource path (e.g. "/META-INF/tasks/a.htd"), or the file path when it was not
     * found as a resource.
     */
    String getPath();

    /**
     * Opens the content; the caller closes the stream.
     */
    InputStream getInputStream() throws IOException;
}
