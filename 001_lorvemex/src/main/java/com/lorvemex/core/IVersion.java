package com.lorvemex.core;

/**
 * A version number such as "1.4".
 */
public interface IVersion {

    /**
     * Returns the version as text.
     */
    String getVersionString();

    /**
     * Sets the version from text.
     */
    void setVersionString(String versionString);
}
