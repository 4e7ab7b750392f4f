/*
 * Applies archive scan events to the BPEL runtime: a new archive is deployed, a changed one
 * updated and a removed one undeployed, with each stage recorded as a deployment status on the
 * artefact. Deployment runs a configured chain of deployers, each built by reflection, on one
 * shared DeploymentContext. PreDeployer runs before the others so the process descriptors it puts
 * on the context can decide which later deployers run. Updates stop the matching process contexts,
 * run the chain again and then resume their instances. Removal stops the process context, runs the
 * chain in removal mode and destroys it. BPELInfo records tie each process name, version and
 * container to its artefact, and undeployment relies on them.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfigurations;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IProcessInstanceContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.registry.IDeploymentArtefactScanEvent;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.bpel.info.BPELInfo;
import com.lorvemex.core.bpel.info.IBPELInfo;
import com.lorvemex.core.bpel.info.IBPELInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfoServer;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.ZipUtil;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The deprecation suppression covers, among other calls, the Class.newInstance used by the
 * reflective deployer factory below.
 */
@SuppressWarnings("deprecation")
public class ProcessArchiveDeployer 
{
    private static Logger logger = Logger.getLogger(ProcessArchiveDeployer.class.getName());

    /**
     * Plain and multisource variants of each state take the same path, and states missing from the
     * switch do nothing. The archive file is read only for its name in log lines, but that happens
     * in every branch, deletions included, so it must be non-null.
     */
    public void deploy(IDeploymentArtefactScanEvent event) throws DeploymentException, Throwable
    {
        File parFile = event.getArtefactFile();
        IDeploymentArtefact deploymentArtefact = event.getDeploymentArtefact();

        switch (event.getDeploymentArtefactState())
        {
        case NEW:
        case NEW_MULTISOURCE:
            logger.log(600, "Attempting to deploy new archive :" + parFile.getName());
            deploy(parFile, deploymentArtefact);
            logger.log(600, "Done deploying new archive : " + parFile.getName());
            break;
        case UPDATE:
        case UPDATE_MULTISOURCE:
            logger.log(600, "Attempting to update archive : " + parFile.getName());
            update(parFile, deploymentArtefact);
            logger.log(600, "Done updating archive : " + parFile.getName());
            break;
        case DELETED:
        case DELETED_MULTISOURCE:
            logger.log(600, "Attempting to delete archive : " + parFile.getName());
            unDeploy(deploymentArtefact);
            logger.log(600, "Done deleting archive : " + parFile.getName());
            break;
        }
    }

