package com.lorvemex.core.persistence;

/**
 * Names the folder, under the application home, where entity data is kept on disk: the embedded
 * database files and the data folder of each deployed module.
 */
public final class FileEntityPersister
{
    /** The data folder, relative to the application home. */
    public static final String DATA_DIR = "data";

    private FileEntityPersister()
    {
    }
}
