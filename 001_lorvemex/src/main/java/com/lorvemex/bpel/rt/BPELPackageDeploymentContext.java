/*
 * Finds deployment resources for an embedded BPEL process in the META-INF folder under the
 * process's working directory, which ClassLoaderUtil derives from the process name and version.
 * Each finder builds "/META-INF/" plus the requested path, resolves it against that directory and
 * appends any hit to the caller's collection. Errors are logged rather than thrown, so a resource
 * that cannot be read just leaves the collection as it was.
 */
package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.deployment.IPackageDeployerResourceReader;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.deployment.CoreUIPackageDeploymentContext;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

/**
 * Deployment context for BPEL / Web services that run in Embedded mode.
 */
public class BPELPackageDeploymentContext extends CoreUIPackageDeploymentContext implements IPackageDeployerResourceReader
{
	// Typed Logger
	static private Logger logger = Logger.getLogger(BPELPackageDeploymentContext.class.getName());

	/** The process context. */
	private IProcessContext processContext;

	/**
	 * Instantiates a new bPEL package deployment context.
	 * 
	 * @param processContext
	 *            the process context
	 */
	public BPELPackageDeploymentContext(IProcessContext processContext)
	{
		// The parent gets the name and version joined by an underscore, so process "Order" at
		// version "2" becomes context "Order_2", together with the process's own class loader;
		// processContext must be non-null because it is dereferenced here, before the field is
		// set.
		super(processContext.getProcessName() + "_" + processContext.getProcessVersion(), processContext.getContextClassLoader());
		this.processContext = processContext;
	}

	/** {@inheritDoc} */
	protected void findFiles(Collection<File> files, String contextFilePath)
	{
		try
		{
			String metaInfResourePath = "/META-INF/" + contextFilePath;
			String filePath = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			// File(parent, child) treats the child's leading slash as relative, so META-INF is
			// placed inside the working directory; the exists check below accepts either a file or
			// a directory.
			File metaInfResoureDirectory = new File(filePath, metaInfResourePath);
			if (metaInfResoureDirectory.exists())
			{
				URL url = metaInfResoureDirectory.toURL();

				if (url != null)
				{
					// The content is copied out through the parent's writeStream, and only a
					// non-null copy is added to the list.
					File tempFile = writeStream(contextFilePath, url.openStream());
					if (tempFile != null)
					{
						files.add(tempFile);
					}
					logger.log(300, "metainf resource paths:" + url); //$NON-NLS-1$
				}
			}
		}
		catch (MalformedURLException e)
		{
			logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":" + e.toString());
		}
		catch (IOException e)
		{
			logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":" + e.toString());
		}
	}

	/** {@inheritDoc} */
	protected void findFileResources(Collection<IFileResource> resources, String contextFilePath)
	{
		String processMetaInfPath = "/META-INF/" + contextFilePath; //$NON-NLS-1$

		try
		{
			String path = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			if (path != null)
			{
				// The working directory and META-INF path are joined as a plain string and the
				// result is not checked for existence; listFileResources receives the file URL
				// plus the META-INF-relative path, which names the resources it returns.
				File resource = new File(path + processMetaInfPath);

				URL url = resource.toURL();

				resources.addAll(FileUtils.listFileResources(url, processMetaInfPath));
			}
			else
			{
				// A null working directory yields no resources, only this log entry.
				logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":Could not get the real path for the resource : " + processMetaInfPath);
			}
		}
		catch (MalformedURLException e)
		{
			logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":" + e.toString());
		}
		catch (IOException e)
		{
			logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":" + e.toString());
		}
	}

	/** {@inheritDoc} */
	protected void findResources(Collection<ResourceItem> resources, String resourceName)
	{
		try
		{
			URL url = null;

			String metaInfResourePath = "/META-INF/" + resourceName; //$NON-NLS-1$

			String filePath = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			File metaInfResoureDirectory = new File(filePath, metaInfResourePath);
			if (metaInfResoureDirectory.exists())
			{
				url = metaInfResoureDirectory.toURL();
		
				if (url != null)
				{
					// The item keeps the META-INF-relative path and the file URL, and carries the
					// process context rather than a servlet context.
					resources.add(new ResourceItem(this, metaInfResourePath, url, processContext));
					logger.log(300, "metainf resource paths:" + url); //$NON-NLS-1$
				}
			}
		}
		catch (MalformedURLException e)
		{
			logger.log(1000, BPELPackageDeploymentContext.class.getSimpleName() + ":" + e.toString());
		}
	}
}
