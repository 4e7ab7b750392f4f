/*
 * Binds the single boolean enabled child of the backup configuration element through field access;
 * there is no setter, so the value comes from the XML.
 */
package com.lorvemex.core.bpel.packaging;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>&lt;core:backupConfiguration&gt;&lt;core:enabled&gt;true&lt;/core:enabled&gt;&lt;/core:backupConfiguration&gt;</code>;
 * disabled unless set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackupConfiguration", namespace = "http://www.lorvemex.com/core")
public class BackupConfiguration implements IBackupConfiguration {

    private static final long serialVersionUID = 1L;

    /**
     * Because the field is primitive, getEnabled never returns null.
     */
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
