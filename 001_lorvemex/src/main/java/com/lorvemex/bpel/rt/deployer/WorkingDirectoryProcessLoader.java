package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.ProcessContext;
import com.lorvemex.bpel.rt.context.ProcessContextSetupContextListener;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.ITypeMapping;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.TextFileReader;
import com.lorvemex.core.wsdl.IWSDLCache;
import com.lorvemex.core.wsdl.WSDLCache;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Responsible for loading the process definition into the Apostrophe
 * Runtime
 *
 */
public class WorkingDirectoryProcessLoader
{
	private static Logger logger =
		Logger.getLogger(WorkingDirectoryProcessLoader.class.getName());

	/**
	 * Loads every process in a scanned working directory. If the scan fails, the exception carries
	 * only the directory path. Descriptors load in list order, and the first DeploymentException
	 * stops the rest, while earlier ones stay registered.
	 */
	public void loadProcess(File workingDirectory)
			throws DeploymentException
	{
		IProcessArchive processArchive = new ProcessArchive();
		try
		{
			/* step 1: scan the process directory */
			processArchive.scan(workingDirectory);
		}
		catch (IOException e)
		{
			throw new DeploymentException("Error while scanning process "
					+ "working directory:" + workingDirectory.getAbsolutePath());
		}

		//If multi process deployment, deploy each of them
		if (processArchive.isMultiProcessDeployment()) {

			List<IProcessDescriptor> pdList =
					processArchive.getProcessDescriptors().getProcessDescriptor();

			for (IProcessDescriptor processDescriptor : pdList) {
				loadSingleProcess(processDescriptor, processArchive, workingDirectory);
			}
		} else {

			IProcessDescriptor processDescriptor = processArchive.getProcessDescriptor();

			loadSingleProcess(processDescriptor, processArchive, workingDirectory);
		}
	}

	/**
	 * Reuses the cached context for this name and version if there is one; a failed lookup is only
	 * logged and a fresh context is built.
	 */
	private void loadSingleProcess(IProcessDescriptor processDescriptor,
			IProcessArchive processArchive, File workingDirectory) throws DeploymentException {

		// Done first, so a newly created context receives a descriptor that already lists the
		// setup listener.
		addDefaultListeners(processDescriptor);

		/* step 2: Create the Process Context */
		ProcessContext context = null;
		try
		{
			context = (ProcessContext)
				ContextCache.getInstance().getProcessContext(processDescriptor.getProcessName(),
						processDescriptor.getProcessVersion());
		}
		catch (Exception e)
		{
			logger.log(1000, "Error in getting process context ", e);
		}

		if (context == null)
		{
			context = new ProcessContext();
			// Only a new context takes this descriptor; a cached one keeps its own.
			context.setDescriptor(processDescriptor);
		}

		// The class loader is replaced on every load, so a reused context also sees the classes of
		// this working directory.
		context.setContextClassLoader(
				ClassLoaderUtil.createClassLoader(context, this.getClass().getClassLoader(),
						workingDirectory));

		// Must follow the class loader setup, because printMappings then loads type classes
		// through that loader.
		registerProcessDefinitions(workingDirectory, processArchive, processDescriptor, context);

		/* step 6: print any loaded mappings */
		printMappings(context);
	}