    /**
     * Deployment is handed to the 'ProcessDeployer' process when it is available. In that case
     * BPELInfo is written from the archive's descriptor. A DeploymentException is logged and recorded as
     * DEPLOYMENT_FAILED rather than rethrown.
     */
    protected void deploy(File processArchive, IDeploymentArtefact deploymentArtefact) throws DeploymentException
    {
        ProcessArchiveDeployerByProcess processArchiveDeployerByProcess = new ProcessArchiveDeployerByProcess();

        try
        {
            // The status is set before either path runs, so a DeploymentException from either path
            // moves it from DEPLOYING to DEPLOYMENT_FAILED in the catch below.
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DEPLOYING);

            // A false result means the 'ProcessDeployer' process did not take the archive. The
            // built-in chain then runs, and because null is passed, deployInternal builds a fresh
            // context around the archive file.
            if (!processArchiveDeployerByProcess.deploy(processArchive))
            {
                logger.log(600, "'ProcessDeployer' process is not available. Fall back to built-in BPEL deployer.");
                DeploymentContext deploymentContext = deployInternal(processArchive, null);
                updateBPELInfo(deploymentContext, deploymentArtefact);
            }
            else
            {
                // The process deploys the archive; the record unDeploy looks for comes from its descriptor.
                DeploymentContext deploymentContext = new DeploymentContext();
                try
                {
                    // The descriptor text is read from META-INF inside the archive without
                    // extracting it. A result that is neither IProcessDescriptors nor
                    // IProcessDescriptor fails the cast, and the catch below wraps that into
                    // DeploymentException like any read or parse error.
                    Object descriptor = XMLDeserializerUtil.getInstance(IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER).createFromXML(
                        ZipUtil.readTextFile(processArchive.getAbsolutePath(), IProcessArchive.SUB_DIR_META_INF + "/" + IProcessArchive.FILE_NAME_PROCESS_DESCRIPTOR));
                    if (descriptor instanceof IProcessDescriptors)
                    {
                        deploymentContext.setProcessDescriptors((IProcessDescriptors) descriptor);
                    }
                    else
                    {
                        deploymentContext.setProcessDescriptor((IProcessDescriptor) descriptor);
                    }
                }
                catch (Exception e)
                {
                    throw new DeploymentException(e);
                }
                // Only descriptors are set on this context, so updateBPELInfo writes one record
                // per process named in the archive, each tied to this artefact.
                updateBPELInfo(deploymentContext, deploymentArtefact);
            }

            // updateBPELInfo logs its own entity and database errors instead of throwing them, so
            // the status reaches DEPLOYMENT_COMPLETED even when no BPELInfo record was written.
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_COMPLETED);
        }
        catch (DeploymentException e)
        {
            // Only DeploymentException is handled here; runtime exceptions reach the caller
            // without a status change from this method.
            logger.log(1000, "Could not deploy the process ", e);
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_FAILED);
        }
    }

    /**
     * One context is shared by three stages: ParExtractor fills it from the new archive,
     * updateInternal stops, redeploys and resumes, and updateBPELInfo records the result.
     * Deployers that read the context's type see UPDATE.
     */
    protected void update(File processArchiveFile, IDeploymentArtefact deploymentArtefact) throws DeploymentException
    {
        DeploymentContext deploymentContext = new DeploymentContext();
        IDeploymentConfiguration deploymentConfiguration = PreDeployer.getPreDeployerConfig();
        
        deploymentContext.setDeploymentType(DeploymentContext.DeploymentType.UPDATE);
        deploymentContext.setSourceProcessArchiveFile(processArchiveFile);
        
        ParExtractor parExtractor = new ParExtractor();
        // ParExtractor runs outside the try, so a DeploymentException it throws reaches the caller
        // with no UPDATING or DEPLOYMENT_FAILED status written. updateInternal reads
        // getProcessArchive() from this context without a null check, so a process archive must be
        // on the context by then.
        parExtractor.deploy(deploymentContext, deploymentConfiguration);

        try
        {
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.UPDATING);

            logger.log(600, "A specific 'ProcessDeployer' is not available. Built in deployer will handle BPEL deployment.");
            updateInternal(processArchiveFile, deploymentContext);
            updateBPELInfo(deploymentContext, deploymentArtefact);

            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_COMPLETED);
        }
        catch (DeploymentException e)
        {
            logger.log(1000, "Could not update the process ", e);
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_FAILED);
        }
    }

    /**
     * Undeployment takes no archive file. The process name and version come from the BPELInfo
     * record that points at this artefact's key.
     */
    protected void unDeploy(IDeploymentArtefact deploymentArtefact) throws DeploymentException
    {   
        DeploymentContext deploymentContext = new DeploymentContext();
        deploymentContext.setDeploymentType(DeploymentContext.DeploymentType.REMOVE);
        
        IBPELInfo bpelInfo = getBPELInfo(deploymentContext, deploymentArtefact);
        // getBPELInfo also returns null after a logged lookup error. In either case the method
        // returns without touching the artefact's status.
        if (bpelInfo == null)
        {
            logger.log(1000, "Could not find a record in BPELInfo corresponding to deployment archive which is deleted: " + deploymentArtefact.getArtefactName());
            return;
        }
        
        String processName = bpelInfo.getName();
        String processVersion = bpelInfo.getVersion();

        try
        {
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DELETING);

            IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
            if (processContext != null)
            {
                // unDeployInternal runs PreDeployer on deploymentContext, and that puts on it the
                // descriptors that deleteBPELInfo uses below to find the records to delete.
                unDeployInternal(processContext, deploymentContext);
            }
            else
            {
                logger.log(300, "Failed to find process context for " + processName + "_" + processVersion + ". unDeployInternal() step is skipped!!");
                // Without a cached process context, no descriptors ever reach deploymentContext.
                // The record found above is therefore deleted by its own key, and the
                // descriptor-based delete that follows finds nothing to remove.
                deleteBPELInfo(bpelInfo);
            }

            // Records are matched by a key built from each descriptor's name and version, this
            // container and this artefact.
            deleteBPELInfo(deploymentContext, deploymentArtefact);
            
            if (processContext != null)
            {
                // The context leaves the cache only after its records are deleted. If any step
                // above throws, it stays cached.
                ContextCache.getInstance().removeProcessContext(processContext.getContextId());
            }
        }
        catch (DeploymentException e)
        {
            // Both catch branches set DELETION_FAILED before rethrowing, so the DELETED status at
            // the end is written only when every step above succeeded.
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DELETION_FAILED);
            throw e;
        }
        catch (Exception e1)
        {
            updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DELETION_FAILED);
            // Every other checked or runtime exception is wrapped with this message, including
            // database errors from the direct record delete.
            throw new DeploymentException("Error in getting a process context for process :" + processName + " v:" + processVersion, e1);
        }
        
        updateDeploymentArtefactDeploymentStatus(deploymentArtefact, IDeploymentArtefact.DeploymentStatus.DELETED);
    }

    /**
     * Runs the full deployer chain on a context and returns that context holding the descriptors.
     * When the caller passes null, as a fresh deploy does, a new context is built around the
     * archive. An update passes its own context, which ParExtractor has already filled.
     */
    private DeploymentContext deployInternal(File processArchiveFile, DeploymentContext deploymentContext) throws DeploymentException
    {
        IBpelRuntimeConfiguration runtimeConfiguration = null;
        try
        {
            runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry.getPropertyConfigs("bpelRuntimeConfiguration");
        }
        catch (Throwable t)
        {
            logger.log(1000, "Error in reading BpelRuntimeConfiguration.", t);
        }

        if (deploymentContext == null)
        {
            deploymentContext = new DeploymentContext();
            deploymentContext.setSourceProcessArchiveFile(processArchiveFile);
        }

        // The configuration names read here define which deployers the loop runs and in what
        // order. PreDeployer is among them, and the loop skips it by name.
        IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration.getDeploymentConfigurations();
        
        IDeploymentConfiguration preDeployerConfig = deploymentConfigurations.getDeploymentConfiguration(PreDeployer.class.getSimpleName());
        try
        {
            // always extract the process archive first and obtain the process descriptor for the filtering
            deploy(deploymentContext, preDeployerConfig);
        }
        catch (Exception e)
        {
            throw new DeploymentException(e);
        }

        // With neither a single descriptor nor a list from PreDeployer, there is nothing to filter
        // deployers against, so deployment stops here.
        if (deploymentContext.getProcessDescriptor() == null && deploymentContext.getProcessDescriptors() == null)
        {
            throw new DeploymentException("Deployment failed. deploymentContext.getProcessDescriptor() is null");
        }
        
        // A DeploymentException from any deployer is logged and skips the remaining deployers and
        // the loading of the working directory; the caller records the deployment as failed.
        try
        {
            // now continue deployment
            for (String deployerName : deploymentConfigurations.getConfigurationNames())
            {
                IDeploymentConfiguration deploymentConfiguration = deploymentConfigurations.getDeploymentConfiguration(deployerName);
    
                // Descriptors are read again on each pass, so a deployer that changes them on the
                // context affects which later deployers are filtered in.
                IProcessDescriptor processDescriptor = deploymentContext.getProcessDescriptor();
                IProcessDescriptors processDescriptors = deploymentContext.getProcessDescriptors();
                
                // Filtering matches the name stored in the configuration, while the PreDeployer
                // skip compares the key returned by getConfigurationNames().
                String deploymentName = deploymentConfiguration.getName();
                
                if (processDescriptor != null)
                {
                    if (filterIn(deploymentName, processDescriptor) && !PreDeployer.class.getSimpleName().equals(deployerName))
                    {
                        deploy(deploymentContext, deploymentConfiguration);
                    }
                }
                else if (processDescriptors != null)
                {
                    List<IProcessDescriptor> processDescList = processDescriptors.getProcessDescriptor();
                    for (IProcessDescriptor processDescriptorEntry : processDescList)
                    {
                        // With several descriptors, a deployer runs once for each descriptor that
                        // accepts it, always on the same shared context. For example, a deployer
                        // accepted by two of three descriptors runs twice.
                        if (filterIn(deploymentName, processDescriptorEntry) && !PreDeployer.class.getSimpleName().equals(deployerName))
                        {
                            deploy(deploymentContext, deploymentConfiguration);
                        }
                    }
                }
            }
        }
        catch (DeploymentException e)
        {
            logger.log(1000, "Deployment Fault ", e);
            throw e;
        }
        
        // intiallly load the process definition of this deployment to the WorkingDirectoryProcessLoader.
        if (deploymentContext.getWorkingDirectory() != null)
        {
            WorkingDirectoryProcessLoader workingDirectoryProcessLoader = new WorkingDirectoryProcessLoader();
            workingDirectoryProcessLoader.loadProcess(deploymentContext.getWorkingDirectory());
        }

        return deploymentContext;
    }

    /**
     * Removal runs the same deployers as deployment, on the REMOVE-typed context, against the
     * working directory of the live process context instead of an archive file. The process
     * context is stopped before the chain and destroyed after it.
     */
    private DeploymentContext unDeployInternal(IProcessContext processContext, DeploymentContext deploymentContext) throws DeploymentException
    {
        IBpelRuntimeConfiguration runtimeConfiguration = null;
        try
        {
            runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry.getPropertyConfigs("bpelRuntimeConfiguration");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        // Deployers in removal mode get the working directory that the running process uses,
        // resolved from its process context.
        String workDirName = ClassLoaderUtil.getProcessWorkingDirectory(processContext);
        deploymentContext.setWorkingDirectory(new File(workDirName));

        try
        {
            // A failed stop is only logged, and removal goes on with the deployers.
            processContext.stop();
        }
        catch (LifecycleException e)
        {
            logger.log(1000, "Could not stop process context.", e);
        }

        IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration.getDeploymentConfigurations();

        IDeploymentConfiguration preDeployerConfig = deploymentConfigurations.getDeploymentConfiguration(PreDeployer.class.getSimpleName());
        try
        {
            // As in deployInternal, PreDeployer runs first and puts the descriptors on the context
            // for the filtering below.
            deploy(deploymentContext, preDeployerConfig);
        }
        catch (Exception e)
        {
            throw new DeploymentException(e);
        }
        

        for (String deployerName : deploymentConfigurations.getConfigurationNames())
        {
            IProcessDescriptor processDescriptor = deploymentContext.getProcessDescriptor();
            IProcessDescriptors processDescriptors = deploymentContext.getProcessDescriptors();
            if (processDescriptor != null)
            {
                // Here both the filter and the PreDeployer skip use the configuration key from
                // getConfigurationNames().
                if (filterIn(deployerName, processDescriptor) && !PreDeployer.class.getSimpleName().equals(deployerName))
                {
                    try
                    {
                        deploy(deploymentContext, deploymentConfigurations.getDeploymentConfiguration(deployerName));
                    }
                    catch (Exception e)
                    {
                        // Each deployer's failure is logged and the loop moves on, so removal is
                        // best-effort across deployers, unlike deployInternal, which stops at the
                        // first failure.
                        logger.log(1000, "Could not run undeployment on deployer:'" + deployerName + "' Some remaining artefacts may still exist. ", e);
                    }
                }
            }
            else if (processDescriptors != null)
            {
                List<IProcessDescriptor> processDescList = processDescriptors.getProcessDescriptor();
                for (IProcessDescriptor processDescriptorEntry : processDescList)
                {
                    if (filterIn(deployerName, processDescriptorEntry) && !PreDeployer.class.getSimpleName().equals(deployerName))
                    {
                        try
                        {
                            deploy(deploymentContext, deploymentConfigurations.getDeploymentConfiguration(deployerName));
                        }
                        catch (Exception e)
                        {
                            logger.log(1000, "Could not run undeployment on deployer:'" + deployerName + "' Some remaining artefacts may still exist. ", e);
                        }
                    }
                }
            }
        }

        try
        {
            // PreDeployer runs a second time, after all other deployers, on the same context.
            deploy(deploymentContext, preDeployerConfig);
        }
        catch (Exception e)
        {
            throw new DeploymentException(e);
        }
        
        // This check comes after both PreDeployer runs. When it throws, destroy below is skipped
        // and the process context remains stopped but not destroyed.
        if (deploymentContext.getProcessDescriptor() == null && deploymentContext.getProcessDescriptors() == null)
        {
            throw new DeploymentException("Un-Deployment failed. deploymentContext.getProcessDescriptor() is null");
        }

        try
        {
            processContext.destroy();
        }
        catch (LifecycleException e)
        {
            // A failed destroy is only logged; unDeploy still deletes the records and removes the
            // context from the cache.
            logger.log(1000, "Could not destroy process context.", e);
        }
        return deploymentContext;
    }

    /**
     * Stops every process context named by the new archive's descriptors, runs the deployer chain
     * on the same context, then resumes the instances of the contexts that were stopped. The set
     * drops duplicates, so two descriptors with the same name and version lead to one resume.
     */
    private void updateInternal(File processArchive, DeploymentContext deploymentContext) throws DeploymentException
    {
        Set<String> stoppedProcessContextIDs = new HashSet<String>();

        // Descriptors come from the process archive object already on the context. Its list takes
        // precedence, and the single descriptor on the context is used only when that list is
        // absent.
        IProcessDescriptors processDescriptors = deploymentContext.getProcessArchive().getProcessDescriptors();
        if (processDescriptors != null && processDescriptors.getProcessDescriptor() != null)
        {
            // stop all new processDescriptor(s)
            for (IProcessDescriptor processDescriptor : processDescriptors.getProcessDescriptor())
            {
                // A null ID means no context was cached for that name and version, or the lookup
                // failed. Such processes are left out, so nothing is resumed for them.
                String processContextID = stopSingleProcess(processDescriptor);
                if (processContextID != null)
                {
                    stoppedProcessContextIDs.add(processContextID);
                }
            }
        }
        else if (deploymentContext.getProcessDescriptor() != null)
        {
            String processContextID = stopSingleProcess(deploymentContext.getProcessDescriptor());
            if (processContextID != null)
            {
                stoppedProcessContextIDs.add(processContextID);
            }
        }

        // The instances are resumed only after deployInternal returns. Each context is looked up
        // again by ID at that point, so whatever the cache holds under that ID after redeployment
        // is used.
        deployInternal(processArchive, deploymentContext);
        for (String stoppedProcessContextID : stoppedProcessContextIDs)
        {
            resumeProcessInstances(stoppedProcessContextID);
        }
    }

    /**
     * Returns the ID of the context cached under the descriptor's name and version, or null when
     * none is cached or the lookup throws. The ID is captured before stop(), so a context whose
     * stop() throws is still returned and later has its instances resumed.
     */
    private String stopSingleProcess(IProcessDescriptor processDescriptor) throws DeploymentException
    {
        String processName = processDescriptor.getProcessName();
        String processVersion = processDescriptor.getProcessVersion();
        String processContextID = null;

        try
        {
            IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
            if (processContext != null)
            {
                processContextID = processContext.getContextId();
                processContext.stop();
            }
            else
            {
                logger.log(800, "Failed to find a matching process context for process :" + processName + " v:" + processVersion);
            }
        }
        catch (Exception e1)
        {
            logger.log(1000, "Error in stopping the process context for process :" + processName + " v:" + processVersion, e1);
        }

        return processContextID;
    }

    /**
     * A deployer is accepted when its name is empty, when the descriptor lists no filters, or when
     * the name appears in the descriptor's filter list. For example, filters A and B accept A and
     * reject C, while an empty filter list accepts both.
     */
    private boolean filterIn(String deployerName, IProcessDescriptor processDescriptor)
    {
        if (StringUtils.isEmpty(deployerName))
        {
            return true;
        }

        if (processDescriptor.getDeploymentFilters().size() <= 0)
        {
            return true;
        }
        else
        {
            List<String> namedDeployers = processDescriptor.getDeploymentFilters();
            return namedDeployers.contains(deployerName);
        }
    }

    /**
     * Builds a new deployer from the "deployerClass" property through its no-argument constructor
     * on every call, so deployers carry nothing between runs except what they put on the shared
     * context. Lookup and access failures become DeploymentException. A class that is not an
     * IDeployer fails the cast with an unwrapped ClassCastException, and Class.newInstance passes
     * on whatever the constructor throws.
     */
    private void deploy(DeploymentContext deploymentContext, IDeploymentConfiguration deploymentConfiguration) throws DeploymentException
    {
        String deployerClass = deploymentConfiguration.getProperty("deployerClass");
        IDeployer deployer = null;

        try
        {
            Class<?> clazz = Class.forName(deployerClass);
            deployer = (IDeployer) clazz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new DeploymentException("Deployer class not found: " + deployerClass, e);
        }
        catch (InstantiationException e)
        {
            throw new DeploymentException("Instantiation Exception: " + deployerClass, e);
        }
        catch (IllegalAccessException e)
        {
            throw new DeploymentException("IllegalAccess Exception: " + deployerClass, e);
        }

        deployer.deploy(deploymentContext, deploymentConfiguration);
    }

    /**
     * Writes or refreshes one BPELInfo record per descriptor, tied to the artefact, and prefers a
     * single descriptor over a list. Entity and database errors are logged and not rethrown, so
     * callers go on as though the write succeeded.
     */
    private void updateBPELInfo(DeploymentContext deploymentContext, IDeploymentArtefact deploymentArtefact)
    {
        if (deploymentArtefact == null)
        {
            logger.log(1000, "Deployment artefact is null. Not updating the BPEL info.");
            return;
        }

        IProcessDescriptor processDescriptor = deploymentContext.getProcessDescriptor();
        IProcessDescriptors processDescriptors = deploymentContext.getProcessDescriptors();

        // When the context has no single descriptor, the process archive object is asked for one.
        // A DeploymentException there only means the archive has none.
        if (processDescriptor == null && deploymentContext.getProcessArchive() != null)
        {
            try
            {
                processDescriptor = deploymentContext.getProcessArchive().getProcessDescriptor();
            }
            catch (DeploymentException e)
            {
                //swallow exception since above call will throw exception if the process descriptor
                //does not exist
            }
        }

        if (processDescriptor == null && processDescriptors == null)
        {
            return;
        }

        IDataAccessSession session = null;
        boolean newSession = false;

        try
        {
            // An already open session is reused and left open. Only a session opened here is
            // closed in the finally block.
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            if (processDescriptor != null)
            {
                updateBPELInfo(deploymentArtefact, processDescriptor);
            }
            else
            {
                if (processDescriptors.getProcessDescriptor() != null)
                {
                    List<IProcessDescriptor> processDescList = processDescriptors.getProcessDescriptor();
                    for (IProcessDescriptor processDescriptorEntry : processDescList)
                    {
                        updateBPELInfo(deploymentArtefact, processDescriptorEntry);
                    }
                }
            }
        }
        catch (UnknownEntityException e)
        {
            logger.log(1000, "Error in updating BPELInfo.", e);
        }
        catch (UnknownServerException e)
        {
            logger.log(1000, "Error in updating BPELInfo.", e);
        }
        catch (PropertyValidationException e)
        {
            logger.log(1000, "Error in updating BPELInfo.", e);
        }
        catch (DatabaseException e)
        {
            logger.log(1000, "Error in updating BPELInfo.", e);
        }
        finally
        {
            try
            {
                if (newSession)
                {
                    session.close();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, e.getMessage());
            }
        }
    }

    /**
     * The template is given a name, version and container before getKey(), and that key is loaded
     * under an update lock. If a record exists, it replaces the template so its other fields are
     * kept. Either way the artefact key is set and the record saved, so redeploying the same
     * process points the existing record at the newer artefact.
     */
    private void updateBPELInfo(IDeploymentArtefact deploymentArtefact, IProcessDescriptor processDescriptor) throws UnknownEntityException, UnknownServerException,
    PropertyValidationException, DatabaseException
    {
        IBPELInfo bpelInfo = (IBPELInfo) EntityFactory.getInstance().getEntityByName(BPELInfo.ENTITY_QNAME);
        IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(bpelInfo, null);
        
        bpelInfo.setName(processDescriptor.getProcessName());
        bpelInfo.setVersion(processDescriptor.getProcessVersion());
        bpelInfo.setContainer(PropertyRegistry.getContainerDeviceId());
        
        try
        {
            IBPELInfo loadedBpelInfo = (IBPELInfo)bpelInfoServer.load(bpelInfo.getKey(), LockType.UPDATE_LOCK);
            bpelInfo = loadedBpelInfo;
        }
        catch(NoSuchRecordException nsre)
        {
            // not an issue for the BPEL info case
        }
        
        bpelInfo.setDeploymentArtefact((IDeploymentArtefactKey) deploymentArtefact.getKey());
        bpelInfoServer.save((IKeyedEntity) bpelInfo);
    }

    /**
     * Deletes the record for every descriptor on the context, reusing an open session the same way
     * updateBPELInfo does. With no descriptors it only opens and closes a session. Errors are
     * logged, not rethrown.
     */
    private void deleteBPELInfo(DeploymentContext deploymentContext, IDeploymentArtefact deploymentArtefact)
    {
        IProcessDescriptor processDescriptor = deploymentContext.getProcessDescriptor();
        IProcessDescriptors processDescriptors = deploymentContext.getProcessDescriptors();

        IDataAccessSession session = null;
        boolean newSession = false;

        try
        {
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            if (processDescriptor != null)
            {
                deleteBPELInfo(deploymentArtefact, processDescriptor);
            }
            else
            {
                if (processDescriptors != null)
                {
                    List<IProcessDescriptor> processDescList = processDescriptors.getProcessDescriptor();
                    for (IProcessDescriptor processDescriptorEntry : processDescList)
                    {
                        deleteBPELInfo(deploymentArtefact, processDescriptorEntry);
                    }
                }
            }
        }
        catch (UnknownEntityException e)
        {
            logger.log(1000, "Error in deleting BPELInfo.", e);
        }
        catch (UnknownServerException e)
        {
            logger.log(1000, "Error in deleting BPELInfo.", e);
        }
        catch (PropertyValidationException e)
        {
            logger.log(1000, "Error in deleting BPELInfo.", e);
        }
        catch (DatabaseException e)
        {
            logger.log(1000, "Error in deleting BPELInfo.", e);
        }
        finally
        {
            try
            {
                if (newSession)
                {
                    session.close();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, e.getMessage());
            }
        }
    }

    /**
     * Deletes one record by its own key and is used when no process context is cached. Unlike the
     * other helpers, it lets every exception propagate, and it closes only a session it opened
     * itself.
     */
    private void deleteBPELInfo(IBPELInfo bpelInfo) throws UnknownEntityException, UnknownServerException,
    PropertyValidationException, DatabaseException, NoSuchRecordException
    {
        IDataAccessSession session = null;
        boolean newSession = false;
        try
        {
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }
            IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(BPELInfo.ENTITY_QNAME);
            bpelInfoServer.delete(bpelInfo.getKey());
        }
        finally
        {
            if (newSession)
            {
                session.close();
            }
        }
    }

    /**
     * The delete uses a key from a template entity, not from a loaded record, so nothing is read
     * first. The artefact key, name, version and container are all set before getKey().
     */
    private void deleteBPELInfo(IDeploymentArtefact deploymentArtefact, IProcessDescriptor processDescriptor) throws UnknownEntityException, UnknownServerException,
    PropertyValidationException, DatabaseException, NoSuchRecordException
    {
        IBPELInfo bpelInfo = (IBPELInfo) EntityFactory.getInstance().getEntityByName(BPELInfo.ENTITY_QNAME);
        IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(bpelInfo, null);
        
        bpelInfo.setDeploymentArtefact((IDeploymentArtefactKey) deploymentArtefact.getKey());
        bpelInfo.setName(processDescriptor.getProcessName());
        bpelInfo.setVersion(processDescriptor.getProcessVersion());
        bpelInfo.setContainer(PropertyRegistry.getContainerDeviceId());
        
        bpelInfoServer.delete(bpelInfo.getKey());
    }

    /**
     * Finds the record that points at the artefact by listing every BPELInfo record and loading
     * each under a read lock until one's artefact key equals this artefact's key. The first match
     * wins. With N records and no match it makes N loads and returns null, and a logged error
     * mid-scan also returns null because a match breaks out at once.
     */
    private IBPELInfo getBPELInfo(DeploymentContext deploymentContext, IDeploymentArtefact deploymentArtefact)
    {
        IBPELInfo bpelInfo = null;
        IDataAccessSession session = null;
        boolean newSession = false;

        try
        {
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(BPELInfo.ENTITY_QNAME);
            IListCriteria criteria = new ListCriteria();
            List<IKeyedListElement> list = bpelInfoServer.listAll(criteria);
            for (IKeyedListElement listElement : list)
            {
                IBPELInfoKey bpelInfoKey =  (IBPELInfoKey)listElement.getKey();
                IBPELInfo bpelInfo2 = (IBPELInfo) bpelInfoServer.load(bpelInfoKey, LockType.READ_LOCK);
                IDeploymentArtefactKey deploymentArtefactKey = bpelInfo2.getDeploymentArtefact();
                
                // Records with no artefact key are skipped, and the comparison uses equals on the
                // keys.
                if (deploymentArtefactKey != null && deploymentArtefactKey.equals(deploymentArtefact.getKey()))
                {
                    bpelInfo = bpelInfo2;
                    break;
                }
            }
        }
        catch (UnknownServerException e)
        {
            logger.log(1000, "Error getting IBPELInfo for deployment artefact.", e);
        }
        catch (NoSuchRecordException e)
        {
            logger.log(1000, "Error getting IBPELInfo for deployment artefact.", e);
        }
        catch (DatabaseException e)
        {
            logger.log(1000, "Error getting IBPELInfo for deployment artefact.", e);
        }
        finally
        {
            try
            {
                if (newSession)
                {
                    session.close();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, e.getMessage());
            }
        }

        return bpelInfo;
    }

    @SuppressWarnings("unused")
    private void pauseProcessInstances(IProcessContext processContext)
    {
        Collection<String> allSCIds = ContextCache.getInstance().getAllScopeContextIds();
        for (String scId : allSCIds)
        {
            IScopeContext sc = ContextCache.getInstance().getScopeContext(scId);
            if (sc != null && sc instanceof IProcessInstanceContext)
            {
                IProcessInstanceContext piContext = IProcessInstanceContext.class.cast(sc);

                if (piContext.getProcessContext() == processContext)
                {
                    piContext.suspend();
                }
            }
        }
    }

    /**
     * Resumes every process instance whose process context is the very object cached under this
     * ID. The comparison uses ==, not equals, so only instances bound to that exact object are
     * resumed.
     */
    private void resumeProcessInstances(String processContextId)
    {
        if (processContextId == null)
        {
            logger.log(1000, "Can not resume processes when process context ID is null");
            return;
        }

        IProcessContext processContext = ContextCache.getInstance().getProcessContext(processContextId);
        if (processContext == null)
        {
            logger.log(1000, "Could not find ProcessContext for the context ID: " + processContextId);
            return;
        }

        // Walks every scope context in the cache. IDs that no longer resolve and scope contexts
        // that are not process instances are skipped.
        Collection<String> allSCIds = ContextCache.getInstance().getAllScopeContextIds();
        for (String scId : allSCIds)
        {
            IScopeContext sc = ContextCache.getInstance().getScopeContext(scId);
            if (sc != null && sc instanceof IProcessInstanceContext)
            {
                IProcessInstanceContext piContext = IProcessInstanceContext.class.cast(sc);
                
                if (piContext.getProcessContext() == processContext)
                {
                    piContext.resume();
                }
            }
        }
    }

    /**
     * Status writes never throw. Any failure is logged with the status and the artefact name, so a
     * status problem does not interrupt the deployment step around it.
     */
    private void updateDeploymentArtefactDeploymentStatus(IDeploymentArtefact deploymentArtefact, IDeploymentArtefact.DeploymentStatus deploymentStatus)
    {
        try
        {
            DeploymentArtefactUtils.updateDeploymentStatus(deploymentArtefact, deploymentStatus);
        }
        catch (Exception e)
        {
            logger.log(1000, "Could not update deployment status : " + deploymentStatus + " of artefact : " + deploymentArtefact.getArtefactName(), e);
        }
    }
}
