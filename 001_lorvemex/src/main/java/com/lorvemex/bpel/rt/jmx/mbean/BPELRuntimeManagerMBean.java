/*
 * JMX management operations for the BPEL runtime, which EmbeddedEngineLifecycleManager registers
 * as a BPELRuntimeManager instance under MBEAN_NAME. They list live processes, instances,
 * deployment artefacts and BPEL infos, deploy and undeploy archives, and pause, resume, kill,
 * suspend or purge instances and process versions. They also load instance state, either as
 * objects or as XML strings. Many operations are overloaded so that a target can be named by an
 * instance ID string, by a process name and version, or by a key object.
 */
package com.lorvemex.bpel.rt.jmx.mbean;

import com.lorvemex.core.bpel.info.IBPELInfo;
import com.lorvemex.core.bpel.info.IBPELInfoKey;
import com.lorvemex.core.bpel.info.IBPELInstanceInfo;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoKey;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.webService.mgmt.bpel.IProcessInstanceStateInfo;

import java.io.File;
import java.util.List;

public interface BPELRuntimeManagerMBean {
    /**
     * Passed to registerMBean together with the domain name from JMXContext.
     */
    public static final String MBEAN_NAME = "BPELRuntimeManager";
    
    public List<String> listLiveProcesses();	

    public int getLiveProcessInstanceCount(String name, String version);

    public List<String> listProcessInstances(String name, String version);
    
    public List<IDeploymentArtefact> listDeploymentArtefacts();

    /**
     * Takes an IListCriteria and returns IKeyedListElement entries instead of the
     * IDeploymentArtefact objects of the overload above.
     */
    public List<IKeyedListElement> listDeploymentArtefacts(IListCriteria listCriteria);

    public List<IBPELInfo> listBPELInfos(IDeploymentArtefactKey parent);

    public Boolean deployArchive ( File archive );
	public Boolean undeployArchive ( String name );
	
	/**
	 * Of these four overloads, only the one taking an IBPELInfoKey without criteria returns
	 * IBPELInstanceInfo objects; the other three return IKeyedListElement entries.
	 */
	public List<IKeyedListElement> listBPELInstanceInfos(String processName, String processVersion);
	public List<IKeyedListElement> listBPELInstanceInfos(String processName);
	public List<IBPELInstanceInfo> listBPELInstanceInfos(IBPELInfoKey bpelInfoParent);
	public List<IKeyedListElement> listBPELInstanceInfos(IBPELInfoKey bpelInfoParent, IListCriteria listCriteria);

	public Boolean pauseProcessInstance(String instanceID);
	public IProcessInstanceStateInfo loadProcessInstanceState(String instanceID);	
	public String loadProcessInstanceStateXML( String instanceID );
	public String loadScopeContextStateXML( String instanceID );
	
	public com.lorvemex.core.bpel.info.IBPELInfo loadBPELInfoForInstance(String instanceID);
	public com.lorvemex.core.bpel.info.IBPELInstanceInfo loadBPELInstanceInfoForInstance(String instanceID);

	/**
	 * Pause and kill each have single-instance and multiple-instance forms, naming the target by a
	 * string, a name and version, or a key.
	 */
	public Boolean pauseProcessInstance(IBPELInstanceInfoKey bpelInstanceInfoKey);
	public Boolean pauseProcessInstances(String instanceID);
	public Boolean pauseProcessInstances(String name, String version);
	public Boolean pauseProcessInstances(IBPELInfoKey bpelInfoKey);

	public Boolean resumeProcessInstance(String instanceID);
	
	public Boolean killProcessInstance(String instanceID);
	public Boolean killProcessInstance(IBPELInstanceInfoKey bpelInstanceInfoKey);
	public Boolean killProcessInstances(String name, String version);
	public Boolean killProcessInstances(String instanceID);
	public Boolean killProcessInstances(IBPELInfoKey bpelInfoKey);

	/**
	 * A process version is addressed by name and version, by a string, or by an IBPELInfoKey.
	 */
	public Boolean suspendProcessVersion(String name, String version);
	public Boolean suspendProcessVersion(String instanceID);
	public Boolean suspendProcessVersion(IBPELInfoKey bpelInfoKey);

	public Boolean purgeProcessInstance( String instanceID );

	public List<String> listProcessStates();
	public List<IBPELInfo> listStartableHTProcesses();
	public String getStartableUIProcesses(IBPELInfoKey bpelInfoKey);


}