	/**
	 * Register the to-be-loaded process definitions into the runtime.
	 * Entries that are not files are logged and skipped.
	 */
	private void registerProcessDefinitions(File processDir,
			IProcessArchive processArchive,
			IProcessDescriptor processDescriptor,
			ProcessContext processContext) throws DeploymentException {

		// definitionLocation is relative to the working directory, e.g. /work/p1 and bpel give
		// /work/p1/bpel.
		String definitionsDirName =
			processDir.getAbsolutePath()
            + File.separator + processDescriptor.getDefinitionLocation();
		File definitionsDir = new File(definitionsDirName);
		if (!definitionsDir.exists())
		{
			throw new DeploymentException(
					"No folder found for process definitions: " + definitionsDirName);
		}

		//If multiple files are specified in the descriptor to be loaded, take them,
		//otherwise load all bpel files available in the folder.
		Object[] definitions = null;
		if (processDescriptor.getDefinitionFileNames() != null) {
			definitions = processDescriptor.getDefinitionFileNames().toArray();
		}

		// An empty list in the descriptor counts as none, and every .bpel file in the folder is
		// loaded.
		if (definitions == null || definitions.length == 0) {
			// File.list gives no defined order, so definitions may register in any order.
			definitions = definitionsDir.list(new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					return name.endsWith(".bpel");
				}
			});
		}

		for (int i = 0; i < definitions.length; i++) {
			// Each entry is a file name inside the definitions folder, not a full path.
			String fileName = (String)definitions[i];

			String definitionFileName =
	                definitionsDirName + File.separator + fileName;

			File definitionFile = new File(definitionFileName);
	        // A listed name that is not a regular file is logged and skipped, not fatal.
	        if (definitionFile.isFile())
	        {
	            registerSingleProcessDefinition(definitionFile, processArchive,
		                processDescriptor, processContext);
	        }
	        else
	        {
	            logger.log(1000, "Not a valid process definition file:"
	            		+ definitionFileName);
	        }
		}
	}

	/**
	 * Registers a single process definition.
	 *
	 * @param processDefinitionFile process definition xml file
	 * @param processArchive Complete Process Archive
	 * @param processContext ProcessContext of the loading process
	 * @throws DeploymentException
	 */
	private void registerSingleProcessDefinition(File processDefinitionFile,
			IProcessArchive processArchive, IProcessDescriptor processDescriptor,
			ProcessContext processContext) throws DeploymentException
	{
		logger.log(300, "Attempting to load a process definition: "
				+ processDefinitionFile);
		// In debug mode the message also goes to standard output.
		if (logger.isDebugEnabled())
		{
			System.out.println("Attempting to load a process definition: "
					+ processDefinitionFile);
		}

		/* step 2: deserialize into memory. */

		IBPELProcess process = null;

		try
		{
			String processXML =
					TextFileReader.readFile(processDefinitionFile.getAbsolutePath());
			process =
					(IBPELProcess)XMLDeserializerUtil.getInstance(
							IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER).createFromXML(
							processXML);
		}
		catch (IOException e)
		{
			logger.log(1000, "Error in reading process definition file "
					+ processDefinitionFile, e);
			throw new DeploymentException(
					"Error in reading process definition file "
							+ processDefinitionFile, e);
		}
		catch (XMLParseException e)
		{
			logger.log(1000, "Can not read process definition XML: "
					+ processDefinitionFile.getAbsolutePath(), e);
			throw new DeploymentException(
					"Can not read process definition XML: "
							+ processDefinitionFile.getAbsolutePath(), e);
		}

		// The deserializer can return null without throwing; that is treated as a failed load.
		if (process == null)
		{
			throw new DeploymentException(
					"No process loaded for the definition XML:"
							+ processDefinitionFile.getAbsolutePath());
		}

		/* step 3: register the process definition with the current context */
		boolean moduleContextPushed = false;
		try
		{
			/* step 4. init, inflate and start process. */
			processContext.setDefinition(process);

			// setDefinition comes before init, so init works with the new process.
			processContext.init();

			// WSDL loading and start run under this process's module context; the finally block
			// pops it however the block exits.
			ModuleContext.pushModuleContext(processContext.getModuleContext());
			moduleContextPushed = true;

			IWSDLCache wsdlCache = processContext.getWSDLCache();
			// A context that already has a WSDL cache keeps it; one is created only on the first
			// load.
			if (wsdlCache == null)
			{
				wsdlCache = new WSDLCache();
				processContext.setWSDLCache(wsdlCache);
			}

			boolean processWsdl = true;

			// Only the exact string false turns WSDL processing off; an absent property or any
			// other value leaves it on.
			if (processDescriptor.getProperty("processWsdl") != null) {

				if (processDescriptor.getProperty("processWsdl").equals("false")) {

					processWsdl = false;
				}
			}

			if (processWsdl) {
				/* step 5: read and cache all WSDLs in the package */
				registerPartnerWSDLs(processArchive, wsdlCache, process, processDescriptor);
				registerProcessWSDLs(processArchive, wsdlCache, process, processDescriptor);

			} else {

				// The service name comes from the processNamespace property and the process name,
				// e.g. urn:a and Order give {urn:a}Order. A missing property gives the empty
				// namespace, since QName maps null to it.
				QName serviceName = new QName(
					processDescriptor.getProperty("processNamespace"), process.getName());

				ContextCache.getInstance().getExecutorContext().addServiceMapping(
					process.getName(), serviceName);
			}

			// Started last, after its services are mapped.
			processContext.start();
		}
		catch (LifecycleException e)
		{
			throw new DeploymentException(
					"Error in registering the process:" + e.getMessage());
		}
		finally
		{
			if (moduleContextPushed)
			{
				ModuleContext.popModuleContext();
			}
		}
	}

	/**
	 * Registers the process against the services of its process WSDLs.
	 * If the descriptor defines no process WSDLs, the WSDL named after
	 * the process is used.
	 *
	 * @param processArchive Process Archive
	 * @param wsdlCache WSDL Cache instance used by the process
	 * @param process Process definition
	 * @param processDescriptor Process Descriptor
	 * @throws DeploymentException if no process WSDL can be found
	 */
	private void registerProcessWSDLs(IProcessArchive processArchive,
			IWSDLCache wsdlCache, IBPELProcess process, IProcessDescriptor processDescriptor)
			throws DeploymentException {

		String[] processWSDLs = null;

		// WSDL paths are resolved against the base file path plus the definitions folder, e.g.
		// file:/work/p1 and bpel give /work/p1/bpel.
		String base = processArchive.getBaseURL().getFile();
		if (base == null) {
			base = "";
		}
		base = base + File.separator + processDescriptor.getDefinitionLocation();

		processWSDLs = getProcessWSDLURLs(processArchive, processDescriptor);

		// WSDLs listed in the descriptor take precedence; the name-based default is used only when
		// none are listed.
		if (processWSDLs != null) {
			for (int i = 0; i < processWSDLs.length; i++) {
				registerServiceWithProcess(wsdlCache, process, base, processWSDLs[i]);
			}
			return;
		}

		if (processWSDLs == null) {
			URL processWsdlUrl = getDefaultProcessWSDLURL(processArchive, process);
			if (processWsdlUrl == null) {
				throw new DeploymentException(
						"No WSDL found for the definition:" + process.getName());
			}
			registerServiceWithProcess(wsdlCache, process, base, processWsdlUrl.toExternalForm());
		}
	}

	/**
	 * Register the process against the service association
	 *
	 * @param wsdlCache WSDL Cache instance used by the process
	 * @param process Process definition
	 * @param context Base location used to resolve the WSDL path
	 * @param processWsdlPath WSDL Path within the process working directory
	 */
	private void registerServiceWithProcess(IWSDLCache wsdlCache,
			IBPELProcess process, String context, String processWsdlPath)
	{
		// The path is tried relative to context first, then as given. A WSDL that loads neither
		// way is logged, not thrown.
		Definition definition = wsdlCache.loadWSDL(context, processWsdlPath);
		if (definition == null)
		{
			definition = wsdlCache.loadWSDL(processWsdlPath);
		}

		if (definition != null)
		{
			Map<?, ?> services = definition.getServices();
			// Every service in the WSDL is mapped to this process.
			for (Iterator<?> servicesIterator = services.values().iterator();
			   servicesIterator.hasNext();)
		    {
				Service service = (Service)servicesIterator.next();
				QName serviceName = service.getQName();
				ContextCache.getInstance().getExecutorContext().addServiceMapping(
						process.getName(), serviceName);
			}
		}
		else
		{
			logger.log(1000,
					"Failed to read the process wsdl at : "
					+ processWsdlPath);
		}
	}

	/**
	 * Returns process WSDL file names within the Process Working directory
	 *
	 * @param processArchive Process Archive
	 * @param processDescriptor Process Descriptor
	 * @return process WSDL file names within the Process Working directory
	 *
	 */

	private String[] getProcessWSDLURLs(IProcessArchive processArchive,
			IProcessDescriptor processDescriptor) {

		// Null rather than an empty array means none are listed; callers use null to choose the
		// default.
		String[] result = null;

		// If no process wsdl files defined in the descriptor,
		// then return. Default behavior takes care of getting
		// the wsdl.
		if (processDescriptor.getProcessWSDLFiles() != null
				&& processDescriptor.getProcessWSDLFiles().size() > 0) {

			result = new String[processDescriptor.getProcessWSDLFiles().size()];

			int i = 0;
			for (String fileName : processDescriptor.getProcessWSDLFiles()) {

				String wsdlURL = fileName;

				result[i] = wsdlURL;

				i++;
			}
			return result;
		}

		return null;
	}

	/**
	 * Returns partner WSDL file names within the Process Working directory
	 *
	 * @param processArchive Process Archive
	 * @param processDescriptor Process Descriptor
	 * @return partner WSDL file names within the Process Working directory
	 *
	 */

	private String[] getPartnerWSDLURLs(IProcessArchive processArchive,
			IProcessDescriptor processDescriptor) {

		// Null rather than an empty array means no partner WSDLs are listed; the caller then loads
		// all archive WSDLs.
		String[] result = null;

		if (processDescriptor.getPartnerWSDLFiles() != null
				&& processDescriptor.getPartnerWSDLFiles().size() > 0) {

			result = new String[processDescriptor.getPartnerWSDLFiles().size()];

			int i = 0;
			for (String fileName : processDescriptor.getPartnerWSDLFiles()) {

				String wsdlURL = fileName;

				result[i] = wsdlURL;

				i++;
			}
			return result;
		}

		return null;
	}

	/**
	 *
	 * Load the process wsdl with the same name as that of the process definition.
	 * One of the drawbacks of this method is, a process with several service endpoints
	 * can not be loaded using this same name approach.
	 *
	 * @param processArchive Process Archive instance that the Archive Scanner creates
	 * @param process Process Definition
	 * @return Process WSDL URL
	 */
	private URL getDefaultProcessWSDLURL(IProcessArchive processArchive, IBPELProcess process)
	{
		// Matched by file name, so Order.wsdl does not match MyOrder.wsdl; the first match in
		// getWsdls order wins.
		String wsdlFileName = process.getName() + ".wsdl";
		List<URL> wsdlList = processArchive.getWsdls();

		for (URL url : wsdlList)
		{
			if (isEndsWith(url, new String[] {wsdlFileName}))
			{
				return url;
			}
		}

		return null;
	}

	/**
	 * Reads all WSDLs in the process working directory and creates a WSDL Cache.
	 *
	 * @param processArchive Process Archive instance that the Archive
	 *            Scanner creates
	 * @param wsdlCache WSDL Cache instance used by the process
	 * @param process Process definition
	 */
	private void registerPartnerWSDLs(IProcessArchive processArchive,
			IWSDLCache wsdlCache, IBPELProcess process, IProcessDescriptor processDescriptor) {

		// If the process archive has a wsdls collection defined, use it.
		String[] partnerWSDLs = getPartnerWSDLURLs(processArchive, processDescriptor);

		// Listed partner WSDLs that fail to load are only logged.
		if (partnerWSDLs != null && partnerWSDLs.length > 0)
		{
			String base = processArchive.getBaseURL().getFile();
			if (base == null) {
				base = "";
			}
			base = base + File.separator + processDescriptor.getDefinitionLocation();

			for (int i = 0; i < partnerWSDLs.length; i++) {

				//Load WSDL
				Definition definition = wsdlCache.loadWSDL(base, partnerWSDLs[i]);
				if (definition == null)
				{
					definition = wsdlCache.loadWSDL(partnerWSDLs[i]);
				}

				if (definition == null) {
					logger.log(1000,
							"A defined partner wsdl could not be found!!. Path = " + partnerWSDLs[i]);
				}
			}
		} else {
			//If the process archive does not have wsdls defined,
			//then load all wsdls except the process wsdl.
			List<URL> wsdlList = processArchive.getWsdls();
			// Archive WSDLs listed as process WSDLs are skipped. With none listed, nothing is
			// skipped, and the default process WSDL is loaded here too.
			String[] processWSDLs = getProcessWSDLURLs(processArchive, processDescriptor);
			for (URL url : wsdlList)
			{
				if (!isEndsWith(url, processWSDLs)) {
					wsdlCache.loadWSDL(url.toString());
				}
			}
		}
	}

	private void addDefaultListeners(IProcessDescriptor processDescriptor) {
		//adding the default context setup listener
		processDescriptor.getListeners().
			add(ProcessContextSetupContextListener.class.getName());
	}

	/**
     * Print all the mappings that are stored in the process definition.
     * This method also tries to load all the classes configured in the mappings
     * to smoke test if all these classes are available in the classloader
     *
     * @param processContext
     */
    protected void printMappings(IProcessContext processContext)
	{
		// Missing type classes are only logged and deployment continues.
		List<ITypeMapping> typeMappings =
			processContext.getDescriptor().getTypeMappings();
		for (ITypeMapping mapping : typeMappings)
		{
			logger.log(300, "TM:" + "{" + mapping.getTypeNamespace()
					+ "}" + mapping.getTypeName() + "="
					+ mapping.getTypeClass());
			String className = mapping.getTypeClass();
			try
			{
				// Uses the context class loader, so this checks what the process itself can see.
				Class<?> typeClass =
					processContext.getContextClassLoader().loadClass(className);
				logger.log(300, " can load:" + typeClass.getName());
			}
			catch (ClassNotFoundException e)
			{
				logger.log(1000, "Class Not Found ", e);
			}
		}
	}

	/**
	 * Match on whole trailing path names, e.g. /x/bpel/b.wsdl matches the entry b.wsdl but not ab.wsdl.
	 */
	private boolean isEndsWith(URL url, String[] testStrings) {
		//No strings to test against means no match
		if (testStrings == null) {
			return false;
		}

		String path = url.getPath();
		for (String str : testStrings) {
			if (path.endsWith("/" + str) || path.equals(str)) {
				return true;
			}
		}
		return false;
	}
}
