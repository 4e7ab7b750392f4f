package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.ant.jaxb.JaxbBuild;
import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.ant.AntBuildRunner;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLUtils;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;

/**
 * This deployer performs the pre deployment actions. When a new process archive is published to BPEL Runtime. It extracts 
 * the process archive in a temporary area. As a pre-deployment activity it scans the process archive and populates a 
 * structure representing the process archive. 
 * 
 * If there is XJC build configured it also runs the build.
 * After that, the extracted contents are moved to a working directory.
 * 
 *  <p> <b>Configuration parameters </b></p>
 *  <p>
 *	<b>compilerLibPath</b> The class path entries used for the XJC build.
 *	<b>compilerName</b> The compiler used for the XJC build.
 *	<b>includePARClasses</b>, <b>includePARLibs</b> Whether the PAR classes and libs are added to the build class path.
 */
public class PreDeployer implements IDeployer {

    /** PreDeployer Specific config names */

    // Deployer Name
    public static final String DEPLOYER_NAME = "PreDeployer";

    // temp directory
    public static final String CONFIG_TEMP_DIR = "tempDirectory";

    // build lib path - no default.
    // We are using to find XJC library
    public static final String CONFIG_COMPILER_LIB_PATH = "compilerLibPath";

    // compiler name used for the XJC build
    public static final String CONFIG_COMPILER_NAME = "compilerName";

    // include Par classes - true = include
    public static final String CONFIG_INCLUDE_PAR_CLASSES = "includePARClasses";

    // include Par libs - true = include
    public static final String CONFIG_INCLUDE_PAR_LIBS = "includePARLibs";

    // include Common libs - true = include
    public static final String CONFIG_INCLUDE_COMMON_LIBS = "includeCommonLibs";

    // package for the JAXB generated sources
    protected static final String CONFIG_SRC_GEN_PACKAGE_JAXB = "com.lorvemex.gen.jaxb.xsd";
	protected static final String CONST_DEFAULT_TEMP_DIR_PART = "MJ-Bpel-Deploy";

    /* Logger */
    private static Logger logger = Logger.getLogger(PreDeployer.class.getName());

    /**
     * this is utility method, which gets the built lib path (to build XJC) for
     * the current deployer
     * 
     * @return
     */
    public static List<String> getBuildLibPath() {
        // Returns a new, mutable list, so callers may append to it. Null means there is no
        // PreDeployer config or compilerLibPath is empty.
        IDeploymentConfiguration config = getPreDeployerConfig();
        if (config != null) {
            String compilerLibPathConfig = config
                    .getProperty(CONFIG_COMPILER_LIB_PATH);
            if (StringUtils.notEmpty(compilerLibPathConfig)) {
                // Entries are split on the platform path separator. For example, "a.jar:b.jar"
                // gives two entries on Unix.
                String[] pathEntries = StringUtils.splitString(
                        compilerLibPathConfig, File.pathSeparator);
				List<String> result = new ArrayList<String>();
				result.addAll(Arrays.asList(pathEntries));
                return result;
            }
        }
        return null;
    }

    /**
     * this is utility method, which gets the build tool name (to build XJC) for
     * the current deployer
     * 
     * @return
     */
    public static String getCompilerName() {
        // Null when there is no PreDeployer config or compilerName is unset.
        IDeploymentConfiguration config = getPreDeployerConfig();
        if (config != null) {
            return config.getProperty(CONFIG_COMPILER_NAME);
        }
        return null;
    }

