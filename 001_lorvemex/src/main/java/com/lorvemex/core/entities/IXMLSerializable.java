package com.lorvemex.core.entities;

import java.io.Serializable;

/**
 * Marks an object that can be written to XML by an {@link IXMLSerializer}.
 */
public interface IXMLSerializable extends Serializable {
}
