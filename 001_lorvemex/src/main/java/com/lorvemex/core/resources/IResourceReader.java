package com.lorvemex.core.resources;

import com.lorvemex.core.file.IFileResource;

import java.io.File;
import java.net.URL;
import java.util.Collection;

/**
 * Finds the resources of a module (e.g. the META-INF folder of a deployed process) by their path
 * inside the module.
 */
public interface IResourceReader {

    /**
     * Returns the URLs of the resources of the given name.
     */
    Collection<URL> getResources(String name);

    /**
     * Returns local files holding the resources of the given path.
     */
    Collection<File> getFiles(String path);

    /**
     * Returns every file at or under the given path (an empty path gives all files of the module).
     */
    Collection<IFileResource> getFileResources(String path);
}
