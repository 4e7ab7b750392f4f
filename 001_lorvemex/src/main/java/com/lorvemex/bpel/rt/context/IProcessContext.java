/*
 * Describes one deployed process at run time: its name and version, its descriptor and WSDL cache,
 * the class loader, JAXB context and module context it works with, its parsed definition and the
 * activities that can start it. It is also storable, listens to process descriptor events and has
 * a lifecycle. That lets one object be persisted, follow deployment changes and be started and
 * stopped.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.core.IModuleContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptorListener;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.wsdl.IWSDLCache;

import java.util.List;

import javax.xml.bind.JAXBContext;

public interface IProcessContext extends IStorableContext, IProcessDescriptorListener, ILifecycleSupport {

    /**
     * Together with getProcessVersion this forms the pair that IContextCache uses to look up and
     * remove process contexts.
     */
    public String getProcessName();

    public String getProcessVersion();

    public IProcessDescriptor getDescriptor();

    public void setDescriptor(IProcessDescriptor descriptor);

    public IWSDLCache getWSDLCache();

    public void setWSDLCache(IWSDLCache cache);

    /**
     * Provide the class loader related to process
     */
    public ClassLoader getContextClassLoader();

    /**
     * Provide the JAXB context related to process
     */
    public JAXBContext getJAXBContext();

    /**
     * Provide the module context related to process
     */
    public IModuleContext getModuleContext();

    public IBPELProcess getDefinition();

    public List<IBPELActivity> getStartableActivities();

    public void addActivityInstructionContexts(IActivityInstructionContext activityInstructionContext);

    public void removeActivities();
}
