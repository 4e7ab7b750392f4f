/*
 * Assign activity, mapped as a root-capable assign element in the BPEL 1.1 namespace. It holds a
 * required list of copy entries bound as BPELCopy.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.PackageInfo;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel1_1.activity.IBPELAssign1_1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAssign", propOrder = { "copy" })
@XmlRootElement(name = "assign", namespace = PackageInfo.NSURI_BPEL_1_1)
public class BPELAssign extends BPELActivity implements IBPELAssign1_1 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "assign";
    public static final QName ENTITY_QNAME = new QName(PackageInfo.NSURI_BPEL_1_1, ENTITY_NAME,
            PackageInfo.PREFIX_BPEL_1_1);

    // Returns the element name as a literal, the same text as ENTITY_NAME.
    public String getEntityName() {
        return "assign";
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @XmlElement(required = true, type = BPELCopy.class)
    private List<IBPELCopy> copy = new ChildEntityList<IBPELCopy>(this);

    @Override
    public List<IBPELCopy> getCopy() {
        return copy;
    }

}
