/*
 * Maps the BPEL 2.0 while element. All loop content is inherited from BPEL2Loop, and this class
 * supplies only the while element name and QName that set it apart from BPEL2RepeatUntil.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.activity.IBPELWhile2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 while: a condition and the activity repeated while it holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tWhile")
@XmlRootElement(name = "while")
public class BPEL2While extends BPEL2Loop implements IBPELWhile2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "while";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @Override
    public QName getEntityQName() {
        // QName.equals ignores the prefix of this shared constant and compares only the namespace
        // and the local part.
        return ENTITY_QNAME;
    }
}
