package com.lorvemex.core.entities;

import javax.xml.namespace.QName;

/**
 * An entity of the platform, known by its qualified name.
 */
public interface IEntity extends IXMLSerializable {

    /**
     * Returns the qualified name of this entity's kind.
     */
    QName getEntityQName();
}
