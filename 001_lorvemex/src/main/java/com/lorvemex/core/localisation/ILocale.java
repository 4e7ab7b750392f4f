package com.lorvemex.core.localisation;

import java.util.Locale;

/**
 * A user's locale as process data.
 */
public interface ILocale {

    /**
     * Returns the locale.
     */
    Locale getLocale();
}
