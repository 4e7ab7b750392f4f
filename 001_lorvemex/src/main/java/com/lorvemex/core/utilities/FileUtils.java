package com.lorvemex.core.utilities;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;

import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.file.IFileResource;

/**
 * File system helpers of the platform.
 */
public final class FileUtils {

    private static final Logger logger = Logger.getLogger(FileUtils.class);

    private FileUtils() {
    }

    /**
     * Copies a file or a folder. A file is copied onto the target file (replacing it); for a
     * folder, its content is copied into the target folder, which is created when missing.
     */
    public static void copy(File source, File target) throws IOException {
        if (!source.exists()) {
            throw new IOException("Nothing to copy at " + source);
        }
        if (source.isDirectory()) {
            mkdir(target);
            File[] children = source.listFiles();
            if (children == null) {
                throw new IOException("Cannot list " + source);
            }
            for (File child : children) {
                copy(child, new File(target, child.getName()));
            }
        }
        else {
            if (target.getParentFile() != null) {
                mkdir(target.getParentFile());
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Moves the source file or folder into the target folder, under its own name:
     * <code>move(new File("work"), new File("temp/A"))</code> gives <code>work/A</code>. The
     * target folder is created when missing; an entry of the same name must not exist there.
     */
    public static void move(File targetFolder, File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("Nothing to move at " + source);
        }
        mkdir(targetFolder);
        File target = new File(targetFolder, source.getName());
        if (target.exists()) {
            throw new IOException("Cannot move " + source + ": " + target + " exists");
        }
        try {
            Files.move(source.toPath(), target.toPath());
        }
        catch (IOException e) {
            // another file system: copy, then delete the source
            copy(source, target);
            delete(source);
        }
    }

    /**
     * Deletes a file, or a folder with all its content. Nothing happens when it does not exist.
     *
     * @throws IOException when something cannot be deleted
     */
    public static void delete(File file) throws IOException {
        if (!file.exists() && !Files.isSymbolicLink(file.toPath())) {
            return;
        }
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        Files.delete(file.toPath());
    }

    /**
     * Like {@link #delete(File)}, but a failure is only logged.
     */
    public static void safeDelete(File file) {
        try {
            delete(file);
        }
        catch (IOException e) {
            logger.log(900, "Could not delete " + file + ": " + e.getMessage());
        }
    }

    /**
     * Creates the folder and its missing parents.
     *
     * @throws IOException when the folder does not exist afterwards
     */
    public static void mkdir(File folder) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("Cannot create the folder " + folder);
        }
    }

    /**
     * Returns the extension of a file name without the dot ("a.par" gives "par"), or an empty
     * text when the name has none.
     */
    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > separator ? fileName.substring(dot + 1) : "";
    }

    /**
     * Lists the files at a file URL as resources: the file itself, or every file under the folder.
     * Each resource's path is the given resource path, followed for folder content by the path
     * inside the folder (e.g. "/META-INF/x" and "a/b.xml" give "/META-INF/x/a/b.xml"). A URL that
     * names nothing gives an empty list.
     */
    public static Collection<IFileResource> listFileResources(URL url, String resourcePath) throws IOException {
        File root;
        try {
            root = new File(url.toURI());
        }
        catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Not a file URL: " + url, e);
        }
        Collection<IFileResource> resources = new ArrayList<IFileResource>();
        addFileResources(resources, root, resourcePath);
        return resources;
    }

    private static void addFileResources(Collection<IFileResource> resources, File file, String path) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFileResources(resources, child, path + (path.endsWith("/") ? "" : "/") + child.getName());
                }
            }
        }
        else if (file.isFile()) {
            resources.add(new FileResource(file, path));
        }
    }
}
