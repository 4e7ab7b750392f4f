package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.activity.IBPELExtensionActivity2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 extensionActivity: the activity of another namespace that it holds (such as a b4p
 * peopleActivity) is in {@link #getAny()}, as a JAXB object when the context knows it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensionActivity")
@XmlRootElement(name = "extensionActivity")
public class BPEL2ExtensionActivity extends BPEL2Activity implements IBPELExtensionActivity2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "extensionActivity";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
