/*
 * Deploys process archives placed in the runtime deployment folder by running a
 * DeploymentDirectoryScanner. init checks or creates the folder and reads the scan interval. It
 * then gives the scanner the deployer name, cluster node, container device ID and interval, and
 * starts it. shutdown stops the scanner.
 */
package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.registry.DeploymentDirectoryScanner;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;

public class DirectoryScanProcessLoader implements IProcessLoader {
	/**
	 * This is assigned before any folder check, so it is non-null after init even when setup
	 * returned early, and shutdown then calls stop on it.
	 */
	protected DeploymentDirectoryScanner directoryScanner = null;

	private static Logger logger = Logger.getLogger(DirectoryScanProcessLoader.class.getName());

	@Override
	public void init() {
		this.setupDirectoryScanner();
	}
	
	@Override
	public void shutdown() {
		if(this.directoryScanner != null) {
			this.directoryScanner.stop();
		}
	}
	
	private void setupDirectoryScanner() {
        // Deploy Files created in deployment directory monitored by a file scanner
        directoryScanner = new DeploymentDirectoryScanner();

        String deployDirName = ClassLoaderUtil.getBpelRuntimeDeploymentFolder();
        System.out.println("Scan Dir "+deployDirName);
        if( deployDirName == null )
        {
            logger.log( 1000,  "BPEL Process Deployment directory set to null. Please check mjBpelEngine.xml" );
            return;
        }

        File deployDir = new File(deployDirName);
        if( !deployDir.exists() )
        {
            logger.log( 600, "BPEL Process Deployment directory does not exists. creating new: " + deployDir.getAbsolutePath() );

            try
            {
                deployDir.mkdirs();
            }
            catch( Throwable t )
            {
                logger.log( 1000, "BPEL Process Deployment directory creation failed", t );

                return;
            }

        }

        // mkdirs signals failure by returning false rather than throwing, so a failed creation is
        // caught here and the scanner is never started.
        if( !deployDir.isDirectory() )
        {
            logger.log( 1000, "BPEL Process Deployment directory configured is not a normal directory:" + deployDir.getAbsolutePath() );
            return;

        }

        String scannerIntervalStr = ClassLoaderUtil.getBpelDeploymentDirectoryScannerInterval();
        // Default interval: an empty setting, or one that Long.valueOf rejects, keeps it. For
        // example "5000" gives 5000, but "5s" stays 1000.
        long scannerInterval = 1000;
        if( !StringUtils.isEmpty( scannerIntervalStr ) )
        {
            try
            {
                scannerInterval = Long.valueOf( scannerIntervalStr );
            }
            catch( NumberFormatException nfe )
            { /*NOP*/ }
        }

	// The destination is the container device ID, the same ID that BPELInfoUpdateActivityListener
	// puts into IBPELInfo keys.
	String deployer = "ProcessArchiveDeployer";
        String deployerClusterNode = PropertyRegistry.getClusterNode();
        String destination = PropertyRegistry.getContainerDeviceId();

        directoryScanner.setDeployerName( deployer );
        directoryScanner.setDeployerClusterNode( deployerClusterNode );
        directoryScanner.setDestination( destination );
        directoryScanner.setDirectory( deployDir );
        directoryScanner.setScanInterval( scannerInterval );

        // The scanner is started only after every setter above, so it starts with the full
        // configuration.
        directoryScanner.start();
	}
}
