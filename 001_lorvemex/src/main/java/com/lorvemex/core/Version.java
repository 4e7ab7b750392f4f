package com.lorvemex.core;

/**
 * A version number.
 */
public class Version implements IVersion {

    private String versionString;

    /**
     * Returns a new, unset version, to be set by the caller.
     */
    public static IVersion getInstance() {
        return new Version();
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    @Override
    public String toString() {
        return versionString;
    }
}
