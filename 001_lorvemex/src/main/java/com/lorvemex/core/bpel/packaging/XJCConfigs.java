/*
 * The schema and binding file lists of an XJC build. Each is read from repeated elements of the
 * same name into a list that starts empty, and its getter hands out that same list, so callers can
 * add or remove files.
 */
package com.lorvemex.core.bpel.packaging;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>&lt;core:XJCConfigs&gt;</code> with <code>schemaFile</code> and <code>bindingFile</code>
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XJCConfigs")
public class XJCConfigs implements IXJCConfigs {

    private static final long serialVersionUID = 1L;

    @XmlElement
    private List<String> schemaFile = new ArrayList<String>();

    @XmlElement
    private List<String> bindingFile = new ArrayList<String>();

    public List<String> getSchemaFile() {
        return schemaFile;
    }

    public List<String> getBindingFile() {
        return bindingFile;
    }
}
