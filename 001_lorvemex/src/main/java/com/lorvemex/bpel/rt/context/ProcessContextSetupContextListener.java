package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.BPELPackageDeploymentContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.task.registry.ITaskRegistry;
import com.lorvemex.task.registry.TaskRegistry;

/**
 * Processes the packages of a process and sets up its task registry when the
 * process context is initialised; disposes the task registry on stop.
 *
 */
public class ProcessContextSetupContextListener extends DefaultProcessContextListener {

	private static Logger logger = Logger.getLogger(ProcessContextSetupContextListener.class);

	
	/**
	 * Reuses the deployment context that ProcessContext.init installs as resource reader. A new
	 * BPEL deployment context is made only when the reader is of another kind.
	 */
	public void onInit(ProcessContext context) throws Exception {
		super.onInit(context);
		
			
		// handle resource creation using the deployment handlers
		// link a resource reader....
        IPackageDeploymentContext resourceReader = null;
        
        if (context.getModuleContext().getResourceReader() instanceof IPackageDeploymentContext)
        {
		    IPackageDeploymentContext deploymentContext = (IPackageDeploymentContext)context.getModuleContext().getResourceReader();
		    
		    resourceReader = deploymentContext;
        }
        else
        {
        	BPELPackageDeploymentContext deploymentContext = new BPELPackageDeploymentContext(context);
        	
        	resourceReader = (IPackageDeploymentContext) deploymentContext;
        }
        
        try
        {
        	// The process's module context must be current while packages are processed. The
        	// finally block pops it even when processing fails.
        	ModuleContext.pushModuleContext(context.getModuleContext());
        
	        String contextName = "Process: " + context.getSignature();
	
	        logger.log(600, "(" + context.getProcessName() + "): Processing Packages...");
	
	        PackageDeployerUtil.processPackages(contextName, resourceReader);
	
	        logger.log(600, "(" + context.getProcessName() + "): Processing Packages... Done");
	        
	        // The task definitions (*.htd) ship in the process archive, so they are read from its working folder.
	        TaskRegistry tr = new TaskRegistry(ClassLoaderUtil.getProcessWorkingDirectory(context));
			// onStop looks the registry up under this same key.
			context.getModuleContext().putContextObject("TaskRegistry", tr);
	        
        }
        finally
        {
        	ModuleContext.popModuleContext();
        }
	}
	

	public void onStop(IProcessContext context)
    		throws Exception {
		
		super.onStop(context);
		
		// Disposes the registry that onInit stored.
		ITaskRegistry tr = (ITaskRegistry)context.getModuleContext().getContextObject("TaskRegistry");
		
		tr.dispose();
	}
}
