package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.buffer.BPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.buffer.HumanTaskBuffer;
import com.lorvemex.bpel.rt.buffer.IBPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.buffer.IHumanTaskBuffer;
import com.lorvemex.bpel.rt.buffer.IKeyedBuffer;
import com.lorvemex.bpel.rt.buffer.IReceivedMessageBuffer;
import com.lorvemex.bpel.rt.buffer.IWaitForMessageBuffer;
import com.lorvemex.bpel.rt.buffer.LazyLoadingActivityInstructionContextBuffer;
import com.lorvemex.bpel.rt.buffer.ReceivedMessageBuffer;
import com.lorvemex.bpel.rt.buffer.WaitForMessageBuffer;
import com.lorvemex.bpel.rt.config.IAxis2Configs;
import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.context.BpelExecutorContext;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.deployer.AlarmManager;
import com.lorvemex.bpel.rt.deployer.JMSDeployer;
import com.lorvemex.bpel.rt.deployer.WorkingDirectoryProcessLoader;
import com.lorvemex.bpel.rt.executor.engine.RecoverableAlarmExecutor;
import com.lorvemex.bpel.rt.executor.engine.RestartableExecutorEngine;
import com.lorvemex.bpel.rt.jmx.mbean.BPELRuntimeManager;
import com.lorvemex.bpel.rt.jmx.mbean.BPELRuntimeManagerMBean;
import com.lorvemex.bpel.rt.messaging.MessagingMediator;
import com.lorvemex.bpel.rt.task.TaskMediator;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.deployment.axis2.EmbeddedAxis2Server;
import com.lorvemex.core.executor.IExecutor;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.IScheduledExecutor;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.jmx.IJMXMBeanServer;
import com.lorvemex.core.jmx.JMXContext;
import com.lorvemex.core.jmx.JMXException;
import com.lorvemex.core.jmx.factories.JMXMBeanServerFactory;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.task.TaskEventDispatcher;
import com.lorvemex.task.deadline.TaskDeadlineController;
import com.lorvemex.task.manager.TaskActivationController;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.activemq.broker.BrokerService;
import org.apache.axis2.AxisFault;

/**
 * init builds the executors, starts the embedded Axis2 and JMS broker, builds context, buffers and process loading,
 * then registers the MBean. start runs the executors and task controllers. stop halts them, Axis2 and the broker
 * and backs up the context. destroy stops
 * the mediators and resets ContextCache.
 */
public class EmbeddedEngineLifecycleManager implements ILifecycleSupport {

	private static final Logger logger = Logger.getLogger(EmbeddedEngineLifecycleManager.class
            .getName());

	protected IExecutor executor;
	protected IScheduledExecutor schedulableAlarmExecutor;
	
    protected String executorFactoryClass="com.lorvemex.core.executor.DefaultExecutorFactory";
    protected int corePoolSize=25;
    protected int maxPoolSize=50;
    
    private IProcessLoader processLoader = null;
    
    private ServletContext servletContext = null;
    
    /** The JMS broker, run while the configuration has a JMSDeployer entry. */
    private BrokerService broker = null;
    
	@Override
	public void init() throws LifecycleException {
		try {
	        // Loads and statically initialises the factory class before executors are requested.
	        // If it is missing, init fails.
	        Class.forName(executorFactoryClass);
	    } catch (ClassNotFoundException e1) {
	    	logger.log(1000, "Executor Factory Class Not Found: "+executorFactoryClass);
	        System.out.println("Class Not Found: message= "+e1.getMessage());
	        throw new LifecycleException("Executor Factory Class Not Found: "+executorFactoryClass);
	    }

	    // The executors save queued instructions and pending alarms at stop and take them up again
	    // at start.
	    executor = new RestartableExecutorEngine(corePoolSize, maxPoolSize);
	    // The scheduled executor is sized by corePoolSize alone, which is 25 by default.
	    schedulableAlarmExecutor = new RecoverableAlarmExecutor(corePoolSize);

	    // The embedded Axis2 HTTP listener runs before processes are loaded, so that their services can be published.
	    startAxis2();
	    startBroker();

        // Setup the executor Context
        IBpelExecutorContext context = ContextCache.getInstance().getExecutorContext();
        // A cached context is reused as is. The backup flag and servlet context are applied only
        // when a new one is made, so setServletContext must come before init.
        if( context == null )
        {
            context = new BpelExecutorContext();
            context.setBackupEnable(true);
            ContextCache.getInstance().setExecutorContext(context);
            context.setServletContext(servletContext);
        }
        
        // Runs before processes are reloaded from the working directory.
        clearTempFolder();
        
        // Already deployed processes are reloaded before the directory scanner starts accepting
        // new archives.
        loadProcessesFromWorkingDirectory();

        // Start Task Mediator
        TaskMediator.getInstance().start();

        // Start the deployer engine before starting the executors; its scans run on the alarm
        // pool, which a previous destroy in this JVM has taken down.
        AlarmManager.getInstance().init();
        processLoader = new DirectoryScanProcessLoader();
        // Assigned only here, so stop checks for null in case init failed earlier.
        processLoader.init();
        
        // Buffers are created only where the context has none, so a reused context keeps its
        // contents.
        setupBuffers( context );

        try
        {
            // Set the executors and the messaging mediator in the executor context
            // so that other services can also refer to them when required
            context.setActvityExecutor(executor);
            context.setAlarmExecutor(schedulableAlarmExecutor);
            context.setMessagingMediator( new MessagingMediator() );
        }
        catch( Throwable e )
        {
            // Shouldn't stop the activation even if this fails
            logger.log(1000,EmbeddedEngineLifecycleManager.class.getSimpleName()+":"+e.getMessage());
        }

        registerMBeans();

	}

