/*
 * Maps the variables container of a process or scope to a list of BPEL2Variable entries, each read
 * from a variable child element in document order.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel.process.IBPELVariables;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The variables of a BPEL 2.0 process or scope.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariables")
public class BPEL2Variables extends BPELExtensibleElements implements IBPELVariables {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "variables";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlElement(name = "variable", type = BPEL2Variable.class)
    private List<IBPELVariable> variable = new ChildEntityList<IBPELVariable>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<IBPELVariable> getVariable() {
        return variable;
    }
}
