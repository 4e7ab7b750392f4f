package com.lorvemex.core.executor;

import com.lorvemex.core.entities.IEntity;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the instructions that are stored as XML: an entity known by its QName. It binds no
 * property of its own, so JAXB maps only the subclass's fields.
 */
@XmlTransient
public abstract class DefaultStatefulInstruction implements IInstruction, IEntity {

	private static final long serialVersionUID = 1L;
}
