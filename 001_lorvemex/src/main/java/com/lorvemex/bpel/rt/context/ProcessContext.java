/*
 * Holds the runtime state of one deployed BPEL process version and drives it through init, start,
 * stop and destroy. init installs the process class loader on the thread and registers the
 * definition with the shared ContextCache. It then builds a fresh module context with a
 * deployment-context resource reader, a per-process data folder, a JAXB context that includes the
 * descriptor's type-mapping classes, and file-server settings, and finally creates and initialises
 * the listeners named in the descriptor. start and stop add and remove this context as the
 * executor's current version and notify those listeners, so init must run first; destroy notifies
 * them, unregisters everything, shuts the class loader down and deletes the working directory. The
 * signature "name::version" is cached and refreshed from the descriptor whenever descriptorUpdated
 * is called.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.BPELPackageDeploymentContext;
import com.lorvemex.bpel.rt.BPELWebPackageDeploymentContext;
import com.lorvemex.bpel.rt.fault.BPELValidationException;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.IModuleContext;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELPick;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.ITypeMapping;
import com.lorvemex.core.bpel.packaging.ProcessDescriptor;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.entities.dynamic.factories.DynamicEntityEntityFactory;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.FactoryContext;
import com.lorvemex.core.factories.IJavaClassCollection;
import com.lorvemex.core.factories.ListFilterFactory;
import com.lorvemex.core.jaxb.JAXBClassCollection;
import com.lorvemex.core.persistence.FileEntityPersister;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.resources.IResourceReader;
import com.lorvemex.core.servers.IServerConfiguration;
import com.lorvemex.core.servers.IServerConfigurations;
import com.lorvemex.core.servers.IServerContext;
import com.lorvemex.core.servers.ServerConfiguration;
import com.lorvemex.core.servers.ServerConfigurations;
import com.lorvemex.core.servers.ServerContext;
import com.lorvemex.core.servers.ServerDefinition;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.wsdl.IWSDLCache;
import com.lorvemex.core.xml.JAXBContextCache;
import com.lorvemex.core.xml.XMLBindContext;
import com.lorvemex.coreUI.deployment.CoreUIPackageDeploymentContext;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class holds all the meta information about an executing process.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessContext", propOrder = { "processDescriptor", "activityInstructionContextList" }, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = ProcessContext.ENTITY_NAME)
public class ProcessContext extends StorableContext implements IProcessContext, ILifecycleSupport {

    // Root element name under which JAXB marshals this context; of this class's own fields, only
    // the descriptor and the list of activity instruction context ids are written, in that order,
    // as propOrder sets.
    public static final String ENTITY_NAME = "processContext";

    // Marshalled as the concrete ProcessDescriptor type, since JAXB cannot instantiate the
    // interface when reading the element back.
    @XmlElement(type = ProcessDescriptor.class)
    private IProcessDescriptor processDescriptor;

    // Loader for the process's own classes; type-mapping classes, JAXB class infos and descriptor
    // listeners are all resolved through it, and init installs it as the thread context loader
    // while it runs.
    @XmlTransient
    private ClassLoader contextClassLoader;

    @XmlTransient
    private IWSDLCache wsdlCache;

    // Rebuilt from scratch by every init call and null before the first one, which is why
    // getJAXBContext returns null until then.
    @XmlTransient
    private IModuleContext moduleContext = null;

    // Parsed process definition; it supplies the name preferred by getProcessName and the root
    // searched for start activities, and it is what init registers and destroy unregisters with
    // the executor.
    @XmlTransient
    private IBPELProcess definition = null;

    /**
     * Stores a list of {@link IBPELActivity}s that could serve as a start
     * event.
     */
    private transient List<IBPELActivity> startableActivities;
    
    
    // Ids recorded by addActivityInstructionContexts; kept as plain strings so they survive
    // marshalling, and used by removeActivities to clear the wait-for-message buffer.
    @XmlElement(type = String.class)
    private List<String> activityInstructionContextList = new ArrayList<String>();
    
    // Filled by init from the descriptor's class names; start, stop and destroy walk it in
    // insertion order, and a context read back from XML starts with it empty.
    @XmlTransient
    private List<IProcessContextListener> processContextListeners = new ArrayList<IProcessContextListener>();

    private static Logger logger = Logger.getLogger(ProcessContext.class.getName());

    /**
     * Creates the signature for this Process context.
     * 
     * @param processName
     * @param processVersion
     * @return String
     */
    public static String createSignature(String processName, String processVersion) {
        // Joins name and version with a double colon, e.g. name "Order" and version "2" give
        // "Order::2"; a null argument appears as the text "null" through string concatenation.
        return processName + "::" + processVersion;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#getSignature()
     */
    public String getSignature() {
        // Built lazily from the descriptor on first use, so the descriptor must be set by then;
        // later descriptor changes reach the cached value only through descriptorUpdated.
        if (signature == null) {
            this.signature = createSignature(this.processDescriptor.getProcessName(), this.processDescriptor.getProcessVersion());
        }
        return this.signature;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#setSignature(java.lang.String)
     */
    public void setSignature(String signature) {
        // Signature cannot be changed
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IProcessContext#getProcessName()
     */
    public String getProcessName() {
        // The definition's name takes precedence once a definition is set; until then the
        // descriptor's name is used.
        if (definition != null)
            return definition.getName();
        return processDescriptor.getProcessName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IProcessContext#getProcessVersion()
     */
    public String getProcessVersion() {
        return this.processDescriptor.getProcessVersion();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IProcessContext#getDescriptor()
     */
    public IProcessDescriptor getDescriptor() {
        return this.processDescriptor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IProcessContext#setDescriptor(com.lorvemex
     * .core.bpel.packaging.IProcessDescriptor)
     */
    public void setDescriptor(IProcessDescriptor processDescriptor) {
        // A null argument fails on the addListener call only after the field has already been
        // assigned.
        this.processDescriptor = processDescriptor;
        // Registers this context as a listener on the new descriptor.
        this.processDescriptor.addListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IProcessContext#getWSDLCache()
     */
    public IWSDLCache getWSDLCache() {
        return this.wsdlCache;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IProcessContext#setWSDLCache(com.lorvemex
     * .core.wsdl.IWSDLCache)
     */
    public void setWSDLCache(IWSDLCache wsdlCache) {
        this.wsdlCache = wsdlCache;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IProcessContext#getContextClassLoader()
     */
    public ClassLoader getContextClassLoader() {
        return this.contextClassLoader;
    }

    /**
     * Sets the context ClassLoader for this process.
     * 
     * @param contextClassLoader
     */
    public void setContextClassLoader(ClassLoader contextClassLoader) {
        this.contextClassLoader = contextClassLoader;
    }

    @XmlTransient
    public IBPELProcess getDefinition() {
        return definition;
    }

    public void setDefinition(IBPELProcess definition) {
        this.definition = definition;
    }

    // Read through the module context that init builds, so it stays null until init has run.
    public JAXBContext getJAXBContext() {
        if (moduleContext != null)
            return moduleContext.getXmlBindContext().getJaxbContext();
        return null;
    }

    public IModuleContext getModuleContext() {
        return this.moduleContext;
    }

    // Computed on the first call and then cached; if the definition is still null at that point,
    // an empty list is cached and setDefinition does not reset it.
    public List<IBPELActivity> getStartableActivities() {
        if (this.startableActivities == null) {
            List<IBPELActivity> result = new ArrayList<IBPELActivity>();
            searchAndAddStartableActivity(result, this.getDefinition());
            this.startableActivities = result;
        }
        return this.startableActivities;
    }
    
    public void descriptorUpdated()
    {
    	
        // Recomputes the signature from the descriptor's current name and version, e.g. a version
        // change from 1 to 2 turns Order::1 into Order::2.
        String tempSignature = createSignature(this.processDescriptor.getProcessName(), this.processDescriptor.getProcessVersion());
    	// The cached value is replaced when it is unset or differs; an equal signature is left as
    	// it is.
    	if(signature == null || (signature != null && !signature.equals(tempSignature)))
    	{
            this.signature = tempSignature;
    	}
    	
        // Listeners hear of a non-transient change even when the signature stayed the same, and
        // only if update notification was enabled on the base class.
        notifyNonTransientUpdate();
    }
    

    // Overrides the base flag, so backup is reported as enabled whatever setBackupEnable was
    // given.
    public boolean isBackupEnable() {
    	return true;
    }

    // Depth-first search: a receive or pick with createInstance set is collected, and the walk
    // never descends into any receive or pick, collected or not; every other activity has its
    // children searched in child order, with non-activity DOM nodes skipped.
    private void searchAndAddStartableActivity(List<IBPELActivity> result, IBPELActivity activity) {
        if (activity == null)
            return;
        if (activity instanceof IBPELReceive) {
            IBPELReceive reciveDef = (IBPELReceive) activity;
            if (reciveDef.isCreateInstance())
                result.add(activity);
        }
        else if (activity instanceof IBPELPick) {
            IBPELPick pickDef = (IBPELPick) activity;
            if (pickDef.isCreateInstance())
                result.add(activity);
        }
        else {
            Iterator<IBPELDOMNode> domNodeIte = activity.getChildren().iterator();
            while (domNodeIte.hasNext()) {
                IBPELDOMNode domNode = domNodeIte.next();
                if (domNode instanceof IBPELActivity)
                    searchAndAddStartableActivity(result, (IBPELActivity) domNode);

            }
        }

    }

	public void addActivityInstructionContexts(
			IActivityInstructionContext activityInstructionContext) {
		// Only the id is stored, which keeps the list marshallable; the same id can be added more
		// than once.
		this.activityInstructionContextList.add(activityInstructionContext.getContextId());		
	}
	
	public void removeActivities(){

		// Removes each recorded id from the executor's wait-for-message buffer; the list itself is
		// left unchanged, so a second call repeats the same removals.
		for(String contextId: this.activityInstructionContextList){
			ContextCache.getInstance().getExecutorContext().getWaitForMessageBuffer().removeActivity(contextId);	
		}
		
	}

	// Feeds the classes named by the descriptor's type mappings into the JAXB context built in
	// init. The name, class and package lists are each computed on first request and cached per
	// instance; init creates a new instance each time it runs.
	private class TypeMappingJavaClassesCollection implements IJavaClassCollection {
        private List<String> classNames = null;
        private List<Class<?>> classes = null;
        private List<String> packageNames = null;


        public List<String> getClassNames() {
            if (classNames != null)
                return classNames;
            classNames = new ArrayList<String>();

            // Each mapping contributes its type class name in mapping order, and duplicates are
            // kept.
            for (ITypeMapping typeMapping : ProcessContext.this.getDescriptor().getTypeMappings()) {
                classNames.add(typeMapping.getTypeClass());
            }

            return classNames;
        }

        public List<Class<?>> getClasses() {
            if (classes != null)
                return classes;
            classes = new ArrayList<Class<?>>();
            // Names that fail to load are logged and left out, so this list can be shorter than
            // getClassNames, and loading continues with the next name.
            for (String className : this.getClassNames()) {
                try {
                    Class<?> clazz = ProcessContext.this.getContextClassLoader().loadClass(className);
                    classes.add(clazz);
                }
                catch (Exception e) {
                    logger.log(1000, "Could not load the class from process classloader", e);
                }
            }
            return classes;
        }

		/**
		 * Unlike the other getters this is not cached: each call wraps every current type mapping
		 * in a new info object whose class is loaded only on demand.
		 */
		public List<IJaxbClassInfo> getJaxbClassInfos() {
			List<IJaxbClassInfo> infos = new ArrayList<IJaxbClassInfo>();
			for (ITypeMapping typeMapping : ProcessContext.this.getDescriptor().getTypeMappings()) {
                infos.add(new TypeMappingClassInfo(typeMapping));
            }
			return infos;
		}

        public List<String> getPackageNames() {
            if (this.packageNames != null)
                return this.packageNames;
            // A set removes duplicates, e.g. classes a.b.X and a.b.Y yield the single entry a.b;
            // the HashSet gives the resulting list no particular order.
            Set<String> packageNamesSet = new HashSet<String>();

            for (Class<?> clazz : this.getClasses()) {
                packageNamesSet.add(clazz.getPackage().getName());
            }

            this.packageNames = new ArrayList<String>(packageNamesSet);

            return this.packageNames;
        }
    }
	
	// Describes one type mapping to JAXB without loading its class up front; the class is loaded
	// through the process class loader on the first loadClass call and then kept.
	private class TypeMappingClassInfo implements IJaxbClassInfo
	{
		ITypeMapping mapping;
		
		Class<?> loadedClass;
		
		TypeMappingClassInfo(ITypeMapping mapping)
		{
			this.mapping = mapping;
		}
		
		public String getClassName()
		{
			return mapping.getTypeClass();
		}
		
		public boolean hasClass()
		{
			return loadedClass != null;
		}
		
		public Class<?> loadClass() throws JAXBException
		{
			// A failed load is logged and rethrown as JAXBException, and because loadedClass stays
			// null, a later call tries again.
			if (loadedClass == null)
			{
				try {
                    loadedClass = ProcessContext.this.getContextClassLoader().loadClass(mapping.getTypeClass());
                    
                }
                catch (Exception e) {
                    logger.log(1000, "Could not load the class from process classloader", e);
                    throw new JAXBException("Could not load the class from process classloader", e);
                }
			}
			
			return loadedClass;
		}
		
		public QName getElementName()
		{
    		return new QName(mapping.getTypeNamespace(), mapping.getTypeName());
		}
		
		public QName getTypeName()
		{
			// When a schema type name is present it is used, together with the schema type
			// namespace; otherwise the result is the same QName as getElementName.
			if (mapping.getSchemaTypeName() != null)
    		{
    			return new QName(mapping.getSchemaTypeNamespace(), mapping.getSchemaTypeName());
    		}
			
			return new QName(mapping.getTypeNamespace(), mapping.getTypeName()); 
		}
	}
	
	public void init() throws LifecycleException {
		
        // A class loader that supports the lifecycle is initialised and started before anything
        // loads classes through it.
        if (contextClassLoader != null && contextClassLoader instanceof ILifecycleSupport) {
            ((ILifecycleSupport) contextClassLoader).init();
            ((ILifecycleSupport) contextClassLoader).start();
        }

        // The previous thread loader is saved so the finally block at the end can restore it even
        // when init throws, while code that consults the thread context loader during init, the
        // listeners' onInit included, sees the process loader.
        ClassLoader oldCL = Thread.currentThread().getContextClassLoader();

        if (contextClassLoader != null) {
            Thread.currentThread().setContextClassLoader(contextClassLoader);
        }

        try {
        
        try {
			// If registering the definition throws, the cache add on the next line is skipped too,
			// yet init carries on with the rest of the setup.
			ContextCache.getInstance().getExecutorContext().registerExecutableProcess(this.definition);
			ContextCache.getInstance().addProcessContext(this);
		} catch (BPELValidationException e) {
			logger.log(1000, "Error in registering the process:", e);
		}
        
        IPackageDeploymentContext resourceReader = null;

        CoreUIPackageDeploymentContext context;
        // With a servlet context available, a web deployment context working in the process's
        // working folder is used; otherwise a plain BPEL deployment context over this process is
        // used, and either one later becomes the module's resource reader.
        if (ContextCache.getInstance().getExecutorContext().getServletContext() != null) {
            context = new BPELWebPackageDeploymentContext(ClassLoaderUtil.getWorkingFolderName(processDescriptor.getProcessName(), processDescriptor
                    .getProcessVersion()), this, ContextCache.getInstance().getExecutorContext().getServletContext(), this.getContextClassLoader());
        }
        else {
            context = new BPELPackageDeploymentContext(this);
        }
        // The deployment context is limited to handlers for these three modes.
        Set<String> deploymentModes = new HashSet<String>();
        deploymentModes.add("CLASS_LOADER");
        deploymentModes.add("MANDATORY");
        deploymentModes.add("UNSPECIFIED");
        ((IPackageDeploymentContext) context).setDeploymentHandlerModes(deploymentModes);

        moduleContext = new ModuleContext();
        String containerAppHome = PropertyRegistry.getApplicationHome();

        // Per-process data lives under the application home's data directory, in the same working
        // folder name, derived from name and version, that the web deployment context receives.
        String bpelDataContext = containerAppHome + File.separator + FileEntityPersister.DATA_DIR + File.separator
                + ClassLoaderUtil.getWorkingFolderName(processDescriptor.getProcessName(), processDescriptor.getProcessVersion());

        moduleContext.setModuleDataContext(bpelDataContext);
        moduleContext.setResourceReader((IResourceReader) context);

        FactoryContext factoryContext = new FactoryContext();

        factoryContext.setDynamicEntityEntityFactory(new DynamicEntityEntityFactory());
        moduleContext.setFactoryContext(factoryContext);

        JAXBContext temporaryContext = null;

        try {
            // Combines the entity, list-filter and general JAXB class collections with this
            // process's type-mapping classes, all resolved through the process class loader; a
            // failure is logged and aborts init as a LifecycleException.
            temporaryContext = JAXBContextCache.createContext(this.getContextClassLoader(),
                    new IJavaClassCollection[] { EntityFactory.getInstance(), ListFilterFactory.getInstance(), JAXBClassCollection.getInstance(),
                            new TypeMappingJavaClassesCollection() });
            moduleContext.setXmlBindContext(new XMLBindContext(temporaryContext));
        }
        catch (JAXBException e) {
            logger.log(1000, "Error creating a JAXB context for BPEL (" + processDescriptor.getProcessName() + ")", e);
            throw new LifecycleException(e);
        }

        // Two file-server configurations are registered, one serving entity mappings and one
        // serving server definitions, both with FileServer.UseClasspath set to true.
        IServerContext serverContext = new ServerContext();
        IServerConfigurations serverConfigs = new ServerConfigurations();
        IServerConfiguration serverConfig = new ServerConfiguration();
        serverConfig.setServedEntityQName(EntityMapping.ENTITY_QNAME);
        serverConfig.setProperty("FileServer.UseClasspath", "true");
        serverConfigs.getConfigurations().add(serverConfig);
        serverConfig = new ServerConfiguration();
        serverConfig.setServedEntityQName(ServerDefinition.ENTITY_QNAME);
        serverConfig.setProperty("FileServer.UseClasspath", "true");
        serverConfigs.getConfigurations().add(serverConfig);
        serverContext.setServerConfigs(serverConfigs);
        moduleContext.setServerContext(serverContext);
   
        // Each listener class named in the descriptor is loaded through the process loader, built
        // with its no-argument constructor, added to the list and then given onInit. A failure is
        // logged and skips only that listener, but a listener whose onInit throws has already been
        // added, so it still receives start, stop and destroy calls.
        if (this.processDescriptor.getListeners() != null)
        {
	        for (String className : this.processDescriptor.getListeners())
	        {
	        	try
	        	{
	        		Class<?> clazz = this.getContextClassLoader().loadClass(className);
	        		
	        		Object o = clazz.newInstance();
	        		
	        		IProcessContextListener listener = (IProcessContextListener)o;

	        		this.processContextListeners.add(listener);
	        		
	        		listener.onInit(this);
	        	}
	        	catch (Exception e)
	        	{
	        		logger.log(1000, "Error in setting up the listener:" + className, e);
	        	}
	        }
        }
        
        // Init fails unless, after the listeners have run, the module's bind context holds a JAXB
        // context that is non-null and is not the same object created above; the finally block
        // still restores the saved thread loader.
        if (moduleContext.getXmlBindContext().getJaxbContext() == null || temporaryContext == moduleContext.getXmlBindContext().getJaxbContext()) {
            throw new LifecycleException("JAXB context for the process has not initialized properly!!");
        }

        } finally {
        Thread.currentThread().setContextClassLoader(oldCL);
        }
		
	}

	public void start() throws LifecycleException {
		
		// Registers this context as the executor's current version, then calls onStart on each
		// listener created by init; a listener failure is logged and neither stops the other
		// listeners nor fails start.
		ContextCache.getInstance().getExecutorContext().addCurrentVersionProcessContext(this);
        
        for (IProcessContextListener listener : this.processContextListeners)
    	{
    		try
    		{
    			listener.onStart(this);
        	}
        	catch (Exception e)
        	{
        		logger.log(1000, "Error in starting the listener:" + listener, e);
        	}
        }
	}

	public void stop() {
		
	     // Mirrors start: the context is removed as the current version before the listeners'
	     // onStop runs, and listener failures are only logged.
	     ContextCache.getInstance().getExecutorContext().removeCurrentVersionProcessContext(this);
	        
	    for (IProcessContextListener listener : this.processContextListeners)
	    	{
	    		try
	    		{
	    			listener.onStop(this);
	        	}
	        	catch (Exception e)
	        	{
	        		logger.log(1000, "Error in stopping the listener:" + listener, e);
	        	}
	        }
	}

	public void destroy() {
	
		// Listeners are told first, while the context is still cached and registered. The context
		// is then removed from the cache, its definition unregistered, the class loader stopped
		// and destroyed, and the working directory deleted, with each step logging its own failure
		// and carrying on.
		for (IProcessContextListener listener : this.processContextListeners)
    	{
    		try
    		{
    			listener.onDestroy(this);
        	}
        	catch (Exception e)
        	{
        		logger.log(1000, "Error in stopping the listener:" + listener, e);
        	}
        }
		
		// Removal uses getProcessName, which prefers the definition's name whenever a definition
		// is set.
		ContextCache.getInstance().removeProcessContext(this.getProcessName(), this.getProcessVersion());
		try {
			ContextCache.getInstance().getExecutorContext().unRegisterExecutableProcess(this.definition);
		} catch (BPELValidationException e) {
			logger.log(1000 ,"Error in deregistering the process:" + e.getMessage());
			
		}

		// Stop and destroy are tried separately, so a failing stop still lets destroy run.
		if(contextClassLoader != null && contextClassLoader instanceof ILifecycleSupport){
			
			try {
				((ILifecycleSupport)this.contextClassLoader).stop();
			} catch (LifecycleException e) {
				logger.log(1000, "Error in stopping context ClassLoader", e);
			}

			try{
                ((ILifecycleSupport)this.contextClassLoader).destroy();
			} catch (LifecycleException e) {
				logger.log(1000, "Error in stopping context ClassLoader", e);
			}
		}
		
		try {
			// The working directory is derived from the same name and version; a deletion error is
			// logged rather than thrown.
			String filePath = ClassLoaderUtil.getProcessWorkingDirectory(getProcessName(), getProcessVersion());
			File directory = new File(filePath);
			if (directory.exists())
				FileUtils.delete(directory);
		}
		catch (Exception e) {
			logger.log(1000, "Error in deleting working directory of the process:" + e.getMessage());
		}
		
	}

}
