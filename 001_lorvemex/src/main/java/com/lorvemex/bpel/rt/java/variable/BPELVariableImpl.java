/*
 * Base for runtime BPEL variable values that can be stored and restored. It keeps the variable's
 * model definition in memory, but serializes only the process name, the process version and the
 * definition's signature, as XML attributes. After a restore the definition is null, so
 * getDefinition looks the process context up in ContextCache by name and version and finds the
 * variable node by its signature. isBackupEnable reads the backup switch from the descriptor of
 * the same cached process context.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.context.StorableContext;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"processName", "processVersion", "definitionSignature"})
public class BPELVariableImpl extends StorableContext implements IBPELVariableImpl, IStorableContext {

    // Not serialized; getDefinition rebuilds it on demand from definitionSignature.
    @XmlTransient
    protected IBPELVariable definition;

    @XmlAttribute
    private String definitionSignature;

    @XmlAttribute
    protected String processName;

    @XmlAttribute
    protected String processVersion;

    private static Logger logger = Logger.getLogger(BPELVariableImpl.class.getName());

    @Override
    @XmlTransient
    public IBPELVariable getDefinition() {
        // Resolves lazily: once a non-null definition is cached it is returned with no lookup.
        // With a null signature nothing can be resolved, so null is returned.
        if (definition == null) {
            IProcessContext processContext = null;
            if (definitionSignature == null) {
                return null;
            }
            // A failed context lookup is logged and yields null without caching anything, so a
            // later call tries again.
            try {
                processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
            } catch (Exception e) {
                logger.log(1000, BPELVariableImpl.class.getSimpleName() + ":" + e.getMessage());
                return null;
            }
            IBPELProcess process = processContext.getDefinition();
            IBPELDOMNode node = BPELModelUtils.getChildBySignature(process, definitionSignature);
            if (node == null) {
                logger.log(1000, "BPEL Entity not registered for the signature:" + definitionSignature);
            }
            // A null node also fails this check. Both a missing node and a node that is not a
            // variable leave definition null, and the next call retries the lookup.
            if (node instanceof IBPELVariable) {
                this.definition = (IBPELVariable) node;
            } else {
                logger.log(1000, "Found entity is not a variable for signature:" + definitionSignature);
            }
        }

        return definition;
    }


    @Override
    public void setDefinition(IBPELVariable definition) {
        this.definition = definition;
        // Keeps the signature in step with the definition so that it survives serialization; a
        // null argument throws NullPointerException here.
        this.definitionSignature = definition.getSignature();
    }

    /**
     * @return the processName
     */
    @Override
    public String getProcessName() {
        return processName;
    }

    /**
     * @param processName the processName to set
     */
    @Override
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * @return the processVersion
     */
    @Override
    public String getProcessVersion() {
        return processVersion;
    }

    /**
     * @param processVersion the processVersion to set
     */
    @Override
    public void setProcessVersion(String processVersion) {
        this.processVersion = processVersion;
    }

    @Override
    public boolean isBackupEnable() {
        // Backup counts as off unless name and version are both set and the context, its
        // descriptor and its backup configuration all exist. An exception on the way is logged and
        // reported as false.
        boolean enable = false;
        if (processName == null || processVersion == null) {
            return enable;
        }

        try {
            IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
            if (processContext == null || processContext.getDescriptor() == null
                    || processContext.getDescriptor().getBackupConfiguration() == null) {
                return false;
            }
            return processContext.getDescriptor().getBackupConfiguration().getEnabled();
        } catch (Exception e) {
            logger.log(1000, "Reading process context error", e);
        }
        return enable;
    }

}
