package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.messaging.BPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.BPELMessage;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.bpel.rt.messaging.RequestReceiver;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;

import java.io.File;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;

/**
 * Implementation to deploy a process via the ProcessDeployer process.
 */
public class ProcessArchiveDeployerByProcess
{

	/**
	 * Class-level logger shared by every instance of this deployer.
	 */
	private static Logger logger = Logger.getLogger(ProcessArchiveDeployerByProcess.class.getName());

	/**
	 * Service and port type put on the inbound message context, together with the deploy
	 * operation, when the request is handed to RequestReceiver.
	 */
	private final static javax.xml.namespace.QName serviceName =
		new javax.xml.namespace.QName("http://www.lorvemex.com/process/processDeployer/1_0",
		"ProcessDeployerService");

	private final static javax.xml.namespace.QName portType =
		new javax.xml.namespace.QName("http://www.lorvemex.com/process/processDeployer/1_0",
		"ProcessDeployerPT");

	private final static String operation = "deploy";

	/**
	 * Name of the ProcessDeployer process.
	 */
	public static final String processName = "ProcessDeployer";

	/**
	 * Deploys process Archive by invoking ProcessDeployer process.
	 * 
	 * @param processArchive
	 * 
	 * @return true if the ProcessDeployer process was available and accepted the request
	 * @throws com.lorvemex.core.deployment.DeploymentException
	 */
	public boolean deploy(File processArchive)
		throws DeploymentException
	{
		//check if this process is valid
		IProcessContext deployerProcessContext = null;
		// Any failure while looking up the deployer context is treated like an absent deployer, so
		// the caller gets false rather than an exception.
		try
		{
			deployerProcessContext =
				ContextCache.getInstance().getExecutorContext().getCurrentVersionProcessContext(processName);
		}
		catch (Exception e)
		{
			return false;
		}

		//ProcessDeployer is not available to deploy this Archive.
		if (deployerProcessContext == null)
		{
			return false;
		}

		//local Ref
		IBPELProcess process = deployerProcessContext.getDefinition();

		/*the top-level variable for the process deployer process */
		IBPELVariable varDef = BpelDomUtil.getVariableDef(process, "parFile");

		//to create a new Message out of given pararms.
		IBPELMessageVariableImpl messageVariable =
			createRequestMessage(varDef, processArchive.getAbsolutePath(), deployerProcessContext);

		//this would bubble up deployer to handle the archive.
		try
		{
			// Only failures while submitting become DeploymentException; an unavailable deployer
			// is reported as false instead.
			submitRequestWithTranslatedMessage(messageVariable, deployerProcessContext, serviceName, portType,
				operation);
		}
		catch (Exception e)
		{
			//wrap and re-throw.
			throw new DeploymentException(e);
		}

		logger.log(600, "'ProcessDeployer' process was available. Let it handle the deployment.");

		//request has been handed to the ProcessDeployer without an exception, return true.
		return true;
	}

	/**
	 * to undeploy self (ProcessDeployer) process itself.
	 */
	public void selfUndeploy() {
	}

	/**
	 * to deploy self (ProcessDeployer) process itself.
	 */
	public void selfDeploy() {
	}

	/**
	 * creating request message out of parameters
	 * 
	 */
	private IBPELMessageVariableImpl createRequestMessage(IBPELVariable varDef, String value,
		IProcessContext processContext)
	{
		// The cast assumes the parFile variable of the deployer is a normal message variable; any
		// other kind fails with ClassCastException, which this method does not catch.
		IBPELNormalMessageVariableImpl variable = (IBPELNormalMessageVariableImpl)VariableImplFactory.getInstance()
			.createVariableInstance(varDef, processContext);

		//to create and set the message in variable.
		IBPELMessage message = new BPELMessage();
		message.setMessageVariable(variable);

		//creating ParFile JAXB element.
		ParFile parFile = new ParFile();
		// The absolute path is sent, so the value does not depend on the runtime's current working
		// directory.
		parFile.setParFilePath(value);
		// ProcessArchiveHandler reads the archive from its data.
		parFile.setParFileData(new DataHandler(new FileDataSource(value)));

		//creating ParFile element using ObjectFactory
		ObjectFactory factory = new ObjectFactory();

		// The part name must match the parFile part of the deployer's message variable.
		variable.setObjectPart("parFile", factory.createParFile(parFile));

		return variable;
	}

	/**
	 * Construct Request message context with constructed message and submit it to requestReceiver.
	 * 
	 */
	protected void submitRequestWithTranslatedMessage(IBPELMessageVariableImpl var, IProcessContext context,
		QName serviceName, QName portType, String operation)
		throws Exception
	{
		//bind message with variable
		IBPELMessage message = new BPELMessage();

		//it also sets the Message context to the variable.
		message.setMessageVariable(var);

		//to initiate with given values
		IBPELInboundMessageContext msgContext = new BPELInboundMessageContext(serviceName, portType, operation);

		//set the message to msgContext.
		msgContext.setMessage(message);

		//getInstance of receiver.
		RequestReceiver.getInstance().accept(msgContext);
	}
}
