/*
 * Finds deployment resources for a BPEL process running inside a web application, looking first
 * through servlet-context paths and then in the process's own META-INF working directory.
 * findFiles and findFileResources walk getAugmentedSearchPath, which is the parent's search path
 * with WEB-INF appended when absent, and resolve "/" + element + "/" + path through the
 * ServletContext. findResources instead checks fixed locations: /WEB-INF/name and /META-INF/name
 * in the servlet context, then META-INF under the working directory. Every hit is appended, so one
 * name can yield several entries, and an error at one location is logged while the remaining
 * locations are still tried.
 */
package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.deployment.IPackageDeployerResourceReader;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.deployment.CoreUIPackageDeploymentContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * The Class BPELWebPackageDeploymentContext.
 */
public class BPELWebPackageDeploymentContext extends CoreUIPackageDeploymentContext implements IPackageDeployerResourceReader
{
	/** The Constant WEB_INF. */
	public static final String WEB_INF = "WEB-INF";

	// Typed Logger
	static private Logger logger = Logger.getLogger(BPELWebPackageDeploymentContext.class.getName());

	/** The servlet context. */
	private ServletContext servletContext;
	
	/** The process context. */
	private IProcessContext processContext;

	/**
	 * Instantiates a new bPEL web package deployment context.
	 *
	 * @param contextName the context name
	 * @param processContext the process context
	 * @param servletContext the servlet context
	 * @param classLoader the class loader
	 */
	public BPELWebPackageDeploymentContext(String contextName, IProcessContext processContext, ServletContext servletContext, ClassLoader classLoader)
	{
		// The context name and class loader come from the caller rather than from the process
		// context; the servlet context is required by every finder below.
		super(contextName, classLoader);
		this.processContext = processContext;
		this.servletContext = servletContext;
	}


	/**
	 * Gets the entities to add to home.
	 *
	 * @param packageConfig the package config
	 * @return the entities to add to home
	 */
	@Override
	public Collection<IEntityKey> entitiesToAddToHome(IPackage packageConfig)
	{
		// Delegates unchanged to the parent.
		return super.entitiesToAddToHome(packageConfig);
	}

