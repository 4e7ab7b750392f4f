package com.lorvemex.core.utilities;

import com.lorvemex.core.IModuleContext;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.bpel.packaging.ITypeMapping;
import com.lorvemex.core.bpel.packaging.ProcessDescriptor;
import com.lorvemex.core.bpel.packaging.ProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.IJavaClassCollection;
import com.lorvemex.core.factories.ListFilterFactory;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.jaxb.JAXBClassCollection;
import com.lorvemex.core.xml.JAXBContextCache;
import com.lorvemex.core.xml.XMLBindContext;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * Sets up the platform's configuration and the packages of modules.
 * <p>
 * <b>Configuration documents.</b> The resource {@value #CONFIG_INDEX} lists them, one a line:
 * <code>registry name = file name, JAXB class of the root element</code>. Each file is read from
 * the <code>config</code> folder of the application home if it is there, else from the class path
 * (the defaults), and registered in {@link PropertyRegistry} under its name.
 * <p>
 * <b>Module packages.</b> A module's JAXB context holds the platform's classes, the classes named
 * by the core property {@value #MODULE_JAXB_CLASSES} (comma-separated, loaded through the module's
 * class loader, e.g. the module's context class) and the type mappings of the module's process
 * descriptor(s).
 */
public final class PackageDeployerUtil {

    /** The resource listing the configuration documents. */
    public static final String CONFIG_INDEX = "configDocuments.properties";

    /** Folder of the application home whose files replace the default documents. */
    public static final String CONFIG_FOLDER = "config";

    /** Core property: the classes that every module's JAXB context holds besides the platform's. */
    public static final String MODULE_JAXB_CLASSES = "Module.JaxbClasses";

    private static final Logger logger = Logger.getLogger(PackageDeployerUtil.class);

    private PackageDeployerUtil() {
    }

    /**
     * Reads the configuration documents and registers them.
     *
     * @param reload false keeps a document already registered under its name (e.g. one an
     *            embedding application registered), true reads every document again
     * @param strict true makes a document that cannot be read fail with an IllegalStateException;
     *            false logs it and goes on
     */
    public static void registerPackages(boolean reload, boolean strict) {
        Properties index = new Properties();
        try (InputStream in = locate(CONFIG_INDEX).openStream()) {
            index.load(in);
        }
        catch (IOException e) {
            fail(strict, "Cannot read the list of configuration documents " + CONFIG_INDEX, e);
            return;
        }
        for (String name : index.stringPropertyNames()) {
            if (!reload && PropertyRegistry.getPropertyConfigs(name) != null) {
                continue;
            }
            String[] entry = StringUtils.splitString(index.getProperty(name), ",");
            try {
                if (entry.length != 2) {
                    throw new IllegalArgumentException("expected 'file, class' but found '" + index.getProperty(name) + "'");
                }
                URL url = locate(entry[0]);
                Object document = JAXBContext.newInstance(Class.forName(entry[1], true, loader())).createUnmarshaller().unmarshal(url);
                if (document instanceof JAXBElement) {
                    document = ((JAXBElement<?>) document).getValue();
                }
                PropertyRegistry.registerPropertyConfigs(name, document);
                logger.log(800, "Registered " + name + " from " + url);
            }
            catch (Exception | LinkageError e) {
                fail(strict, "Cannot register the configuration " + name, e);
            }
        }
    }

    /**
     * Sets up the packages of the current module (the module context pushed on this thread): its
     * JAXB context is made from the platform's classes, the module JAXB classes and the type
     * mappings of the process descriptor(s) found through the deployment context, loaded by the
     * deployment context's class loader, and replaces the module's XML binding.
     *
     * @param contextName names the module in messages
     * @param deploymentContext reads the module's resources
     * @throws DeploymentException when no module context is pushed or the JAXB context cannot be
     *             made
     */
    public static void processPackages(String contextName, IPackageDeploymentContext deploymentContext) throws DeploymentException {
        IModuleContext module = ModuleContext.getCurrentModuleContext();
        if (module == null) {
            throw new DeploymentException(contextName + ": no module context to process the packages of");
        }
        logger.log(600, contextName + ": processing packages (" + deploymentContext.getDeploymentHandlerModes() + ")");
        ClassLoader classLoader = deploymentContext.getClassLoader() != null ? deploymentContext.getClassLoader() : loader();
        ModuleClasses moduleClasses = new ModuleClasses(classLoader);
        for (IFileResource resource : deploymentContext.getFileResources(ProcessDescriptor.FILE_NAME)) {
            moduleClasses.addTypeMappings(contextName, resource);
        }
        try {
            JAXBContext context = JAXBContextCache.createContext(classLoader, new IJavaClassCollection[] {EntityFactory.getInstance(),
                    ListFilterFactory.getInstance(), JAXBClassCollection.getInstance(), moduleClasses});
            if (module.getXmlBindContext() != null && module.getXmlBindContext().getJaxbContext() == context) {
                logger.log(900, contextName + ": the module adds no JAXB classes to the platform's; check the core property " + MODULE_JAXB_CLASSES);
            }
            module.setXmlBindContext(new XMLBindContext(context));
        }
        catch (JAXBException e) {
            throw new DeploymentException(contextName + ": cannot make the JAXB context of the module", e);
        }
    }

    /**
     * The JAXB classes of a module: the module JAXB classes and the classes of the descriptors'
     * type mappings.
     */
    private static class ModuleClasses implements IJavaClassCollection {

        private final ClassLoader classLoader;

        private final Set<String> classNames = new LinkedHashSet<String>();

        private final List<IJaxbClassInfo> infos = new ArrayList<IJaxbClassInfo>();

        ModuleClasses(ClassLoader classLoader) {
            this.classLoader = classLoader;
            for (String className : StringUtils.splitString(PropertyRegistry.getCoreConfigs().getProperty(MODULE_JAXB_CLASSES), ",")) {
                classNames.add(className);
            }
        }

        void addTypeMappings(String contextName, IFileResource resource) throws DeploymentException {
            Object document;
            try (InputStream in = resource.getInputStream()) {
                document = JAXBContext.newInstance(ProcessDescriptor.class, ProcessDescriptors.class).createUnmarshaller().unmarshal(in);
            }
            catch (IOException | JAXBException e) {
                throw new DeploymentException(contextName + ": cannot read " + resource.getPath(), e);
            }
            List<IProcessDescriptor> descriptors = new ArrayList<IProcessDescriptor>();
            if (document instanceof IProcessDescriptors) {
                descriptors.addAll(((IProcessDescriptors) document).getProcessDescriptor());
            }
            else if (document instanceof IProcessDescriptor) {
                descriptors.add((IProcessDescriptor) document);
            }
            for (IProcessDescriptor descriptor : descriptors) {
                for (ITypeMapping mapping : descriptor.getTypeMappings()) {
                    infos.add(new TypeMappingInfo(mapping, classLoader));
                }
            }
        }

        public List<String> getClassNames() {
            return new ArrayList<String>(classNames);
        }

        public List<Class<?>> getClasses() {
            List<Class<?>> classes = new ArrayList<Class<?>>();
            for (String className : classNames) {
                try {
                    classes.add(Class.forName(className, false, classLoader));
                }
                catch (ClassNotFoundException | LinkageError e) {
                    logger.log(1000, "Cannot load the module JAXB class " + className, e);
                }
            }
            return classes;
        }

        public List<String> getPackageNames() {
            List<String> packageNames = new ArrayList<String>();
            for (String className : classNames) {
                packageNames.add(className.substring(0, className.lastIndexOf('.')));
            }
            return packageNames;
        }

        public List<IJaxbClassInfo> getJaxbClassInfos() {
            return infos;
        }
    }

    /**
     * A type mapping as a JAXB class: bound to its element name, and to its schema type when one
     * is given.
     */
    private static class TypeMappingInfo implements IJaxbClassInfo {

        private final ITypeMapping mapping;

        private final ClassLoader classLoader;

        private Class<?> loadedClass;

        TypeMappingInfo(ITypeMapping mapping, ClassLoader classLoader) {
            this.mapping = mapping;
            this.classLoader = classLoader;
        }

        public String getClassName() {
            return mapping.getTypeClass();
        }

        public boolean hasClass() {
            return loadedClass != null;
        }

        public Class<?> loadClass() throws JAXBException {
            if (loadedClass == null) {
                try {
                    loadedClass = Class.forName(mapping.getTypeClass(), false, classLoader);
                }
                catch (ClassNotFoundException | LinkageError e) {
                    throw new JAXBException("Cannot load the mapped class " + mapping.getTypeClass(), e);
                }
            }
            return loadedClass;
        }

        public QName getElementName() {
            return new QName(namespace(mapping.getTypeNamespace()), mapping.getTypeName());
        }

        public QName getTypeName() {
            if (mapping.getSchemaTypeName() != null) {
                return new QName(namespace(mapping.getSchemaTypeNamespace()), mapping.getSchemaTypeName());
            }
            return getElementName();
        }

        private static String namespace(String namespace) {
            return namespace != null ? namespace : "";
        }
    }

    /**
     * Finds a configuration file: in the config folder of the application home, else on the class
     * path.
     */
    private static URL locate(String fileName) throws IOException {
        File file = new File(new File(PropertyRegistry.getApplicationHome(), CONFIG_FOLDER), fileName);
        if (file.isFile()) {
            return file.toURI().toURL();
        }
        URL url = loader().getResource(fileName);
        if (url == null) {
            throw new FileNotFoundException(fileName + " is neither in " + file.getParent() + " nor on the class path");
        }
        return url;
    }

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : PackageDeployerUtil.class.getClassLoader();
    }

    private static void fail(boolean strict, String message, Throwable cause) {
        if (strict) {
            throw new IllegalStateException(message, cause);
        }
        logger.log(1000, message, cause);
    }
}
