package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.ant.jaxb.JaxbBuild;
import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.deployer.PreDeployer;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.classloader.ApplicationClassLoader;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.persistence.FileEntityPersister;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.namespace.QName;

public class ClassLoaderUtil
{
    /**
     * Default work folder, used when there is no configuration object or the configured path is
     * empty; unlike a configured relative path it is returned without the application home prefix,
     * so it resolves against the current directory when used as a file.
     */
    private static String defaultRuntimeWorkingFolder = "BPELProcesses/work";

    /**
     * Default deployment folder, returned unprefixed like the work folder default.
     */
    private static String defaultRuntimeDeploymentFolder = "BPELProcesses/deploy";

    /**
     * Default temp folder; the jar copy root and the transient folder are built under whatever
     * temp folder is resolved.
     */
    private static String defaultRuntimeTempFolder = "BPELProcesses/temp";

    /**
     * Subfolder of the temp folder that holds the per-load copies of process jars.
     */
    private static String defaultJarTempRelativeFolder = "ProcessTemp";

    /**
     * Subfolder of the temp folder returned by getBpelRuntimeTransientFolder.
     */
    private static String defaultJarTransientFolder = "Transient";

    private static Logger logger = Logger.getLogger(ClassLoaderUtil.class.getName());

    /**
     * Uses the working directory derived from the context's name and version; for example, name
     * "Order" and version "2" give the work folder followed by a separator and "Order_v2".
     */
    public static ClassLoader createClassLoader(IProcessContext processContext, ClassLoader parent)
    {
        File processDir = new File(getProcessWorkingDirectory(processContext));
        return createClassLoader(processContext, parent, processDir);
    }

    public static ClassLoader createClassLoader(IProcessContext processContext, ClassLoader parent, File workingDir)
    {
        List<URL> urlList = new ArrayList<URL>();

        // The classes directory is optional; when it is absent, nothing is added for it.
        File classesDir = new File(workingDir.getAbsolutePath() + File.separator + "classes");
        if (classesDir.exists())
        {
            try
            {
                urlList.add(classesDir.toURI().toURL());
            }
            catch (MalformedURLException e)
            {
                // the exception will never be thrown
            }
        }

        // May point to a temporary copy of lib rather than to lib itself; see getLibDirectory.
        File libDir = getLibDirectory(processContext, workingDir);

        if (libDir.exists())
        {
            File[] libraries = libDir.listFiles(new FileFilter()
            {

                @Override
                public boolean accept(File pathname)
                {
                    // The suffix match is case sensitive, so "util.JAR" is left out;
                    // subdirectories are not searched.
                    if (pathname.getName().endsWith(".jar"))
                    {
                        return true;
                    }
                    return false;
                }
            });
            // File.listFiles guarantees no order, so jar order inside the loader is whatever the
            // file system returns.
            for (int i = 0; i < libraries.length; i++)
            {
                File jarFile = libraries[i];
                try
                {
                    urlList.add(jarFile.toURI().toURL());
                    logger.log(300, jarFile.toURI().toURL() + " added to the class loader of "
                            + processContext.getProcessName() + ": version " + processContext.getProcessVersion());
                }
                catch (MalformedURLException ex)
                {
                    // the exception will never be thrown
                }
            }
        }

        URL[] classLoaderURLs = new URL[urlList.size()];
        for (int i = 0; i < urlList.size(); i++)
        {
            URL url = urlList.get(i);
            classLoaderURLs[i] = url;
        }

        String containerAppHome = PropertyRegistry.getApplicationHome();
        String bpelDataContext = containerAppHome + File.separator + FileEntityPersister.DATA_DIR + File.separator
                + ClassLoaderUtil.getWorkingFolderName(processContext.getProcessName(), processContext
                        .getProcessVersion());

        String bpelAutoGenClasses = bpelDataContext + File.separator
                + ApplicationClassLoader.getAutoGenClassesRelativePath();

        File classFolder = new File(bpelAutoGenClasses);
        // Created when missing, so the URL points at an existing directory before any classes are
        // generated into it.
        if (!classFolder.exists())
        {
            classFolder.mkdirs();
        }
        try
        {
            URL classFolderUrl = classFolder.toURI().toURL();
            urlList.add(classFolderUrl);
        }
        catch (MalformedURLException e)
        {
            // Only this folder's URL failure is logged; the loader is still built without it.
            logger.log(1000, "Error creating url for BPEL auto gen class folder");
        }

        ApplicationClassLoader classLoader = new ApplicationClassLoader(urlList.toArray(new URL[0]), parent);
        return classLoader;
    }

    /**
     * Returns null for a null context instead of throwing.
     */
    public static String getProcessWorkingDirectory(IProcessContext processContext)
    {
        if (processContext == null)
        {
            return null;
        }
        return getProcessWorkingDirectory(processContext.getProcessName(), processContext.getProcessVersion());
    }