	@Override
	public void start() throws LifecycleException {
		
		// Executors are started only if they support lifecycle calls.
		if(executor instanceof ILifecycleSupport) {
			((ILifecycleSupport) executor).start();
		}
		
		if(schedulableAlarmExecutor instanceof ILifecycleSupport) {
			((ILifecycleSupport) schedulableAlarmExecutor).start();
		}		
        	
		TaskActivationController.getInstance().init();
		TaskActivationController.getInstance().start();
		
        TaskDeadlineController.getInstance().init();
        TaskDeadlineController.getInstance().start();
		
	}

	@Override
	public void stop() {
		// Task controllers are stopped in the reverse of their start order.
		TaskDeadlineController.getInstance().stop();
		
		TaskActivationController.getInstance().stop();
		TaskActivationController.getInstance().destroy();
		
		if(processLoader != null) {
			processLoader.shutdown();
		}
		EmbeddedAxis2Server.stop();
		if(broker != null) {
			try {
				broker.stop();
			} catch (Exception e) {
				logger.log(1000, "Error in stopping the JMS broker", e);
			}
			broker = null;
		}
		
        // Each executor is stopped separately, so one failure does not prevent the other from
        // stopping.
        try
        {
            // Make sure that the executor are shutdown properly
            executor.stop();
        }
        catch(LifecycleException le)
        {
        	logger.log( 1000, "Error in stopping the executor", le );
        }

        try
        {
            schedulableAlarmExecutor.stop();
        }
        catch(LifecycleException le)
        {
        	logger.log( 1000, "Error in stopping the alarm executor", le );
        }

        // The context is backed up after the executors stop, so no activity changes it during the
        // backup.
        ContextCache.getInstance().forceBackup(ContextCache.getInstance()
				.getExecutorContext());
	}

	@Override
	public void destroy() {
        // Stop Task Mediator
        TaskMediator.getInstance().stop();
        TaskEventDispatcher.getInstance().stop();
        
        try {
			AlarmManager.getInstance().destroy();
		} catch (LifecycleException e) {
			logger.log( 1000, "Error in destroying the Alarm Manager" );
		}
        // This runs last. The next init then finds no cached context and builds a new one.
        ContextCache.reset();
	}

