/*
 * Contract for a storable partner link instance. It provides the link's definition, read and write
 * access to both role endpoint references, and the owning process's name and version. Neither the
 * name nor the version can be set through this interface.
 */
package com.lorvemex.bpel.rt.java.partnerLink;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;

public interface IBPELPartnerLinkInstance extends IStorableContext {

  public IBPELPartnerLink getDefinition();
  public void setDefinition(IBPELPartnerLink definition);
  public IServiceReference getMyRoleEpr();
  public void setMyRoleEpr(IServiceReference myRoleEpr);
  public IServiceReference getPartnerRoleEpr();
  public void setPartnerRoleEpr(IServiceReference partnerRoleEpr);
  public String getProcessName();
  public String getProcessVersion();
  
}
