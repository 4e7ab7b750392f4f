package com.lorvemex.core.resources;

/**
 * Marks a resource bundle of display texts of the platform (e.g. entity names).
 */
public interface IMessageResourceBundle {
}
