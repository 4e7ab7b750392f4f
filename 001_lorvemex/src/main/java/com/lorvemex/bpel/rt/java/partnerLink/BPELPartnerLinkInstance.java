/*
 * Holds the runtime state of one BPEL partner link in a process instance: its endpoint references
 * for my role and partner role, and the name and version of the process that owns it. The partner
 * link definition is not serialized. Only its signature and the owning process definition's name
 * are stored, and getDefinition uses them to look the definition up again. isBackupEnable asks the
 * process context cache for the owning process's descriptor and reads its backup setting. Any
 * missing piece along that chain gives false.
 */
package com.lorvemex.bpel.rt.java.partnerLink;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.StorableContext;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.bpel.serviceRef.ServiceReference;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELPartnerLinkInstance")
@XmlRootElement(name = "bpelPartnerLinkInstance")
public class BPELPartnerLinkInstance extends StorableContext implements IBPELPartnerLinkInstance {
  private static Logger logger= Logger.getLogger(BPELPartnerLinkInstance.class);
  public static final String ENTITY_NAME = "bpelPartnerLinkInstance";
  /**
   * Excluded from XML and rebuilt on demand, so after unmarshalling it is null until getDefinition
   * first runs.
   */
  @XmlTransient
  private IBPELPartnerLink definition;
  /**
   * The first lookup key for restoring the definition; setDefinition fills it in.
   */
  @XmlElement
  private String definitionSignature;
  /**
   * The second lookup key. It holds the enclosing process definition's name, not a service name
   * taken from the partner link itself.
   */
  @XmlElement
  private String serviceName;
  @XmlAttribute
  protected String processName;
  @XmlAttribute
  protected String processVersion;
  @XmlElement(type = ServiceReference.class)
  private IServiceReference myRoleEpr;
  @XmlElement(type = ServiceReference.class)
  private IServiceReference partnerRoleEpr;

  @Override
  public IBPELPartnerLink getDefinition() {
    // The lookup runs only when both keys are present, and its result is cached. If either key is
    // missing, the method keeps returning null.
    if (this.definition == null && this.definitionSignature != null && this.serviceName != null) {
      this.definition =
          (IBPELPartnerLink) BpelDomUtil.getDefinitionBPELDOMNode(this.definitionSignature,
              this.serviceName);
    }
    return this.definition;
  }

  @Override
  public void setDefinition(IBPELPartnerLink definition) {
    this.definition = definition;
    // The definition must not be null, because both keys are read from it right away.
    definitionSignature = definition.getSignature();
    serviceName = BPELModelUtils.getProcessDef(definition).getName();
  }

  @Override
  public IServiceReference getMyRoleEpr() {
    return this.myRoleEpr;
  }

  @Override
  public void setMyRoleEpr(IServiceReference myRoleEpr) {
    this.myRoleEpr = myRoleEpr;
  }

  @Override
  public IServiceReference getPartnerRoleEpr() {
    return this.partnerRoleEpr;
  }

  @Override
  public void setPartnerRoleEpr(IServiceReference partnerRoleEpr) {
    this.partnerRoleEpr = partnerRoleEpr;
  }

  @Override
  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  @Override
  public String getProcessVersion() {
    return processVersion;
  }

  public void setProcessVersion(String processVersion) {
    this.processVersion = processVersion;
  }

  @Override
  public boolean isBackupEnable(){
    // The result is false unless a process name and version are set and the context, descriptor
    // and backup configuration all exist.
    boolean enable = false;
    if (processName != null && processVersion != null) {
      try {
        IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
        if (processContext != null && 
            processContext.getDescriptor() != null && 
            processContext.getDescriptor().getBackupConfiguration() != null){
          enable = processContext.getDescriptor().getBackupConfiguration().getEnabled();
        }
      } catch (Exception e) {
        // A failing lookup is logged, and the method still answers false instead of throwing.
        logger.log(1000, "Reading process context error", e);
      }
    }
    return enable;
  }

}