    public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}
	
	private void setupBuffers(IBpelExecutorContext context) {
        if( context.getWaitForSendActivityBuffer() == null )
        {
            IKeyedBuffer<String, IActivityInstructionContext> sendActivityBuffer = new LazyLoadingActivityInstructionContextBuffer();
            context.setWaitForSendActivityBuffer( sendActivityBuffer );
        }
    
        if( context.getWaitForMessageBuffer() == null )
        {
            IWaitForMessageBuffer waitForMessageBuffer = new WaitForMessageBuffer();
            context.setWaitForMessageBuffer( waitForMessageBuffer );
        }

        if( context.getReceivedMessageBuffer() == null )
        {
            IReceivedMessageBuffer receivedMessageBuffer = new ReceivedMessageBuffer();
            context.setReceivedMessageBuffer( receivedMessageBuffer );
        }

        if( context.getEventBuffer() == null )
        {
            IBPELMessagingEventHandlerBuffer eventBuffer = new BPELMessagingEventHandlerBuffer();
            context.setEventBuffer( eventBuffer );
        }

        if( context.getHumanTaskBuffer() == null )
        {
            IHumanTaskBuffer humanTaskBuffer = new HumanTaskBuffer();
            context.setHumanTaskBuffer( humanTaskBuffer );
        }
    }
	
	private void registerMBeans()
	{
        try
        {
            IJMXMBeanServer mBeanServer = 
            	JMXMBeanServerFactory.getInstance().getMBeanServer(JMXContext.getInstance().getDomainName());            
            mBeanServer.registerMBean( new BPELRuntimeManager(), BPELRuntimeManagerMBean.MBEAN_NAME );
        }
        catch( JMXException e )
        {
        	logger.log( 1000, EmbeddedEngineLifecycleManager.class.getSimpleName()+":"+e.getMessage() );
        }
	}
	
	private void startAxis2() throws LifecycleException {
		IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry.getPropertyConfigs("bpelRuntimeConfiguration");
		IAxis2Configs axis2Configs = rtConfig == null || rtConfig.getServiceIntegration() == null
				|| rtConfig.getServiceIntegration().getWebServiceInvocation() == null ? null
				: rtConfig.getServiceIntegration().getWebServiceInvocation().getAxis2Configs();
		try {
			EmbeddedAxis2Server.start(axis2Configs == null ? null : axis2Configs.getRepositoryLocation(),
					axis2Configs == null ? null : axis2Configs.getConfigFile(), 0);
		} catch (AxisFault e) {
			throw new LifecycleException(e);
		}
	}

	/**
	 * Starts the JMS broker named "localhost" (the JNDI provider URL of the JMSDeployer configuration names it
	 * through vm://localhost) with a connector at the configuration's brokerURL, when the configuration has a
	 * JMSDeployer entry. A broker that fails to start (its port taken) leaves the engine without JMS services.
	 */
	private void startBroker() {
		IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry.getPropertyConfigs("bpelRuntimeConfiguration");
		IDeploymentConfiguration jms = rtConfig == null || rtConfig.getDeploymentConfigurations() == null ? null
				: rtConfig.getDeploymentConfigurations().getDeploymentConfiguration(JMSDeployer.DEPLOYER_NAME);
		if (jms == null) {
			return;
		}
		try {
			broker = new BrokerService();
			broker.setBrokerName("localhost");
			broker.setPersistent(false);
			broker.setUseJmx(false);
			broker.setUseShutdownHook(false);
			broker.addConnector(jms.getProperty("brokerURL"));
			broker.start();
		} catch (Exception e) {
			logger.log(1000, "The JMS broker did not start, JMS services are not available", e);
		}
	}

	private void loadProcessesFromWorkingDirectory() {
        String rtWorkingDirName = ClassLoaderUtil.getBpelRuntimeWorkingFolder();
        if( StringUtils.isEmpty( rtWorkingDirName ) ) {
            return;
        }

        File rtWorkingDir = new File( rtWorkingDirName );
        if( !rtWorkingDir.exists() )
        {
        	logger.log( 300, "Working directory does not exist : " + rtWorkingDirName );
            return;
        }

		// Get the list of sub-directories. These directories are the process deployments.
		File[] subDirectories = rtWorkingDir.listFiles();
		// listFiles returns null on an I/O error or when the path is not a directory.
		if(subDirectories == null) {
			return;
		}

		for(int i=0; i<subDirectories.length; i++) {
			// Each subdirectory is one deployment, and plain files are skipped. A failed load is
			// logged and the rest still load.
			if(subDirectories[i].isDirectory()) {
				File subDirectory = subDirectories[i];

                WorkingDirectoryProcessLoader workingDirectoryProcessLoader = new WorkingDirectoryProcessLoader();
                try {
					workingDirectoryProcessLoader.loadProcess(subDirectory);
				} catch (DeploymentException e) {
					logger.log( 1000, "Could not load the process from directory : " + subDirectory.getAbsolutePath(), e );
				}
			}
		}
	}
    
	// Clears the temporary directory where the antiJarLocking option
    // copies the jar files of the BPEL packages.
    private void clearTempFolder() {
    	String jarTempDir = ClassLoaderUtil.getBpelRuntimeTempFolder(); 
        try
        {
            // A null folder setting makes new File throw NullPointerException, which the catch
            // below absorbs.
            FileUtils.delete( new File( jarTempDir ) );
        }
        catch( Throwable t )
        {
	    // Ignore if cannot clear tmp folder 
	    logger.log(1000, "Could not clear jar temporary directory where antiJarLocking option has copied jar files to.", t);
    	}
    }
}