    public static String getProcessWorkingDirectory(String processName, String processVersion)
    {
        return getBpelRuntimeWorkingFolder() + File.separator + getWorkingFolderName(processName, processVersion);
    }

    // Working directory of a process group, a folder named after the group name and version
    public static String getProcessGroupWorkingDirectory(String processGroupName, String version)
    {
        return getBpelRuntimeWorkingFolder() + File.separator + getWorkingFolderName(processGroupName, version);
    }

    /**
     * A non-empty configured directory wins. It is trimmed and, if relative, prefixed with the
     * application home; for example, " work " with home /opt/app gives /opt/app/work. With no
     * configuration object or an empty value, the relative default is returned unchanged.
     */
    public static String getBpelRuntimeWorkingFolder()
    {
        IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry
                .getPropertyConfigs("bpelRuntimeConfiguration");
        String workFolderConfig = defaultRuntimeWorkingFolder;
        if (rtConfig != null)
        {
            if (StringUtils.notEmpty(rtConfig.getWorkingDirectory()))
            {
                workFolderConfig = rtConfig.getWorkingDirectory().trim();
                File file = new File(workFolderConfig);
                if (!file.isAbsolute())
                {
                    String organHome = PropertyRegistry.getApplicationHome();
                    workFolderConfig = organHome + File.separator + workFolderConfig;
                }
            }
        }
        return workFolderConfig;
    }

    /**
     * Same resolution as the working folder, using the configured temp directory and the temp
     * default.
     */
    public static String getBpelRuntimeTempFolder()
    {
        IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry
                .getPropertyConfigs("bpelRuntimeConfiguration");
        String tempFolderConfig = defaultRuntimeTempFolder;
        if (rtConfig != null)
        {
            if (StringUtils.notEmpty(rtConfig.getTempDirectory()))
            {
                tempFolderConfig = rtConfig.getTempDirectory().trim();
                File file = new File(tempFolderConfig);
                if (!file.isAbsolute())
                {
                    String organHome = PropertyRegistry.getApplicationHome();
                    tempFolderConfig = organHome + File.separator + tempFolderConfig;
                }
            }
        }
        return tempFolderConfig;
    }

    /**
     * Same resolution as the working folder, using the configured deployment directory and the
     * deployment default.
     */
    public static String getBpelRuntimeDeploymentFolder()
    {
        IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry
                .getPropertyConfigs("bpelRuntimeConfiguration");
        String deploymentFolderConfig = defaultRuntimeDeploymentFolder;
        if (rtConfig != null)
        {
            if (StringUtils.notEmpty(rtConfig.getDeploymentDirectory()))
            {
                deploymentFolderConfig = rtConfig.getDeploymentDirectory().trim();
                File file = new File(deploymentFolderConfig);
                if (!file.isAbsolute())
                {
                    String organHome = PropertyRegistry.getApplicationHome();
                    deploymentFolderConfig = organHome + File.separator + deploymentFolderConfig;
                }
            }
        }
        return deploymentFolderConfig;
    }

    /**
     * Absolute path of the ProcessTemp subfolder, the root under which getLibDirectory makes its
     * per-load jar copies; getAbsolutePath resolves a relative temp folder against the current
     * directory.
     */
    public static String getBpelRuntimeJarTempRootFolder()
    {
        File file = new File(getBpelRuntimeTempFolder(), defaultJarTempRelativeFolder);
        return file.getAbsolutePath();
    }

    /**
     * Absolute path of the Transient subfolder of the resolved temp folder.
     */
    public static String getBpelRuntimeTransientFolder()
    {
        File file = new File(getBpelRuntimeTempFolder(), defaultJarTransientFolder);
        return file.getAbsolutePath();
    }

    /**
     * Adds the build classpath and compiler name held by PreDeployer when they are set; an empty
     * list or empty name leaves the JaxbBuild defaults. Any exception is logged and null is
     * returned, so callers must check for null.
     */
    public static JaxbBuild getJaxbBuild(String packageName, List<String> schemaPaths, String sourceFolder, String classFolder,
            String bindingFilesDirectory, boolean updateTypeMap)
    {
        try
        {
            JaxbBuild jaxbBuild = new JaxbBuild(packageName, schemaPaths, sourceFolder, classFolder,
                    bindingFilesDirectory, updateTypeMap);

            List<String> buildLibPath = PreDeployer.getBuildLibPath();

            if (buildLibPath != null && buildLibPath.size() > 0)
            {
                jaxbBuild.getCompilerClasspath().addAll(buildLibPath);
            }

            String compilerName = PreDeployer.getCompilerName();
            if (compilerName != null && compilerName.length() > 0)
            {
                jaxbBuild.setCompiler(compilerName);
            }

            return jaxbBuild;
        }
        catch (Exception e)
        {
            logger.log(1000, "Could not get JaxbBuild ", e);
        }
        return null;
    }

