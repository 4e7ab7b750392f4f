package com.lorvemex.coreUI.deployment;

import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Package deployment context of a module whose resources are found through its class loader,
 * under each folder of the search path ("" when the path is empty). Subclasses change where
 * resources are found by overriding {@link #findFiles}, {@link #findFileResources} and
 * {@link #findResources}.
 */
public class CoreUIPackageDeploymentContext implements IPackageDeploymentContext {

    private static final Logger logger = Logger.getLogger(CoreUIPackageDeploymentContext.class);

    private final String contextName;

    private final ClassLoader classLoader;

    private final List<String> searchPath = new ArrayList<String>();

    private Set<String> deploymentHandlerModes = new HashSet<String>();

    private File streamFolder;

    /**
     * A resource found for a module.
     */
    public static class ResourceItem {

        private final Object reader;

        private final String path;

        private final URL url;

        private final Object owner;

        /**
         * @param reader the reader that found the resource
         * @param path the path the resource was found under
         * @param url where the resource is
         * @param owner the object the resource belongs to (e.g. a process or servlet context)
         */
        public ResourceItem(Object reader, String path, URL url, Object owner) {
            this.reader = reader;
            this.path = path;
            this.url = url;
            this.owner = owner;
        }

        /** Returns the reader that found the resource. */
        public Object getReader() {
            return reader;
        }

        /** Returns the path the resource was found under. */
        public String getPath() {
            return path;
        }

        /** Returns where the resource is. */
        public URL getURL() {
            return url;
        }

        /** Returns the object the resource belongs to. */
        public Object getOwner() {
            return owner;
        }
    }

    /**
     * @param contextName the name of the module
     * @param classLoader the module's class loader, or null for the platform's
     */
    public CoreUIPackageDeploymentContext(String contextName, ClassLoader classLoader) {
        this.contextName = contextName;
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setDeploymentHandlerModes(Set<String> modes) {
        this.deploymentHandlerModes = modes;
    }

    public Set<String> getDeploymentHandlerModes() {
        return deploymentHandlerModes;
    }

    /**
     * Returns the live list of folders searched for resources.
     */
    protected List<String> getSearchPath() {
        return searchPath;
    }

    /**
     * Returns the entities of the package that are added to the user's home.
     */
    public Collection<IEntityKey> entitiesToAddToHome(IPackage packageConfig) {
        Collection<IEntityKey> keys = new ArrayList<IEntityKey>();
        if (packageConfig.getHomeEntities() != null) {
            keys.addAll(packageConfig.getHomeEntities());
        }
        return keys;
    }

    public Collection<URL> getResources(String name) {
        Collection<ResourceItem> items = new ArrayList<ResourceItem>();
        findResources(items, name);
        Collection<URL> urls = new ArrayList<URL>();
        for (ResourceItem item : items) {
            urls.add(item.getURL());
        }
        return urls;
    }

    public Collection<File> getFiles(String path) {
        Collection<File> files = new ArrayList<File>();
        findFiles(files, path);
        return files;
    }

    public Collection<IFileResource> getFileResources(String path) {
        Collection<IFileResource> resources = new ArrayList<IFileResource>();
        findFileResources(resources, path);
        return resources;
    }

    /**
     * Adds the resources of the given name found through the class loader.
     */
    protected void findResources(Collection<ResourceItem> resources, String resourceName) {
        for (String path : searchedPaths(resourceName)) {
            try {
                Enumeration<URL> urls = loader().getResources(path);
                while (urls.hasMoreElements()) {
                    resources.add(new ResourceItem(this, path, urls.nextElement(), classLoader));
                }
            }
            catch (IOException e) {
                logger.log(1000, contextName + ": cannot look up " + path, e);
            }
        }
    }

    /**
     * Adds a local file for each resource of the given path: the file itself for a file URL, else
     * a copy made by {@link #writeStream}.
     */
    protected void findFiles(Collection<File> files, String contextFilePath) {
        Collection<ResourceItem> items = new ArrayList<ResourceItem>();
        findResources(items, contextFilePath);
        for (ResourceItem item : items) {
            try {
                File file = toFile(item.getURL());
                if (file == null) {
                    file = writeStream(contextFilePath, item.getURL().openStream());
                }
                if (file != null) {
                    files.add(file);
                }
            }
            catch (IOException e) {
                logger.log(1000, contextName + ": cannot read " + item.getURL(), e);
            }
        }
    }

    /**
     * Adds every file at or under the resources of the given path that lie in the file system.
     */
    protected void findFileResources(Collection<IFileResource> resources, String contextFilePath) {
        Collection<ResourceItem> items = new ArrayList<ResourceItem>();
        findResources(items, contextFilePath);
        for (ResourceItem item : items) {
            if (toFile(item.getURL()) != null) {
                try {
                    resources.addAll(FileUtils.listFileResources(item.getURL(), "/" + item.getPath()));
                }
                catch (IOException e) {
                    logger.log(1000, contextName + ": cannot list " + item.getURL(), e);
                }
            }
        }
    }

    /**
     * Copies the stream into a temporary file of this context named by the path, and closes the
     * stream. The file is removed when the JVM ends.
     */
    protected File writeStream(String contextFilePath, InputStream stream) throws IOException {
        try {
            if (streamFolder == null) {
                streamFolder = Files.createTempDirectory("package-").toFile();
                streamFolder.deleteOnExit();
            }
            String name = new File(contextFilePath).getName();
            File folder = Files.createTempDirectory(streamFolder.toPath(), "resource-").toFile();
            folder.deleteOnExit();
            File file = new File(folder, name.length() > 0 ? name : "resource");
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            file.deleteOnExit();
            return file;
        }
        finally {
            stream.close();
        }
    }

    private List<String> searchedPaths(String name) {
        List<String> paths = new ArrayList<String>();
        if (searchPath.isEmpty()) {
            paths.add(name);
        }
        for (String folder : searchPath) {
            paths.add(folder.length() > 0 ? folder + "/" + name : name);
        }
        return paths;
    }

    private ClassLoader loader() {
        return classLoader != null ? classLoader : CoreUIPackageDeploymentContext.class.getClassLoader();
    }

    protected static File toFile(URL url) {
        if (!"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        }
        catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }
}
