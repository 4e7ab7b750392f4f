/*
 * Gives a management interface over a BPEL runtime by combining two sources. The first is the
 * in-memory ContextCache of process and process-instance contexts, which it lists, pauses,
 * resumes, stops, kills and purges. The second is database records of deployment artefacts, BPEL
 * infos and BPEL instance infos, read through entity servers. Each database method joins the data
 * access session already open on the thread or opens its own, and closes only a session it opened.
 * Several methods also swap in the application context class loader and restore it in finally.
 * Most failures are logged and reported as false, null or an empty or partial list rather than
 * thrown.
 */
package com.lorvemex.bpel.rt.jmx.mbean;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IProcessInstanceContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.context.ProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.bpel.rt.util.ProcessStateUtil;
import com.lorvemex.core.bpel.info.BPELInfoKey;
import com.lorvemex.core.bpel.info.BPELInstanceInfo;
import com.lorvemex.core.bpel.info.BPELInstanceInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfo;
import com.lorvemex.core.bpel.info.IBPELInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfoServer;
import com.lorvemex.core.bpel.info.IBPELInstanceInfo;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoKey;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoServer;
import com.lorvemex.core.classloader.ApplicationClassLoader;
import com.lorvemex.core.config.ICorePropertyConfigs;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactServer;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IPageInfo;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.webService.mgmt.bpel.IProcessInstanceStateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BPELRuntimeManager implements BPELRuntimeManagerMBean {
	
	/**
	 * Holds a process name and version only so that toString can build the signature string that
	 * listLiveProcesses returns.
	 */
	private class ProcessInfoBean implements Serializable{
		private static final long serialVersionUID = 1L;
		String name;
		String version;
		
		@Override
		public String toString(){
			return "processName=" + name + ",processVersion=" + version;
		}
		
	}

	private static Logger logger = Logger.getLogger(BPELRuntimeManager.class.getName());

	public BPELRuntimeManager() {
		super();
	}

	/**
	 * Builds one "processName=...,processVersion=..." string for each process context id in the
	 * cache, in the order the cache returns the ids.
	 */
	@Override
	public List<String> listLiveProcesses() {
		Collection<String> allPCIds = ContextCache.getInstance().getAllProcessContextIds();
		List<String> processSignatures = new ArrayList<String>();
		for (String pcH : allPCIds) {
			IProcessContext pc = ContextCache.getInstance().getProcessContext(pcH);
			ProcessInfoBean bean = new ProcessInfoBean();
			bean.name = pc.getProcessName();
			bean.version = pc.getProcessVersion();
			// For example, name "Order" and version "2" give "processName=Order,processVersion=2".
			processSignatures.add(bean.toString());
		}
		return processSignatures;
	}
	
	/**
	 * Get the count of running instances of a process.
	 * 
	 * @param processName
	 * @param processVersion
	 * @return
	 */
	@Override
	public int getLiveProcessInstanceCount(String processName, String processVersion) {

		// Counts the ids that listProcessInstances returns. That is every cached process-instance
		// context matching the signature, whatever its state, and all instances when either
		// argument is empty.
		return this.listProcessInstances(processName, processVersion).size();
	}

	/**
	 * Get the list of running instances of a process. If a process name and version are provided then a list of instances of that process version will be returned.
	 * 
	 * @param processName
	 * @param processVersion
	 * 
	 * @return
	 */
	@Override
	public List<String> listProcessInstances(String processName, String processVersion) {
		
		// A signature is built only when both name and version are non-empty. Name "Order" with an
		// empty version gives null, and the loop below then keeps every process instance.
		String processSignature = StringUtils.notEmpty(processName) && StringUtils.notEmpty(processVersion) ? ProcessContext.createSignature(processName, processVersion) : null;

		Collection<String> allSCIds = ContextCache.getInstance().getAllScopeContextIds();
		List<String> piList = new ArrayList<String>();
		for (String scId : allSCIds) {
			IScopeContext sc = ContextCache.getInstance().getScopeContext(scId);
			// The cache holds scope contexts of several kinds, and only process-instance contexts
			// are listed. Null entries from the lookup are skipped.
			if (sc != null && sc instanceof IProcessInstanceContext) {
				// Read as (signature set and equal) or (signature empty), because && binds tighter
				// than ||. With no signature every instance passes, and with one only exact
				// signature matches pass.
				if (StringUtils.notEmpty(processSignature) && sc.getProcessContext().getSignature().equals(processSignature) || StringUtils.isEmpty(processSignature)) {
					piList.add(sc.getContextId());
				}
			}
		}
		return piList;
	}

	/**
	 * Lists the artefacts deployed by ProcessArchiveDeployer on this cluster node. Each one is
	 * fully loaded under a read lock. Records that vanish between the listing and the load are
	 * logged and skipped. Server or database failures end the method with whatever was loaded so
	 * far, so the result is never null.
	 */
	@Override
	public List<IDeploymentArtefact> listDeploymentArtefacts() {
		List<IDeploymentArtefact> results = new ArrayList<IDeploymentArtefact>();
		IDataAccessSession session = null;
		// Set only when this method opened the session, so the finally block closes that session
		// and leaves a caller's session open. If openSession throws, the flag stays false and no
		// close is tried on the null session.
		boolean newSession = false;
		try {
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}

			IDeploymentArtefactServer daServer = (IDeploymentArtefactServer) EntityServerProxy.getServer(null, IDeploymentArtefactServer.SERVER_QNAME, null);

			IListCriteria criteria = new ListCriteria();
			// Both filters are applied together, so artefacts of other deployers or other cluster
			// nodes are never returned.
			criteria.getFilters().add(new TextValueFilter("DeployerName", "ProcessArchiveDeployer"));
			String deploymentClusterNode = PropertyRegistry.getClusterNode();
			criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", deploymentClusterNode));
			
			List<?> matches = daServer.listWithDescriptions(criteria);
			// For all matches in the list, load the entity and return its value
			for (Object keyedListElementObj : matches) {
				@SuppressWarnings("unchecked")
				IKeyedListElement<IDeploymentArtefactKey> keyedListElement = (IKeyedListElement<IDeploymentArtefactKey>) keyedListElementObj;
				IDeploymentArtefact da = null;

				try {
					da = (IDeploymentArtefact) daServer.load(keyedListElement.getKey(), LockType.READ_LOCK);
					results.add(da);
				} catch (NoSuchRecordException e /*- Report as warning and continue -*/) {
					logger.log(1000, e.getMessage());
				}

			}
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				// A session found already open belongs to the caller, who closes it; closing it
				// here would cut off the caller's later data access.
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
		}
		return results;
	}

	/**
	 * Returns list elements rather than loaded entities. Only the page info is taken from the
	 * caller's criteria; the filters are always the deployer name and this cluster node. The
	 * result is null when the server lookup or the listing fails.
	 */
	@Override
	public List<IKeyedListElement> listDeploymentArtefacts(IListCriteria listCriteria) {
		
		List<IDeploymentArtefact> results = new ArrayList<IDeploymentArtefact>();
		IDataAccessSession session = null;
		boolean newSession = false;
		List<IKeyedListElement> matches = null;
		try {
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}

			IDeploymentArtefactServer daServer = (IDeploymentArtefactServer) EntityServerProxy.getServer(null, IDeploymentArtefactServer.SERVER_QNAME, null);

			IListCriteria criteria = new ListCriteria();
			
			String deployerClusterNode = PropertyRegistry.getClusterNode();
			criteria.getFilters().add(new TextValueFilter("DeployerName", "ProcessArchiveDeployer"));
			criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", deployerClusterNode));
			
			// add the supplied pageInfo to the new criteria.
			criteria.setPageInfo(listCriteria.getPageInfo());

			// The page info on the caller's criteria controls how many rows and which offset the
			// server returns.
			matches = daServer.listWithDescriptions(criteria);

		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
		}
		return matches;
	}

	/**
	 * Finds the BPEL info records for one artefact id in this container, with the container taken
	 * from the "Container.DeviceId" core property. Each record is loaded under a read lock. The
	 * application class loader is the thread's context loader for the whole method and is restored
	 * in finally, even when an exception escapes.
	 */
	@Override
	public List<IBPELInfo> listBPELInfos(IDeploymentArtefactKey daKey) {
		List<IBPELInfo> results = new ArrayList<IBPELInfo>();
		IDataAccessSession session = null;
		boolean newSession = false;
		
        // Set the context classloader on the current thread to the application classloader while accessing data
        ClassLoader oldCL = ApplicationClassLoader.setContextClassLoader();

		try {
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}

			IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(IBPELInfoServer.SERVER_QNAME);
			
			// get entries that match the ArtefactId and the Container
			IListCriteria criteria = new ListCriteria();
			criteria.getFilters().add(new TextValueFilter("ArtefactId", daKey.getArtefactId()));
			// Limits the records to this container, so infos deployed from the same artefact on
			// other devices are left out.
			criteria.getFilters().add(new TextValueFilter("Container", PropertyRegistry.getCoreConfigs().getProperty("Container.DeviceId")));

			List<?> matches = bpelInfoServer.listAll(criteria);
			// For all matches in the list, load the entity and return its value
			for (Object keyedListElementObj : matches) {
				IKeyedListElement<IBPELInfoKey> keyedListElement = null;
				IBPELInfo bpelInfo = null;
				
				logger.log(300, "Current Thread " + Thread.currentThread().getId());
				logger.log(300, "Current Thread CL " + Thread.currentThread().getContextClassLoader());

				
				// A ClassCastException here is logged with the element's class and its class
				// loader, then rethrown. The outer catches handle only server and database
				// exceptions, so this one reaches the caller after the finally block has closed
				// the session and restored the loader.
				try {
					keyedListElement = (IKeyedListElement<IBPELInfoKey>) keyedListElementObj;
				} catch (ClassCastException t) {
					logger.log(300, "Casted " + keyedListElementObj.getClass());
					logger.log(300, "Class Loader= " + keyedListElementObj.getClass().getClassLoader());
					logger.log(300, "Class cast exception", t);
					throw t;
				}

				try {
					bpelInfo = (IBPELInfo) bpelInfoServer.load(keyedListElement.getKey(), LockType.READ_LOCK);
					results.add(bpelInfo);
				} catch (NoSuchRecordException e) {
					// Report as warning and continue
					logger.log(1000, e.getMessage());
				}

			}
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage(), e);
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage(), e);
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
			
			// Restoring the previous loader in finally keeps the caller's thread context class
			// loader unchanged whether the method returns or throws.
			ApplicationClassLoader.resetContextClassLoader(oldCL);
		}
		return results;
	}
	
	/**
	 * Copies the archive into the runtime deployment folder under the archive's own file name. It
	 * returns true only when the whole copy and both closes succeed, and false after any I/O
	 * failure, which is logged.
	 */
	@Override
	public Boolean deployArchive(File archiveFile) {
		
		String deploymentPath = ClassLoaderUtil.getBpelRuntimeDeploymentFolder();
		try {
			// A failure to create the folder is only logged. The copy below then fails when it
			// opens the target and the method returns false.
			FileUtils.mkdir(new File(deploymentPath));
		} catch (IOException e1) {
			logger.log(1000, "Could not create deployment path", e1);
		}
		
		// getName keeps only the last path element, so the copy always lands directly in the
		// deployment folder, whatever folder the source came from.
		File parPath = new File(deploymentPath + File.separator + archiveFile.getName());
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// Opened first, so that a missing archive leaves the deployment folder as it is.
			fis = new FileInputStream(archiveFile);
			// delete any existing PAR
			if(parPath.exists()){
				parPath.delete();
			}
			// An older archive of the same name has been deleted above, so the target starts empty
			// and the copy does not mix old and new bytes.
			parPath.createNewFile();
			fos = new FileOutputStream(parPath);
			byte[] b = new byte[1024];
			int read;
			// read returns -1 at end of stream. Each pass writes only the bytes actually read, for
			// example 1024, then 1024, then 300 for a 2348-byte archive.
			while ((read = fis.read(b)) > 0) {
				fos.write(b, 0, read);
			}
			fos.flush();
			fos.close();
			fis.close();
			
			// The streams were already closed above. The finally block still runs and closes them
			// again, with any error there only logged.
			return true;
			
		} catch (FileNotFoundException e) {
			logger.log(1000, e.getMessage());
		} catch (IOException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				// Each stream is closed in its own try, so a failure closing the output still lets
				// the input be closed.
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				logger.log(1000, e.getMessage());
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				logger.log(1000, e.getMessage());
			}
		}
		
		return false;
	}

	/**
	 * Un-deploy an archive with the supplied name.
	 * 
	 * Return true if successful.
	 */
	@Override
	public Boolean undeployArchive(String archiveName) {
		
		String deploymentPath = ClassLoaderUtil.getBpelRuntimeDeploymentFolder();
		
		// first, check if PAR file is still sitting in deployment folder.
		File parPath = new File(deploymentPath + File.separator + archiveName);
		// The name is resolved against the deployment folder and rejected when its canonical path
		// leaves that folder. For example, "../other.par" is refused and nothing is deleted.
		try {
			if (!isInsideFolder(new File(deploymentPath + File.separator), parPath)) {
				logger.log(1000, "Archive name does not refer to a file in the deployment folder: " + archiveName);
				return false;
			}
		} catch (IOException e) {
			logger.log(1000, e.getMessage());
			return false;
		}
		// When the archive file is still in the folder, only the file is deleted and its result
		// returned. The database records are left untouched on this path.
		if(parPath.exists()){
			return parPath.delete();
		}
				
		// 2nd don't delete file, just delete the deployment artefact and bpel info

		IDataAccessSession session = null;
		boolean newSession = false;

		try {

			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			IDeploymentArtefactServer daServer = (IDeploymentArtefactServer) EntityServerProxy.getServer(null, IDeploymentArtefactServer.SERVER_QNAME, null);

			IListCriteria criteria = new ListCriteria();
			criteria.getFilters().add(new TextValueFilter("DeployerName", "ProcessArchiveDeployer"));
			criteria.getFilters().add(new TextValueFilter("ArtefactName", archiveName));
			// Restricts the artefact records to this deployer, this archive name and this cluster
			// node.
			criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", PropertyRegistry.getClusterNode()));
			
			List<IKeyedListElement> matches = daServer.listAll(criteria);
			
			IBPELInfoServer bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(null, IBPELInfoServer.SERVER_QNAME, null);
			
			for (IKeyedListElement daElement : matches) {
				// listBPELInfos finds the session opened or joined here already open on the
				// thread. It therefore uses this session and does not close it.
				List<IBPELInfo> bpelInfos = listBPELInfos((IDeploymentArtefactKey) daElement.getKey());
				
				// delete bpel info first.
				for(IBPELInfo bpelInfo : bpelInfos){
					// The BPEL infos found by the artefact's id are deleted before the artefact
					// record itself.
					bpelInfoServer.delete(bpelInfo.getKey());
				}
				
				// second delete DA
				daServer.delete((IDeploymentArtefactKey) daElement.getKey());

			}
		
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
			return false;
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
			return false;
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
		}
		
		// True also when no artefact matched the name. Only a server lookup or database failure
		// gives false.
		return true;
	}
	
	/**
	 * Compares canonical paths, which resolve "." and ".." segments, so relative tricks cannot
	 * pass. The trailing separator keeps a folder "/deploy" from matching a file under "/deploy2".
	 * The folder name itself, which has no trailing separator, does not match either.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String basePath = folder.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Loads every BPEL instance info for one process name, version and container under a read
	 * lock, with the same session and class loader handling as listBPELInfos. Missing records are
	 * skipped and other failures give the entries loaded so far.
	 */
	@Override
	public List<IBPELInstanceInfo> listBPELInstanceInfos(IBPELInfoKey bpelInfoKey) {
		List<IBPELInstanceInfo> results = new ArrayList<IBPELInstanceInfo>();
		IDataAccessSession session = null;
		boolean newSession = false;
		
        // Set the context classloader on the current thread to the application classloader while accessing data
        ClassLoader oldCL = ApplicationClassLoader.setContextClassLoader();

		
		try {
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}

			IBPELInstanceInfoServer bpelInstanceInfoServer = (IBPELInstanceInfoServer) EntityServerProxy.getServer(null, IBPELInstanceInfoServer.SERVER_QNAME, null);

			IListCriteria criteria = new ListCriteria();
			// All three key parts are filters, so instances of the same process in another version
			// or container are excluded.
			criteria.getFilters().add(new TextValueFilter("ProcessName", bpelInfoKey.getName()));
			criteria.getFilters().add(new TextValueFilter("ProcessVersion", bpelInfoKey.getVersion()));
			criteria.getFilters().add(new TextValueFilter("Container", bpelInfoKey.getContainer()));
			
			List<?> matches = bpelInstanceInfoServer.listAll(criteria);
			// For all matches in the list, load the entity and return its value
			for (Object keyedListElementObj : matches) {
				
				@SuppressWarnings("unchecked")
				IKeyedListElement<IBPELInstanceInfoKey> keyedListElement = (IKeyedListElement<IBPELInstanceInfoKey>) keyedListElementObj;
				IBPELInstanceInfo bpelInstanceInfo = null;

				try {
					bpelInstanceInfo = (IBPELInstanceInfo) bpelInstanceInfoServer.load(keyedListElement.getKey(), LockType.READ_LOCK);
					results.add(bpelInstanceInfo);
				} catch (NoSuchRecordException e /*- Report as warning and continue -*/) {
					logger.log(1000, e.getMessage());
				}

			}
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
			ApplicationClassLoader.resetContextClassLoader(oldCL);
		}
		return results;
	}
	
	/**
	 * Returns one page of instance info list elements for the process, newest start time first.
	 * The caller's criteria object is changed in place. Its DateType filter is removed, and
	 * process filters, ordering and a default page are added, so passing it again adds these
	 * filters a second time. The result is null when the lookup or listing fails.
	 */
	@Override
	public List<IKeyedListElement> listBPELInstanceInfos(IBPELInfoKey bpelInfoKey, IListCriteria criteria) {
		
		IDataAccessSession session = null;
		boolean newSession = false;
		List<IKeyedListElement> matches = null;
		IListFilter startTimeFilter = null;
		IListFilter endTimeFilter = null;
		String dateType = null;
		
		try{
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			}
			else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			IBPELInstanceInfoServer bpelInstanceInfoServer = (IBPELInstanceInfoServer) EntityServerProxy.getServer(null, IBPELInstanceInfoServer.SERVER_QNAME, null);
			
			// find the dateType from the list of criteria, remove it from the list of criteria, and add it as a property to the two date-time filters.
			ArrayList<IListFilter> filters = (ArrayList<IListFilter>)criteria.getFilters();
			// One pass collects the StartTime and EndTime filters and pulls out the DateType
			// value. If several filters share an id, the last one wins.
			for(int i=0;i<filters.size();i++){
			
				if(filters.get(i).getId().equals("StartTime")){
					startTimeFilter = (IListFilter)filters.get(i);
				}
				else if(filters.get(i).getId().equals("EndTime")){
					endTimeFilter = (IListFilter)filters.get(i);
				}
				else if(filters.get(i).getId().equals("DateType")){
					dateType = (String)filters.get(i).getValue();
					
					// remove this filter; it is only used in conjunction with the date-time filters.
					filters.remove(i);
					// Stepping back re-examines the index the next filter has just shifted into.
					// For [DateType, StartTime], DateType is removed at index 0, i becomes -1,
					// then 0 again, and StartTime is still found.
					i--;
				}
			}
			
			// now add the dateType as a property value as the filters expect.
			if(dateType != null){
				if(startTimeFilter != null){
					startTimeFilter.setVariableNames(new String[]{dateType});
				}
				if(endTimeFilter != null){
					endTimeFilter.setVariableNames(new String[]{dateType});
				}
			}
			
			criteria.getFilters().add(new TextValueFilter("ProcessName", bpelInfoKey.getName()));
			criteria.getFilters().add(new TextValueFilter("ProcessVersion", bpelInfoKey.getVersion()));
			criteria.getFilters().add(new TextValueFilter("Container", bpelInfoKey.getContainer()));
			// Sorting by start time descending puts the most recently started instances on the
			// first page.
			criteria.addOrderByProperty(new OrderByProperty("startTime", SortDirection.DESCENDING));

			// With no page info the query is limited to 10 rows from offset 0. A caller that wants
			// every row must supply its own page info.
			if(criteria.getPageInfo() == null){
				IPageInfo pageInfo2 = new PageInfo();
				pageInfo2.setRowCount(10);
				pageInfo2.setRowOffset(0);
				criteria.setPageInfo(pageInfo2);
			}
			
			matches = bpelInstanceInfoServer.listAll(criteria); 
			
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
		}
		return matches;
	}
	
	@Override
	public List<IKeyedListElement> listBPELInstanceInfos(String processName, String processVersion) {
		
		// The container is this node's "Container.DeviceId" core property. Empty criteria means
		// the default page applies, so at most 10 newest instances come back.
		IBPELInfoKey bpelInfoKey = new BPELInfoKey(processName, processVersion, PropertyRegistry.getCoreConfigs().getProperty("Container.DeviceId"));
		IListCriteria criteria = new ListCriteria();

		return listBPELInstanceInfos(bpelInfoKey, criteria);
	}

	@Override
	public List<IKeyedListElement> listBPELInstanceInfos(String processCtxId) {
		// The id names a process context held in the cache; for another id the list is empty.
		IProcessContext pContext = ContextCache.getInstance().getProcessContext(processCtxId);
		if (pContext == null) {
			return new ArrayList<IKeyedListElement>();
		}
		// Uses the cached context's name and version, so the listing covers every stored instance
		// of that process version, not only those still in the cache.
		return listBPELInstanceInfos(pContext.getProcessName(), pContext.getProcessVersion());
	}
	
	/**
	 * The state comes from ProcessStateUtil for the given instance context id.
	 */
	@Override
	public IProcessInstanceStateInfo loadProcessInstanceState(String processInstanceCtxId){
		return ProcessStateUtil.getProcessInstanceState(processInstanceCtxId);
	}
	
	/**
	 * Null when no instance info exists for the id or when its loading failed.
	 */
	@Override
	public IBPELInfo loadBPELInfoForInstance(String processInstanceCtxId) {
		IBPELInstanceInfo bpeInstanceInfo = loadBPELInstanceInfoForInstance(processInstanceCtxId);
		
		return bpeInstanceInfo == null ? null : bpeInstanceInfo.getBpelInfo();
	}
	
	/**
	 * Searches the instance infos by context id and fully loads the first match under a read lock.
	 * It returns null when nothing matches or when server or database errors occur, which are
	 * logged. The session and class loader are released in finally on every path.
	 */
	@Override
	public IBPELInstanceInfo loadBPELInstanceInfoForInstance(String processInstanceCtxId) {
		IDataAccessSession session = null;
		boolean newSession = false;
        ClassLoader oldCL = ApplicationClassLoader.setContextClassLoader();

		
		try{
			
			// Check whether a data access session context exists
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			}
			else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			IBPELInstanceInfoServer bpelInstanceInfoServer = (IBPELInstanceInfoServer)EntityServerProxy.getServer(null, IBPELInstanceInfoServer.SERVER_QNAME, null);
			
			// perform a search where the ID matches that supplied.
			IListCriteria criteria = new ListCriteria();
			criteria.getFilters().add(new TextValueFilter("contextID", processInstanceCtxId));
			List<IKeyedListElement> matches = bpelInstanceInfoServer.listAll(criteria);
			
			// Only the first match is used. If more than one record carried the same context id,
			// the others would be ignored.
			if(matches.size() > 0){
				IKeyedListElement element = matches.get(0);
				Object keyObj = element.getKey();
				IBPELInstanceInfoKey instanceInfoKey = (IBPELInstanceInfoKey) keyObj;
				IBPELInstanceInfo instanceInfo = (IBPELInstanceInfo) bpelInstanceInfoServer.load(instanceInfoKey, LockType.READ_LOCK);
				return instanceInfo;
			}
			
		} catch (UnknownServerException e) {
			logger.log(1000, e.getMessage());
		} catch (DatabaseException e) {
			logger.log(1000, e.getMessage());
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
			ApplicationClassLoader.resetContextClassLoader(oldCL);
		}
		
		// Reached when there was no match or when an exception was caught above.
		return null;
	}
	
	@Override
	public String loadProcessInstanceStateXML(String processInstanceCtxId){
		return ProcessStateUtil.getProcessInstanceStateAsXML(processInstanceCtxId);
	}
	
	@Override
	public String loadScopeContextStateXML(String activityInstructionCOntextId){
		return ProcessStateUtil.getScopeContextStateAsXML(activityInstructionCOntextId);
	}
	
	@Override
	public Boolean pauseProcessInstance(IBPELInstanceInfoKey bpelInstanceInfoKey) {
		// A null key gives false without a cache lookup. Otherwise the instance is paused by its
		// context id.
		return bpelInstanceInfoKey != null && pauseProcessInstance(bpelInstanceInfoKey.getContextID());
	}

	/**
	 * Pauses only a cached process-instance context. An unknown id, or the id of another kind of
	 * scope context, gives false and nothing is suspended.
	 */
	@Override
	public Boolean pauseProcessInstance(String processInstanceCtxId) {
		IScopeContext scopeContext = ContextCache.getInstance().getScopeContext(processInstanceCtxId);
		if(scopeContext != null && scopeContext instanceof IProcessInstanceContext){
			scopeContext.suspend();
			return true;
		}
		return false;
	}

	@Override
	public Boolean pauseProcessInstances(IBPELInfoKey bpelInfoKey) {
		return bpelInfoKey != null && pauseProcessInstances(bpelInfoKey.getName(), bpelInfoKey.getVersion());
	}

	@Override
	public Boolean pauseProcessInstances(String processName, String processVersion) {
		// The result tells whether the process version is known, and errors are only logged.
		try{
			IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
			if(processContext == null){
				return false;
			}
			// Every cached scope context is scanned, and each process instance belonging to this
			// process version is suspended.
			Collection<String> allSCIds = ContextCache.getInstance().getAllScopeContextIds();
			for(String scId : allSCIds){
				IScopeContext sc = ContextCache.getInstance().getScopeContext(scId);
				if(sc != null && sc instanceof IProcessInstanceContext){
					IProcessInstanceContext piContext = (IProcessInstanceContext)sc;
					// Compares by identity, so an instance is matched only when it refers to the
					// very process context object held in the cache.
					if(piContext.getProcessContext() == processContext){
						piContext.suspend();
					}
				}
			}
			// True even when no instance was found to pause.
			return true;
		}catch(Exception e){
			logger.log(1000, "Error in pauseProcessInstances ", e);
		}
		return false;
	}
	
	/**
	 * False when the id names no cached process context. Otherwise the call goes on to pause by
	 * name and version.
	 */
	@Override
	public Boolean pauseProcessInstances(String processCtxId) {
		// The id names a process context held in the cache, as in listBPELInstanceInfos(String).
		IProcessContext pContext = ContextCache.getInstance().getProcessContext(processCtxId);
		return pContext != null && pauseProcessInstances(pContext.getProcessName(), pContext.getProcessVersion());
	}
	
	/**
	 * The id is looked up as a scope context, and only a process-instance context is resumed. Any
	 * other id gives false.
	 */
	@Override
	public Boolean resumeProcessInstance(String processCtxId){
		IScopeContext scopeContext = ContextCache.getInstance().getScopeContext(processCtxId);
		
		if(scopeContext != null && scopeContext instanceof IProcessInstanceContext){
			scopeContext.resume();
			return true;
		}
		return false;
	}

	@Override
	public Boolean suspendProcessVersion(IBPELInfoKey bpelInfoKey) {
		// A null key gives false without touching the cache.
		return bpelInfoKey != null && suspendProcessVersion(bpelInfoKey.getName(), bpelInfoKey.getVersion());
	}

	/**
	 * Stops the process version, as the deployer does before it replaces one: it is no longer the
	 * current version, so its service takes no requests, and its instances are paused. A new
	 * deployment of its archive brings the version back; resumeProcessInstance resumes an instance.
	 */
	@Override
	public Boolean suspendProcessVersion(String processName, String processVersion) {
		try{
			IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
			if(processContext == null){
				return false;
			}
			// The process context is stopped before its instances are paused. If stopping throws,
			// no instance is paused and the method returns false.
			processContext.stop();
		}catch(Exception e){
			logger.log(1000, "Error in suspendProcessVersion ", e);
			return false;
		}
		// The result is that of pausing the instances, which is true once the process version is
		// found in the cache.
		return pauseProcessInstances(processName, processVersion);
	}

	@Override
	public Boolean suspendProcessVersion(String processCtxId) {
		IProcessContext pContext = ContextCache.getInstance().getProcessContext(processCtxId);
		return pContext != null && suspendProcessVersion(pContext.getProcessName(), pContext.getProcessVersion());
	}

	@Override
	public Boolean killProcessInstance(IBPELInstanceInfoKey bpelInstanceInfoKey) {
		// A null key gives false. Otherwise the instance is killed by its context id.
		if(bpelInstanceInfoKey != null){
			return killProcessInstance(bpelInstanceInfoKey.getContextID());
		}
		return false;
	}
	
	@Override
	public Boolean killProcessInstance(String processInstanceCtxId){
		IScopeContext scopeContext = ContextCache.getInstance().getScopeContext(processInstanceCtxId);
		if(scopeContext != null && scopeContext instanceof IProcessInstanceContext){
			// Only process-instance contexts are killed, and true means the kill call was made. An
			// unknown id gives false.
			scopeContext.kill(0L);
			return true;
		}
		return false;
	}

	@Override
	public Boolean killProcessInstances(IBPELInfoKey bpelInfoKey) {
		if(bpelInfoKey != null){
			return killProcessInstances(bpelInfoKey.getName(), bpelInfoKey.getVersion());
		}
		return false;
	}
	
	/**
	 * Finds the cached process context for the name and version and kills the context stored under
	 * its own id, if that is a process-instance context. Then it kills every cached instance whose
	 * process context is that same object. It returns true once the version is found, and false if
	 * it is missing or anything throws.
	 */
	@Override
	public Boolean killProcessInstances(String processName, String processVersion) {
		try{
			IProcessContext processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
			if(processContext == null){
				return false;
			}
			killProcessInstance(processContext.getContextId());
			Collection<String> allSCIds = ContextCache.getInstance().getAllScopeContextIds();
			for(String scId : allSCIds){
				IScopeContext sc = ContextCache.getInstance().getScopeContext(scId);
				if(sc != null && sc instanceof IProcessInstanceContext){
					IProcessInstanceContext piContext = (IProcessInstanceContext)sc;
					if(piContext.getProcessContext() == processContext){
						piContext.kill(0L);
					}
				}
			}
			return true;
		}catch(Exception e){
			logger.log(1000, "Error in killProcessInstances ", e);
		}
		return false;
	} 

	@Override
	public Boolean killProcessInstances(String processCtxId) {
		IProcessContext pContext = ContextCache.getInstance().getProcessContext(processCtxId);
		// False when the id names no cached process context.
		return pContext != null && killProcessInstances(pContext.getProcessName(), pContext.getProcessVersion());
	}

	/**
	 * Removes an instance from the cache and from the database, but only once it is finished. An
	 * instance that is running or in any other state is left alone and false is returned.
	 */
	@Override
	public Boolean purgeProcessInstance(String processInstanceCtxId) {
		IScopeContext scopeContext = ContextCache.getInstance().getScopeContext(processInstanceCtxId);
		// An id not in the cache is treated as already unloaded. Its database record is deleted
		// and true is returned, because deletion errors are only logged and do not change the
		// result.
		if(scopeContext == null){
			// delete from database.
			deleteBPELInstanceInfo(processInstanceCtxId);
			return true;
		}
		// determine if process scope context is in a terminated state. if yes, remove from cache and database. If not,
		// return false.
		Enum<IScopeContext.ScopeState> state = scopeContext.getState();
		// Only the execution-completed and termination-completed states allow a purge.
		if(state.equals(IScopeContext.ScopeState.EXECUTION_COMPLETED) || state.equals(IScopeContext.ScopeState.TERMINATION_COMPLETED)){
			if(scopeContext != null && scopeContext instanceof IProcessInstanceContext){
				// purge from cache
				ContextCache.getInstance().removeScopeContextHierachy(scopeContext);
				// purge from database.
				deleteBPELInstanceInfo(processInstanceCtxId);
				// The cached hierarchy is removed before the database record is deleted.
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Deletes the instance info whose context id matches. It first builds the entity through the
	 * factory, falling back to a BPELInstanceInfo when the factory does not know the name. It then
	 * loads the stored record under an update lock and deletes by the key of whichever entity it
	 * holds. Every error is logged and nothing is thrown to the caller.
	 */
	private void deleteBPELInstanceInfo(String scopeContextId){
		IBPELInstanceInfo bpelInstanceInfo = null;
		IBPELInstanceInfoServer bpelInstanceInfoServer = null;

		IDataAccessSession session = null;
		boolean newSession = false;
		try {
			if (DataAccessContext.isSessionOpen()) {
				// We are inside a session
				session = DataAccessContext.getCurrentSession();
			} else {
				// No session is open so create one
				session = DataAccessContext.openSession();
				newSession = true;
			}

			// Get server
			try {
				bpelInstanceInfoServer = (IBPELInstanceInfoServer) EntityServerProxy.getServer(BPELInstanceInfo.ENTITY_QNAME);
			} catch (UnknownServerException ex) {
				logger.log(1000, "No DB server loaded for IBPELInstanceInfoServer. Can not delete the process instance info.", ex);
			}

			// Get server
			try {
				bpelInstanceInfoServer = (IBPELInstanceInfoServer) EntityServerProxy.getServer(BPELInstanceInfo.ENTITY_QNAME);
			} catch (UnknownServerException ex) {
				logger.log(1000, "No DB server loaded for IBPELInstanceInfoServer. Can not delete the process instance info.", ex);
			}

			// Create an entity from the factory
			try {
				// The factory is asked by entity name and namespace. An unknown entity falls back
				// to the default implementation so that the steps below still have an entity to
				// work on.
				bpelInstanceInfo = (IBPELInstanceInfo) EntityFactory.getInstance().getEntityByName("bpelInstanceInfo", "http://www.lorvemex.com/core");
			} catch (UnknownEntityException e) {
				logger.log(1000, "Error loading IBPELInstanceInfo from factory. using default.");
				bpelInstanceInfo = new BPELInstanceInfo();
			}

			try {
				bpelInstanceInfo.setContextID(scopeContextId);
			} catch (PropertyValidationException e) {
				logger.log(1000, "Error in setting contextId.", e);
			}

			// Now load it
			IBPELInstanceInfoKey bpelInstanceInfoKey = new BPELInstanceInfoKey();
			try {
				bpelInstanceInfoKey.setContextID(scopeContextId);
				// If this load fails, the entity built from the factory above is kept, and its key
				// is used for the delete below.
				bpelInstanceInfo = (IBPELInstanceInfo) bpelInstanceInfoServer.load(bpelInstanceInfoKey, LockType.UPDATE_LOCK);
			} catch (PropertyValidationException e ) {
				logger.log(1000, "Error in setting contextId.", e);
			} catch (NoSuchRecordException e) {
				logger.log(1000, "Error in loading from database.", e);
			} catch (DatabaseException e) {
				logger.log(1000, "Error in loading from database.", e);
			}

			// Delete it.
			try {
				bpelInstanceInfoServer.delete(bpelInstanceInfo.getKey());
			} catch (DatabaseException e) {
				logger.log(1000, "Error in deleting the BPEL instance info.", e);
			}

		} catch (DatabaseException e) {
			logger.log(1000, "Failed to create data access session.", e);
		} finally {
			try {
				if (newSession) {
					session.close();
				}
			} catch (DatabaseException e) {
				logger.log(1000, e.getMessage());
			}
		}
	}

	/**
	 * Returns String.valueOf of each ScopeState constant, in the order the enum declares them.
	 */
	@Override
	public List<String> listProcessStates() {
		List<String> availableStatus = new ArrayList<String>();
		IScopeContext.ScopeState[] scopeStatus = IScopeContext.ScopeState.values();
		for (IScopeContext.ScopeState state : scopeStatus) {
			availableStatus.add(String.valueOf(state));
		}
		return availableStatus;
	}
	
	/**
	 * Goes through every artefact from listDeploymentArtefacts and every BPEL info in each. It
	 * keeps the infos whose name has a non-empty "HTProcess:<name>" core property. Each nested
	 * call joins or opens its own session.
	 */
	@Override
	@Deprecated
	public List<IBPELInfo> listStartableHTProcesses() {
		List<IBPELInfo> results = new ArrayList<IBPELInfo>();
		List<IDeploymentArtefact> deploymentArtefactsList = listDeploymentArtefacts();
		for(IDeploymentArtefact deploymentArtefact : deploymentArtefactsList){
			List<IBPELInfo> bpelInfoList = listBPELInfos((IDeploymentArtefactKey)deploymentArtefact.getKey());
			for(IBPELInfo bpelInfo : bpelInfoList){
				ICorePropertyConfigs corePropertyConfigs = PropertyRegistry.getCoreConfigs();
				String uiProcessName = corePropertyConfigs.getProperty("HTProcess:"+bpelInfo.getName());
				if(!StringUtils.isEmpty(uiProcessName)){
					results.add(bpelInfo);
				}
			}
		}
	return results;
	}

	/**
	 * Returns the "HTProcess:" core property for the key's process name, as it is configured.
	 */
	@Override
	@Deprecated
	public String getStartableUIProcesses(IBPELInfoKey bpelInfoKey) {
		ICorePropertyConfigs corePropertyConfigs = PropertyRegistry.getCoreConfigs();
		String uiProcessName = corePropertyConfigs.getProperty("HTProcess:"+bpelInfoKey.getName());
		return uiProcessName;  
	}

}