    /**
     * Same as the other overload, except the classpath entries and compiler name come from the
     * caller instead of PreDeployer; null or empty values are skipped.
     */
    public static JaxbBuild getJaxbBuild(String packageName, List<String> schemaPaths, String sourceFolder, String classFolder,
            String bindingFilesDirectory, boolean updateTypeMap, List<String> classPathEntries, String compilerName)
    {
        try
        {
            JaxbBuild jaxbBuild = new JaxbBuild(packageName, schemaPaths, sourceFolder, classFolder,
                    bindingFilesDirectory, updateTypeMap);
            if (classPathEntries != null && classPathEntries.size() > 0)
            {
                jaxbBuild.getCompilerClasspath().addAll(classPathEntries);
            }

            if (compilerName != null && compilerName.length() > 0)
            {
                jaxbBuild.setCompiler(compilerName);
            }
            return jaxbBuild;
        }
        catch (Exception e)
        {
            logger.log(1000, "Could not get JaxbBuild ", e);
        }
        return null;
    }


    public static String getWorkingFolderName(String processName, String processVersion)
    {
        return processName + "_v" + processVersion;
    }

    /**
     * Returns null when no runtime configuration is registered. Otherwise it returns the trimmed
     * "Bpel.Deploy.ScanInterval" property when present, or the string "60000"; the value is not
     * parsed here.
     */
    public static String getBpelDeploymentDirectoryScannerInterval()
    {
        IBpelRuntimeConfiguration rtConfig = (IBpelRuntimeConfiguration) PropertyRegistry
                .getPropertyConfigs("bpelRuntimeConfiguration");

        String scanInterval = null;
        if (rtConfig != null)
        {
            scanInterval = rtConfig.getProperty("Bpel.Deploy.ScanInterval");
            if (scanInterval != null)
            {
                scanInterval = scanInterval.trim();
            }
            else
            {
                scanInterval = "60000";
            }
        }

        return scanInterval;
    }

    /**
     * Tries the entity factory by QName first. If that yields nothing, it loads the descriptor's
     * type class for the QName through the context's class loader and creates it with its
     * no-argument constructor. An unknown entity, a missing class or a failed construction
     * surfaces only as the BPELRuntimeException below.
     */
    public static Object createNewInstance(QName qname, IProcessContext context) throws BPELRuntimeException
    {

        Object result = null;
        try
        {
            result = EntityFactory.getInstance().getEntityByName(qname);
        }
        catch (UnknownEntityException e)
        {
        }

        if (result == null)
        {
            // context is dereferenced only when the entity factory has no object for the QName, so
            // a null context works only for QNames the factory knows.
            String className = context.getDescriptor().getTypeClass(qname);
            if (StringUtils.notEmpty(className))
            {
                try
                {
                    result = context.getContextClassLoader().loadClass(className).newInstance();
                }
                catch (Throwable e)
                {
                    //Not much we can do ... 
                }
            }
        }

        if (result == null)
        {
            throw new BPELRuntimeException("Failed to find a java class for name " + qname);
        }
        return result;
    }

    /**
    * Get the libDir used to construct URL class loader.
    * If anti-jar locking is enabled, copy the jars from lib to processTemp dir,
    * and return the temp lib dir. 
    * 
    * @param processContext
    * @param workingDir
    * @return the library directory used to construct class loader 
    */
    private static File getLibDirectory(IProcessContext processContext, File workingDir)
    {
        File libDir = new File(workingDir.getAbsolutePath() + File.separator + "lib");

        if (isAntiJarLocking())
        {
            // Without a lib folder nothing is copied, and the nonexistent working lib path is
            // returned, which createClassLoader then skips.
            if (libDir.exists())
            {
                File jarTempRootDir = new File(getBpelRuntimeTempFolder(), defaultJarTempRelativeFolder);
                // Each call gets a new folder, for example "Order_v1.0_" followed by a random
                // UUID, so loaders from different calls never share copied jar files.
                String uniqueName = getWorkingFolderName(processContext.getProcessName(), processContext
                        .getProcessVersion())
                        + "_" + getSequenceId();
                File jarTempDir = new File(jarTempRootDir, uniqueName);
                try
                {
                    FileUtils.mkdir(jarTempDir);
                    FileUtils.copy(libDir, jarTempDir); // Copy all jars from process working directory.

                    // Reached only after a successful copy; on IOException libDir keeps the
                    // working lib path, so the loader reads the jars in place.
                    libDir = jarTempDir;//reset libDir
                }
                catch (IOException e)
                {
                    //If there is any exception to use the jar temp directory, 
                    //just back to use use working directory itself.
                    logger
                            .log(
                                    1000,
                                    "Could not copy working jars to temp directory when antiJarLocking is set to true. Default to use working directory itself.",
                                    e);
                }
            }
        }

        return libDir;
    }

    private static boolean isAntiJarLocking()
    {
        // Always enabled.
        return true;
    }

    /**
     * A random UUID keeps each copy folder name unique across calls and processes.
     */
    private static String getSequenceId()
    {
        return UUID.randomUUID().toString();
    }

}
