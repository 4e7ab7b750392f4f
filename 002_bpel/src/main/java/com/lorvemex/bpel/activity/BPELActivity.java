/*
 * Common base for BPEL 1.1 activities, bound to XML type tActivity. It carries the name,
 * joinCondition and suppressJoinFailure attributes, plus lists of target and source links written
 * in that order. The concrete activities named in XmlSeeAlso extend it and report their own
 * qualified names. A variable's message type is found by walking from the activity up through the
 * enclosing scopes and the process to the nearest declaration.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.PackageInfo;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.bpel.process.BPELCompensate;
import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELTarget;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELSource1_1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivity", propOrder = { "target", "source" })
@XmlSeeAlso({ BPELCompensate.class, BPELReply.class, BPELThrow.class, BPELTerminate.class, BPELEmpty.class, 
        BPELFlow.class, BPELScope.class, BPELPick.class, BPELWhile.class, BPELSequence.class, 
        BPELInvoke.class, BPELReceive.class, BPELWait.class, BPELAssign.class })
public class BPELActivity extends BPELExtensibleElements implements IBPELActivity1_1 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "activity";
    // Qualified name in the BPEL 1.1 namespace with the bpel11 prefix. Subclasses override
    // getEntityQName to return their own.
    public static final QName ENTITY_QNAME = new QName(PackageInfo.NSURI_BPEL_1_1, ENTITY_NAME,
            PackageInfo.PREFIX_BPEL_1_1);

    // NCName attribute with whitespace collapsed on binding.
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String name;

    @XmlAttribute
    private String joinCondition;


    // Defaults to false, and the XML attribute is named suppressJoinFailure.
    @XmlAttribute(name = "suppressJoinFailure")
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean supressJoinFailure = false;

    /**
     * This is a reference to the BPELTarget object representing the incoming
     * edge.
     */
    @XmlElement(type = BPELTarget.class)
    private List<IBPELTarget> target;

    // Outgoing links, bound as source elements after the targets.
    @XmlElement(type = BPELSource.class)
    private List<IBPELSource1_1> source;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getJoinCondition() {
        return joinCondition;
    }

    public void setJoinCondition(String joinCondition) {
        this.joinCondition = joinCondition;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Boolean getSuppressJoinFailure() {
        return supressJoinFailure;
    }

    public void setSuppressJoinFailure(Boolean supressJoinFailure) {
        this.supressJoinFailure = supressJoinFailure;
    }

    @Override
    public List<IBPELTarget> getTarget() {
        // Created on first access so callers can add to it without a null check. getSource works
        // the same way.
        if (target == null) {
            target = new ArrayList<IBPELTarget>();
        }
        return target;
    }

    @Override
    public List<IBPELSource1_1> getSource() {
        if (source == null) {
            source = new ArrayList<IBPELSource1_1>();
        }
        return source;
    }

    public QName lookupVariableType(String variableName) {
        // The search begins at this activity itself, so an activity that is also a scope checks
        // its own variables first.
        QName messageType = findVariableType(this, variableName);
        return messageType;
    }

    /*
     * Walks up the hierarchy through the enclosing scopes with variables and returns
     * the message type of the nearest variable with the given name, or null.
     */
    @Deprecated
    private QName findVariableType(IBPELEntity entity, String var) {
        QName messageType = null;

        if (entity == null) {
            return null;
        }
        // An entity that is neither scope nor process, or a scope with no variables element,
        // passes the search to its parent.
        if ((!(entity instanceof IBPELScope) && !(entity instanceof IBPELProcess))
                || ((IBPELScope) entity).getVariables() == null) {
            messageType = findVariableType(entity.getParent(), var);
        } else {
            List<IBPELVariable> definitionVariableList = ((IBPELScope) entity)
                    .getVariables().getVariable();
            // An empty variable list, or one without the name, continues the search at the parent.
            if (definitionVariableList.size() > 0){
            // The first variable with a matching name wins. If an outer scope declares req as T1
            // and an inner scope declares req as T2, an activity in the inner scope gets T2.
            for (IBPELVariable variable : definitionVariableList){
                if (variable.getName().equals(var)) {
                    return variable.getMessageType();
                }
            }
            }
            // With no match here the search continues upward, and it returns null once it passes
            // the root.
            messageType = findVariableType(entity.getParent(), var);
        }
        return messageType;
    }

}
