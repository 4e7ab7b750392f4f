package com.lorvemex.core.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Extracts the archive into the folder (created when missing). An entry that would land
     * outside the folder fails the extraction.
     */
    public static void extract(File zipFile, File folder) throws IOException {
        FileUtils.mkdir(folder);
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Archive entry outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.mkdir(target);
                }
                else {
                    FileUtils.mkdir(target.getParentFile());
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Writes the content of the folder into a new archive; entry names are relative to the folder.
     */
    public static void archive(File folder, File zipFile) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("Not a folder: " + folder);
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addEntries(out, folder, "");
        }
    }

    private static void addEntries(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            throw new IOException("Cannot list " + folder);
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addEntries(out, child, name + "/");
            }
            else {
                out.putNextEntry(new ZipEntry(name));
                Files.copy(child.toPath(), out);
                out.closeEntry();
            }
        }
    }

    /**
     * Reads one entry of the archive as UTF-8 text. Either separator may be used in the entry
     * name.
     *
     * @throws IOException when the archive cannot be read or has no such entry
     */
    public static String readTextFile(String zipFile, String entryName) throws IOException {
        String name = entryName.replace('\\', '/');
        try (ZipFile zip = new ZipFile(zipFile)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                throw new IOException("No entry " + name + " in " + zipFile);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