    public static IDeploymentConfiguration getPreDeployerConfig() {
        // The registry must hold an IBpelRuntimeConfiguration under "bpelRuntimeConfiguration", or
        // the cast fails. A null configuration set gives a null result, which every caller here
        // treats as having no settings.
        IBpelRuntimeConfiguration bpelRuntimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry
                .getPropertyConfigs("bpelRuntimeConfiguration");
        if (bpelRuntimeConfiguration.getDeploymentConfigurations() != null) {
            IDeploymentConfiguration deploymentConfiguration = bpelRuntimeConfiguration
                    .getDeploymentConfigurations().getDeploymentConfiguration(
                            PreDeployer.DEPLOYER_NAME);
            return deploymentConfiguration;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.deployer.IDeployer#deploy(com.lorvemex.bpel.rt.deployer
     * .DeploymentContext,
     * com.lorvemex.bpel.rt.config.IDeploymentConfiguration)
     */
    @Override
    public void deploy(DeploymentContext deploymentContext,
            IDeploymentConfiguration deploymentConfiguration)
            throws DeploymentException {

        // DEPLOY and UPDATE share one path. The type is read again only in the single-process
        // branch, to decide whether an existing working directory may be overwritten.
        switch (deploymentContext.getDeploymentType()) {
        case DEPLOY:
        case UPDATE: {
            doDepoly(deploymentContext, deploymentConfiguration);
            break;
        }
        case REMOVE: {
            doUnDepoly(deploymentContext, deploymentConfiguration);
            break;
        }
        default: {
            throw new DeploymentException("Unknown deployment type: "
                    + deploymentContext.getDeploymentType());
        }
        }

    }

    /**
     * This is the core of pre-deployment. The activities in this method are 1.
     * Unzip the PAR in to a temp directory and create a IProcessArchive object
     * with the deployed process 2. Execute the XJCBuild script to generate
     * classes 3. ProcessDescriptor marshalling (saving) 4. Move
     * (persisting) the process archive in the current runtime state to the
     * working directory.
     * 
     * @param deploymentContext
     * @param deploymentConfiguration
     * @throws DeploymentException
     */
    private void doDepoly(DeploymentContext deploymentContext,
            IDeploymentConfiguration deploymentConfiguration)
            throws DeploymentException {

        // Step 0: Context validations and pick from context
        if (deploymentContext.getProcessArchive() == null) {

            // Step 0.1: Extract the PAR archive in a temporary directory
            ParExtractor parExtractor = new ParExtractor();
            // Extraction runs only when the context holds no archive yet, so a caller that scanned
            // beforehand skips the unzip.
            parExtractor.deploy(deploymentContext, deploymentConfiguration);
        }

        IProcessArchive processArchive = deploymentContext.getProcessArchive();
        if (processArchive == null) {
            // this should never be the case
            throw new DeploymentException(
                    "Process archive extraction to temporary directory failed.");
        }
        // extracted temp directory
        File tempExtractDir = deploymentContext.getTempParExplodedDirectory();

        // Step 1: Validate Deployment for multi process or single process
        if (processArchive.isMultiProcessDeployment()) {

            // this is multi process
            IProcessDescriptors processDescriptors = processArchive
                    .getProcessDescriptors();
            // A group must hold exactly one descriptor. The get(0) calls below rely on this.
            if (processDescriptors.getProcessDescriptor().size() < 1) {
                throw new DeploymentException(
                        "A process groupd must have at least one process");
            }
            if (processDescriptors.getProcessDescriptor().size() > 1) {
                throw new DeploymentException(
                        "Currently we dont support multiple processes in process groups");
            }

            // Step Second: Loop through each process and perform type mapping
            for (IProcessDescriptor processDescriptor : processDescriptors
                    .getProcessDescriptor()) {
                // Type mapping runs before the descriptors are saved, because the build is handed
                // the descriptor. The file written next then carries its state after the build.
                processTypeMapping(tempExtractDir, processArchive,
                        processDescriptor);
            }

            // Step Third: Marshal the process descriptors
            saveProcessDescriptors(processArchive.getProcessDescriptors(),
                    processArchive.getProcessDescriptorURL());

            // we have to find some unique name. The process id
            String workingDirName = ClassLoaderUtil
                    .getProcessWorkingDirectory(
                            processDescriptors.getProcessDescriptor().get(0)
                                    .getProcessName(),
                            processDescriptors.getProcessDescriptor().get(0)
                                    .getProcessVersion());
            // The name built from process name and version must resolve inside the runtime working
            // folder. This branch copies straight into that folder, with no temp staging and no
            // check for an existing deployment.
            checkInsideDirectory(
                    ClassLoaderUtil.getBpelRuntimeWorkingFolder(),
                    workingDirName, false);

            // Copy everything to system working directory as a place holder for
            // all later operation before we add this to the respective service
            // contexts
            File deploymentDir = createAndPopulateTmpDeploymentDirectory(
                    workingDirName, tempExtractDir);

            // Set the final temp directory to later contexts to use
            deploymentContext.setWorkingDirectory(deploymentDir);
            // In this branch only the descriptors field is set on the context, and the working
            // directory is the copy just made.
            deploymentContext.setProcessDescriptors(processDescriptors);

        } else {
            // this is a single process deployment
            IProcessDescriptor processDescriptor = processArchive
                    .getProcessDescriptor();

            // Step Second: Do process type mapping
            processTypeMapping(tempExtractDir, processArchive, processDescriptor);

            // modify the process descriptor
            saveProcessDescriptor(processArchive.getProcessDescriptor(),
                    processArchive.getProcessDescriptorURL());

            // This is the final working directory name. It is used for the overwrite check and as
            // the context's working directory.
            String workingDirName = ClassLoaderUtil.getProcessWorkingDirectory(
                    processDescriptor.getProcessName(),
                    processDescriptor.getProcessVersion());

            // we have to find some unique name. The process id
            String deploymentTempDir = ClassLoaderUtil
                    .getBpelRuntimeTempFolder()
                    + File.separator
                    + ClassLoaderUtil.getWorkingFolderName(
                            processDescriptor.getProcessName(),
                            processDescriptor.getProcessVersion());
            // The staging copy lives under the temp folder, named from process name and version,
            // and must resolve inside that folder.
            checkInsideDirectory(ClassLoaderUtil.getBpelRuntimeTempFolder(),
                    deploymentTempDir, false);

            // Copy everything to system working directory as a place holder for
            // all later operation before we add this to the respective service
            // contexts
            createAndPopulateTmpDeploymentDirectory(deploymentTempDir,
                    tempExtractDir);
            
            // we are moving from temp to final working directory
            String runtimeWorkingDirectory = ClassLoaderUtil
                    .getBpelRuntimeWorkingFolder();
            // The final directory must also resolve inside the runtime working folder before
            // anything is moved there.
            checkInsideDirectory(runtimeWorkingDirectory, workingDirName, false);
            
            // If this is re-deployment, DeploymentType will be UPDATE. Otherwise, it is DEPLOY
            boolean overwrite = (deploymentContext.getDeploymentType() == DeploymentContext.DeploymentType.UPDATE);
            // For DEPLOY, an existing working directory aborts the deployment. For UPDATE, it is
            // deleted first.
            moveProcessDefinitionDirFromTempToWorkingDirectory(deploymentTempDir,
                    runtimeWorkingDirectory, workingDirName,overwrite);

            // Prepare the context for later use
            deploymentContext.setWorkingDirectory(new File(workingDirName));
            deploymentContext.setProcessDescriptor(processDescriptor);
        }
    }

    /**
     * Removes the deployed artifacts from the Working directory.
     * 
     * @param deploymentContext
     * @param deploymentConfiguration
     * @throws DeploymentException
     */
    private void doUnDepoly(DeploymentContext deploymentContext,
            IDeploymentConfiguration deploymentConfiguration)
            throws DeploymentException {

        File workDir = deploymentContext.getWorkingDirectory();
        // Undeploy takes two calls. With no descriptor in the context, this call only scans the
        // working directory and fills the context. A later call, once a descriptor is present,
        // deletes the directory.
        if (deploymentContext.getProcessDescriptor() == null
                && deploymentContext.getProcessDescriptors() == null) {
            readProcessDescriptors(workDir, deploymentContext);
        } else {
            removeWorkingDirectory(workDir, deploymentContext);
        }
    }

    /**
     * @param workDir
     * @param deploymentContext
     * @throws DeploymentException
     */
    private void removeWorkingDirectory(File workDir,
            DeploymentContext deploymentContext) throws DeploymentException {
        try {
            FileUtils.delete(workDir);
        } catch (IOException ex) {
            throw new DeploymentException(ex);
        }
    }

    /**
     * @param workDir
     * @param deploymentContext
     * @throws DeploymentException
     */
    private void readProcessDescriptors(File workDir,
            DeploymentContext deploymentContext) throws DeploymentException {
        // A null working directory reaches this check and is reported here, not as a
        // NullPointerException.
        if (workDir == null || !workDir.exists()) {
            throw new DeploymentException(
                    "Working directory does not exist to un-deploy:" + workDir);
        }

        if (!workDir.isDirectory()) {
            throw new DeploymentException(
                    "Working directory supplied is not a regular directory to un-deploy:"
                            + workDir);
        }

        // Scanning the deployed directory restores the archive and its descriptor. Only one of the
        // two descriptor fields is non-null, depending on the root of the descriptor file.
        IProcessArchive processArchive = new ProcessArchive();
        try {
            processArchive.scan(workDir.getAbsolutePath());
            deploymentContext.setProcessArchive(processArchive);
            deploymentContext.setProcessDescriptor(processArchive
                    .getProcessDescriptor());
            deploymentContext.setProcessDescriptors(processArchive
                    .getProcessDescriptors());
        } catch (IOException e) {
            // The IOException is not attached, so only the path appears in the failure.
            throw new DeploymentException(
                    "Error while scanning process archive:" + workDir.getPath());
        }

    }

    /**
     * This is to publish contents from a temp area to the application's
     * persisted state area. So that the temp contents can be erased.
     * 
     * @param deploymentTempDir
     * @param workingDirectory
     * @param workingDirName
     * @param overwrite
     * @throws DeploymentException
     */
    private void moveProcessDefinitionDirFromTempToWorkingDirectory(
            String deploymentTempDir, String workingDirectory,
            String workingDirName, boolean overwrite) throws DeploymentException {

        try {
            File workingDir = new File(workingDirName);

            // The existence check uses workingDirName as given. The overwrite flag decides between
            // failing and deleting the old contents.
            if (workingDir.exists()) {
                // Already Deployed
                if (!overwrite) {
                    throw new DeploymentException(
                            "Process already deployed in the working folder:"
                                    + workingDirName);
                } else {
                    String message = "Process already deployed in the working folder, Overwriting the contents. This may lead to unpredictable behavior if libraries and files from previous deployment exist in the directory.";

                    logger.log(800,message + workingDirName);
                    // The old deployment is removed completely before the move, so no file from it
                    // survives an UPDATE.
                    FileUtils.delete(workingDir);
                }
            }
            File toDir = new File(workingDirectory);
            File tmpDir = new File(deploymentTempDir);
            FileUtils.move(toDir, tmpDir);
        } catch (IOException e) {
            throw new DeploymentException(e);
        }

    }

    /**
     * This is to prepare the deployed artifacts (extracted contents of the PAR
     * file and persist the artifacts). THIS IS THE ONLY POINT WHERE ALL
     * DEPLOYED ARTIFACTS CAN ALSO BE MODIFIED WITHOUT AFFECTING THE ORIGINAL
     * PAR (and hence parSignature) file.
     * 
     * @param deploymentTmpDirName
     * @param tempExtractDir
     * @throws DeploymentException
     */
    private File createAndPopulateTmpDeploymentDirectory(
            String deploymentTmpDirName, File tempExtractDir)
            throws DeploymentException {
        File deploymentTmpDir = new File(deploymentTmpDirName);

        logger.log(300,"Creating temp directory to deploy the process archive at :"
                + deploymentTmpDir.getAbsolutePath());
        deploymentTmpDir.mkdirs();
        try {
            // Copying rather than moving leaves the extracted tree in place. The staged copy can
            // then be altered without touching the source archive.
            FileUtils.copy(tempExtractDir, deploymentTmpDir);
            return deploymentTmpDir;

        } catch (IOException e) {
            throw new DeploymentException("Error in copying directory.");
        }
    }

    /**
     * This method saves the process descriptor
     * 
     * @throws DeploymentException
     * 
     */
    private void saveProcessDescriptor(IProcessDescriptor processDescriptor,
            URL descriptorURL) throws DeploymentException {

        try {
            // Only the file part of the URL is used, so the descriptor URL must be a file: URL.
            // The file is overwritten in place with the platform default charset. In the
            // single-process path this is the descriptor inside the extracted tree, written before
            // that tree is copied.
            String XML = XMLSerializerUtil.getInstance().getXML(
                    processDescriptor);
            FileWriter writer = new FileWriter(descriptorURL.getFile());
            try {
                writer.write(XML);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // The cause is logged but not attached to the thrown exception, so only the log holds
            // its message.
            logger.log(1000,PreDeployer.class.getName() + ": "
                    + e.getMessage());
            throw new DeploymentException("Error in saving descriptor "
                    + "." + descriptorURL);
        } catch (XMLSerializationException e) {
            logger.log(1000,PreDeployer.class.getName() + ": "
                    + e.getMessage());
            throw new DeploymentException("Error in saving descriptor "
                    + "." + descriptorURL);
        }
    }

    /**
     * This method saves the process descriptors
     * 
     * @throws DeploymentException
     * 
     */
    private void saveProcessDescriptors(
            IProcessDescriptors processDescriptors, URL descriptorURL)
            throws DeploymentException {

        try {
            // This is the same write path as saveProcessDescriptor, used for the root of a
            // multi-process group.
            String XML = XMLSerializerUtil.getInstance().getXML(
                    processDescriptors);
            FileWriter writer = new FileWriter(descriptorURL.getFile());
            try {
                writer.write(XML);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            logger.log(1000,PreDeployer.class.getName() + ": "
                    + e.getMessage());
            throw new DeploymentException("Error in saving descriptor "
                    + "." + descriptorURL);
        } catch (XMLSerializationException e) {
            logger.log(1000,PreDeployer.class.getName() + ": "
                    + e.getMessage());
            throw new DeploymentException("Error in saving descriptor "
                    + "." + descriptorURL);
        }
    }

    /**
     * This method builds the process archive
     * 
     * @param tempExtractDir
     * @param processArchive
     * @param processDescriptor
     * @throws DeploymentException
     */
    @SuppressWarnings("unused")
	private void processTypeMapping(File tempExtractDir,
            IProcessArchive processArchive, IProcessDescriptor processDescriptor)
            throws DeploymentException {

        // Step 1 : XJC
        String[] xsds = new String[] {};
        
        // A null at any level, or an empty schema list, means no XJC build, and the method does
        // nothing.
        if (processDescriptor.getXJCConfigs() != null
                && processDescriptor.getXJCConfigs()
                        .getSchemaFile() != null
                && processDescriptor.getXJCConfigs().getSchemaFile()
                        .size() > 0) {
            // toArray with the empty array allocates a new array of the list's size. For example,
            // two schema files give length 2.
            xsds = processDescriptor.getXJCConfigs()
                    .getSchemaFile().toArray(xsds);
        }

        if (xsds.length > 0) {

            // Generated sources, compiled classes and libs go into fixed subfolders of the
            // extracted tree, so they travel with it into the working directory.
            String sourceFolder = tempExtractDir.getAbsolutePath()
                    + File.separator + "gen-src";
            String classFolder = tempExtractDir.getAbsolutePath()
                    + File.separator + "classes";
            String libsFolder = tempExtractDir.getAbsolutePath()
                    + File.separator + "lib";
            String definitionDir = tempExtractDir + File.separator
                    + processDescriptor.getDefinitionLocation();
            // The base itself is allowed because the definition location may resolve to the
            // extract root, for example an empty location or ".".
            checkInsideDirectory(tempExtractDir.getAbsolutePath(),
                    definitionDir, true);

            List<String> xsdFilePaths = new ArrayList<String>();
            for (int i = 0; i < xsds.length; i++) {
                String xsdFile = xsds[i];
                // Each schema name is resolved against the definition directory and must stay
                // inside the extract root. With a definition directory of "def", "../x.xsd" is
                // still accepted, because it lands under the root.
                String xsdFilePath = definitionDir + File.separator + xsdFile;
                checkInsideDirectory(tempExtractDir.getAbsolutePath(),
                        xsdFilePath, false);
                xsdFilePaths.add(xsdFilePath);
            }

            try {
                // The list from getBuildLibPath is new on each call, so appending the PAR folders
                // does not alter the configuration.
                List<String> classPath = getBuildLibPath();
                if (classPath == null) {
                    classPath = new ArrayList<String>();
                }
                appendToClassPath(classPath, classFolder, libsFolder);

                JaxbBuild jaxbBuild = ClassLoaderUtil.getJaxbBuild(null,
                        xsdFilePaths, sourceFolder, classFolder,
                        definitionDir, true, classPath, getCompilerName());

                jaxbBuild.setProcessDescriptor(processDescriptor);
                AntBuildRunner runner = new AntBuildRunner(jaxbBuild);
                runner.runBuild();
            } catch (BuildException e) {
                // BuildException is caught first so that it gets the schema hint. Ant's
                // BuildException is a RuntimeException, so placing it after the Exception catch
                // would not compile.
                logger.log(1000,"Error in running JaxbBuild. Please check the schema referenced in WSDL(s) : "
                                + e.getMessage());
                throw new DeploymentException(
                        "Error in running JaxbBuild. Please check the schema referenced in WSDL(s) ",
                        e);
            } catch (Exception e) {
                logger.log(1000, "Error in running JaxbBuild. "
                        + e.getMessage());
                throw new DeploymentException(
                        "Error in running JaxbBuild.", e);
            } catch (Throwable e) {
                // Errors are wrapped too, so any failure of the build leaves this method as a
                // DeploymentException.
                logger.log(1000, "Error in running JaxbBuild. "
                        + e.getMessage());
                throw new DeploymentException(
                        "Error in running JaxbBuild.", e);
            }
        }
    }

    /**
     * This is used to append classes and container libraries to the current
     * class path that we pass to build script for compilation
     * 
     * @param currentSet
     * @param classFolder
     * @param libFolder
     */
    private void appendToClassPath(List<String> currentSet,
            String classFolder, String libFolder) {
        // With no config, neither folder is added. Each flag counts as false when unset.
        IDeploymentConfiguration config = getPreDeployerConfig();
        if (config != null) {
            // single check on class includes
            if (getBooleanProperty(config, CONFIG_INCLUDE_PAR_CLASSES)) {
                currentSet.add(classFolder);
            }

            // check on lib list includes
            if (getBooleanProperty(config, CONFIG_INCLUDE_PAR_LIBS)) {
                currentSet.add(libFolder);
            }
        }
    }

    /**
     * Ensures that the given path lies within the given base directory.
     * 
     * @param baseDirectory
     * @param path
     * @param allowBase whether the base directory itself is accepted
     * @throws DeploymentException
     */
    private static void checkInsideDirectory(String baseDirectory, String path,
            boolean allowBase) throws DeploymentException {
        try {
            // Canonical paths resolve "..", "." and symbolic links before the comparison. A path
            // like "base/a/../../etc" is judged by where it really lands.
            String basePath = new File(baseDirectory).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling that shares the prefix from passing. For
            // example, base "/w/app" must not accept "/w/app2".
            String basePrefix = basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator;
            // The length check excludes the base itself. The base is accepted only when allowBase
            // is true.
            boolean inside = targetPath.startsWith(basePrefix)
                    && targetPath.length() > basePrefix.length();
            if (!inside && !(allowBase && targetPath.equals(basePath))) {
                throw new DeploymentException("Path is outside of directory "
                        + baseDirectory + ": " + path);
            }
        } catch (IOException e) {
            // A path that cannot be canonicalised is rejected, as if it lay outside the base.
            throw new DeploymentException("Can not resolve path: " + path, e);
        }
    }

    private boolean getBooleanProperty(IDeploymentConfiguration config,
            String propertyId) {
        String value = config.getProperty(propertyId);
        // A missing or empty value counts as false.
        return StringUtils.notEmpty(value) ? XMLUtils.parseBoolean(value)
                : false;
    }
}