	/**
	 * Find files.
	 *
	 * @param files the files
	 * @param contextFilePath the context file path
	 */
	@Override
	protected void findFiles(Collection<File> files, String contextFilePath)
	{
		for (String path : getAugmentedSearchPath())
		{
			// For example, search element "WEB-INF" and file path "config/app.xml" give
			// "/WEB-INF/config/app.xml".
			String webInfResourcePath = "/" + path + "/" + contextFilePath; //$NON-NLS-1$ //$NON-NLS-2$
			try
			{
				// getResource returns null when nothing is mapped at that path, in which case this
				// element is skipped; a badly formed path raises the MalformedURLException logged
				// below.
				URL url = servletContext.getResource(webInfResourcePath);
				if (url != null)
				{
					// When the URL's file path names an existing file or directory, it is
					// added as is. Otherwise the content is read from the URL and copied out
					// through writeStream.
					File resource = toFile(url);
					if (resource != null && (resource.isDirectory() || resource.isFile()))
					{
						files.add(resource);
					}
					else
					{
						// The stream is declared outside the try so the finally block can close it
						// whether the copy succeeds or fails.
						InputStream is = null;
						try
						{
							is = url.openStream();
							File tempFile = writeStream(contextFilePath, is);
							if (tempFile != null)
							{
								files.add(tempFile);
							}
						}
						catch (IOException e)
						{
							// cant get content via a url, possibly an external
							// URL that is relative to the servlet - WEB-Inf
							String webInfRealPath = servletContext.getRealPath(webInfResourcePath);
							// getRealPath returns null when the container cannot map the path to a
							// local file, and then nothing is added for this element.
							if (webInfRealPath != null)
							{
								File webInfResource = new File(webInfRealPath);
								if (webInfResource.isDirectory() || webInfResource.isFile())
								{
									files.add(webInfResource);
								}
							}
						}
						finally
						{
							if (is != null)
							{
								// An IOException from close escapes to the outer catch and is
								// logged, but a copy already added to the list stays there.
								is.close();
								is = null;
							}
						}
					}
				}
			}
			catch (MalformedURLException e)
			{
				logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
			}
			catch (IOException e)
			{
				logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
			}
		}
		
		// After the servlet-context paths, the same META-INF lookup as the embedded context runs,
		// so its result comes last in the list.
		try
		{
			String metaInfResourePath = "/META-INF/" + contextFilePath; //$NON-NLS-1$
	
			String filePath = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			File metaInfResoureDirectory = new File(filePath, metaInfResourePath);
			if (metaInfResoureDirectory.exists())
			{
				URL url = metaInfResoureDirectory.toURL();
		
				if (url != null)
				{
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
		for (String pathElement : getAugmentedSearchPath())
		{
			String webInfResourcePath = "/" + pathElement + "/" + contextFilePath; //$NON-NLS-1$ //$NON-NLS-2$
			try
			{
				// A null real path is logged and the element skipped; a non-null path is listed
				// without first checking that it exists.
				String path = servletContext.getRealPath(webInfResourcePath);
				if (path != null)
				{
					File resource = new File(path);
	
					URL url = resource.toURL();
	
					// The servlet-relative path is the naming prefix, so these resources keep
					// names such as "/WEB-INF/...".
					resources.addAll(FileUtils.listFileResources(url, webInfResourcePath));
				}
				else
				{
					logger.log(1000, BPELWebPackageDeploymentContext.class.getSimpleName() + ":Could not get the real path for the resource : " + webInfResourcePath);
				}
			}
			catch (MalformedURLException e)
			{
				logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
			}
			catch (IOException e)
			{
				logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
			}
		}
		
		// The working-directory lookup runs after every search-path element, even when those
		// lookups failed.
		String processMetaInfPath = "/META-INF/" + contextFilePath; //$NON-NLS-1$

		try
		{
			String path = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			if (path != null)
			{
				File resource = new File(path + processMetaInfPath);

				URL url = resource.toURL();

				resources.addAll(FileUtils.listFileResources(url, processMetaInfPath));
			}
			else
			{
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
		// This is the old faithful way of doing things
		String webInfResourcePath = "/" + WEB_INF + "/" + resourceName; //$NON-NLS-1$ //$NON-NLS-2$
		// Only WEB-INF is tried here, not the augmented search path.
		try
		{
			URL url = servletContext.getResource(webInfResourcePath);
			if (url != null)
			{
				resources.add(new ResourceItem(this, webInfResourcePath, url, servletContext));
			}
		}
		catch (MalformedURLException e)
		{
			logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
		}

		try
		{
			String metaInfResourePath = "/META-INF/" + resourceName; //$NON-NLS-1$
			// This is the web application's own /META-INF, separate from the process working
			// directory checked next.
			URL url = servletContext.getResource(metaInfResourePath);
			if (url != null)
			{
				resources.add(new ResourceItem(this, metaInfResourePath, url, servletContext));
			}
		}
		catch (MalformedURLException e)
		{
			logger.log(1000, "Serious Error in " + this.getClass().getSimpleName() + ": Failed to read a resources from " + webInfResourcePath, e);
		}

		try
		{
			String metaInfResourePath = "/META-INF/" + resourceName; //$NON-NLS-1$
	
			// As in the embedded context, a hit found through the working directory carries the
			// process context instead of the servlet context.
			String filePath = ClassLoaderUtil.getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
			File metaInfResoureDirectory = new File(filePath, metaInfResourePath);
			if (metaInfResoureDirectory.exists())
			{
				URL url = metaInfResoureDirectory.toURL();
		
				if (url != null)
				{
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

	/**
	 * Gets the augmented search path.
	 *
	 * @return the augmented search path
	 */
	protected List<String> getAugmentedSearchPath()
	{
		// WEB-INF is added to the list returned by getSearchPath only when missing, so ["lib"]
		// becomes ["lib", "WEB-INF"] while ["WEB-INF"] stays as it is and is never searched twice.
		List<String> seachPath = getSearchPath();

		// Always search in WEB-INF
		if (!seachPath.contains(WEB_INF))
			seachPath.add(WEB_INF);
	

		// The parent's entries come first and WEB-INF last, which sets the order in which the
		// finders add their matches.
		return seachPath;
	}
}
