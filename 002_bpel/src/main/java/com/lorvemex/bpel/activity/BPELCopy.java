/*
 * Copy entry of an assign, holding one from element and one to element. Setting either one also
 * updates this copy's child list.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.PackageInfo;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel1_1.activity.IBPELCopy1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCopy")
public class BPELCopy extends BPELExtensibleElements implements IBPELCopy1_1 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "copy";
    public static final QName ENTITY_QNAME = new QName(
            PackageInfo.NSURI_BPEL_1_1, ENTITY_NAME,
            PackageInfo.PREFIX_BPEL_1_1);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @XmlTransient
    private IBPELCopyFrom from;

    public IBPELCopyFrom getFrom() {
        return from;
    }

    /**
     * The mapping sits on the setter while the field is transient, so unmarshalled from elements
     * pass through it and join the hierarchy.
     */
    @XmlElement(required = true, type = BPELCopyFrom.class)
    public void setFrom(IBPELCopyFrom from) {
        // This runs before the assignment because it needs the old value. Null detaches the
        // previous from; a non-null value is appended to children with this copy as parent. setTo
        // follows the same pattern.
        configureHierarchy(this, from, this.from);
        this.from = from;
    }

    @XmlTransient
    private IBPELCopyTo to;

    public IBPELCopyTo getTo() {
        return to;
    }

    @XmlElement(required = true, type = BPELCopyTo.class)
    public void setTo(IBPELCopyTo to) {
        configureHierarchy(this, to, this.to);
        this.to = to;
    }
}
