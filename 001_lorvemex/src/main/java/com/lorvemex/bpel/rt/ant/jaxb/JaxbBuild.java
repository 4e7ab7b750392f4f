package com.lorvemex.bpel.rt.ant.jaxb;

import com.lorvemex.bpel.rt.xjc.plugin.BooleanIsToGetConverterPlugin;
import com.lorvemex.bpel.rt.xjc.plugin.TypeMapUpdatorPlugin;
import com.lorvemex.core.ant.IAntBuild;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.sun.tools.xjc.XJC2Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Javac;
import org.apache.tools.ant.taskdefs.Mkdir;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;

/**
 * Ant build step that runs XJC over the schema files into srcGenDirectory, then compiles the
 * generated sources into classGenDirectory.
 */
public class JaxbBuild implements IAntBuild
{
	// The level of the JDK that runs the build: its javac accepts it and its class loaders load the result.
	private static final String JAVAC_VERSION = System.getProperty("java.specification.version");
	protected String				packageName					= "";
	protected List<String>			schemaPaths;
	protected List<String>			bindingFilePath;
	protected String				srcGenDirectory				= "";
	protected String				classGenDirectory			= "";
	protected String				bindingFilesRoot;
	protected boolean				updateTypeMap				= true;
	protected IProcessDescriptor	processDescriptor			= null;
	protected String				compiler;
	protected List<String>			compilerClasspath;

	public JaxbBuild(final String packageName,
		final List<String> schemaPaths,
		final String srcGenDirectory,
		final String classGenDirectory,
		final String bindingFilesDirectory,
		final boolean updateTypeMap) throws Exception
	{
		this.packageName = packageName;
		this.schemaPaths = schemaPaths;
		this.srcGenDirectory = srcGenDirectory;
		this.updateTypeMap = updateTypeMap;
		this.classGenDirectory = classGenDirectory;

		// A null directory leaves bindingFilesRoot null, so run() joins binding file names onto an
		// empty root and the paths start with the file separator.
		if (bindingFilesDirectory != null)
		{
			bindingFilesRoot = bindingFilesDirectory;
		}
	}

	public void setCompiler(final String compiler)
	{
		this.compiler = compiler;
	}

	/**
	 * Set the process descriptor so the ant script knows the binding files for the document to be generated.
	 * @param processDescriptor
	 */
	public void setProcessDescriptor(final IProcessDescriptor processDescriptor)
	{
		this.processDescriptor = processDescriptor;
	}

	/**
	 * Add path of a binding file to be used for compilation by the ant script to be ran.
	 * @param bindingFile
	 */
	public void appendBindingPath(final String bindingFile)
	{
		// The list is created on first use, and a path already present is not added twice.
		if (bindingFilePath == null)
		{
			bindingFilePath = new ArrayList<String>();
		}

		// Paths are compared as plain strings, so one file reached through two different spellings
		// is added twice.
		if (bindingFilePath.contains(bindingFile) == false)
		{
			bindingFilePath.add(bindingFile);
		}
	}

	/**
	 * Returns the live list, creating it on first call; callers add classpath entries to it
	 * directly.
	 */
	public List<String> getCompilerClasspath()
	{
		if (compilerClasspath == null)
		{
			compilerClasspath = new ArrayList<>();
		}

		return compilerClasspath;
	}

	@Override
	public void run(final Project project)
	{
		// With no schemas nothing runs at all: no directories are created, and neither XJC nor
		// javac is started.
		if ((schemaPaths == null) || (schemaPaths.size()) == 0)
		{
			return;
		}

		// The directories must exist before XJC writes into srcGenDirectory and javac writes into
		// classGenDirectory.
		setupDirectories(project);

		final com.sun.tools.xjc.XJC2Task xjcTask = new com.sun.tools.xjc.XJC2Task();
		xjcTask.setTaskName("XJC");
		xjcTask.setProject(project);

		// extension is always on
		xjcTask.setExtension(true);

		// create a type map updater plugin, the plugin will ensure that the right types are registered
		if ((updateTypeMap) && (processDescriptor != null))
		{
			// The plugin needs the descriptor, so with no descriptor no type map update happens
			// even when updateTypeMap is true.
			final TypeMapUpdatorPlugin plugin = new TypeMapUpdatorPlugin();
			plugin.setProcessDescriptor(processDescriptor);
			xjcTask.options.activePlugins.add(plugin);
		}

		// apply each of the binding files
		if ((processDescriptor != null) && (processDescriptor.getXJCConfigs() != null))
		{
			final List<String> bindingFileNames = processDescriptor.getXJCConfigs().getBindingFile();
			for (final String bindingFileName : bindingFileNames)
			{
				// For example, root "bindings" and name "a.xjb" give "bindings/a.xjb" on Unix; a
				// null root gives "/a.xjb".
				final String bindingFilePath = ((bindingFilesRoot == null) ? "" : bindingFilesRoot) + File.separator + bindingFileName;
				// This adds to the field, so calling run() again on the same instance does not add
				// the descriptor's binding paths twice.
				appendBindingPath(bindingFilePath);
			}
		}

		if (bindingFilePath != null)
		{
			for (final String path : bindingFilePath)
			{
				final File bindingFile = new File(path);
				// A binding file that does not exist is skipped without any error.
				if (bindingFile.exists())
				{
					xjcTask.options.addBindFile(bindingFile);
				}
			}
		}

		// plug in the boolean is-to-get converter plugin
		xjcTask.options.activePlugins.add(new BooleanIsToGetConverterPlugin());

		// set the package name
		xjcTask.setPackage(packageName);

		// set up the schemas
		for (final String schemaPath : schemaPaths)
		{
			// Every schema is passed to XJC as a separate grammar in a single run, so all of them
			// share the package set above.
			xjcTask.options.addGrammar(new File(schemaPath));
		}

		// set the destination directory
		xjcTask.setDestdir(new File(srcGenDirectory));

		// try to build up schema, bind the etc...
		xjcTask.execute();

		// now compile the java fies

		// create the compiler
		final Javac javac2 = new org.apache.tools.ant.taskdefs.Javac();
		javac2.setTaskName("JAVAC");

		// set the source dir
		final Path pathz = new Path(project);
		// The whole generated source directory is used as the source root.
		pathz.setPath(srcGenDirectory);

		if (compiler != null)
		{
			javac2.setCompiler(compiler);
		}

		final Path libPath = getBuildLibPath(project);
		// When no classpath entries are usable, javac is left with its default classpath.
		if (libPath != null) javac2.setClasspath(libPath);

		// set the source path
		javac2.setSrcdir(pathz);

		// set the target Java version
		javac2.setTarget(JAVAC_VERSION);
		// Source and target level are both those of the running JDK.
		javac2.setSource(JAVAC_VERSION);

		// set the destination dir
		javac2.setDestdir(new File(classGenDirectory));

		// set the project identifier
		javac2.setProject(project);
		// javac runs in a separate process rather than inside the Ant JVM.
		javac2.setFork(true);

		// compile the files
		javac2.execute();
	}

	/**
	 * Builds the javac classpath. A directory adds only the jars directly inside it ("*.jar" does
	 * not match subdirectories), a file is added as it is, and missing entries are dropped.
	 * Returns null for an empty list, and an empty Path if no entry exists.
	 */
	private Path getBuildLibPath(final Project project)
	{
		if ((compilerClasspath == null) || (compilerClasspath.size() == 0))
		{
			return null;
		}

		final Path libPath = new Path(project);
		for (final String pathEntry : compilerClasspath)
		{
			final File entry = new File(pathEntry);
			if (entry.exists())
			{
				if (entry.isDirectory())
				{
					final FileSet dir = new FileSet();
					dir.setDir(entry);
					dir.setIncludes("*.jar");
					libPath.addFileset(dir);
				}
				else
				{
					final FileSet file = new FileSet();
					file.setFile(entry);
					libPath.addFileset(file);
				}
			}
		}

		return libPath;
	}

	/**
	 * Ensure all of the required directories exist, these will be the generated source directory,
	 * and the class directory
	 * @throws BuildException
	 */
	protected void setupDirectories(final Project project) throws BuildException
	{
		// create the generated source directory
		final Mkdir mkdirGeneratedSource = new Mkdir();
		mkdirGeneratedSource.setProject(project);
		mkdirGeneratedSource.setTaskName("MKDIR_SrcGenDirectory");
		mkdirGeneratedSource.setDir(new File(srcGenDirectory));
		// Ant's Mkdir also creates missing parent directories and does nothing if the directory
		// already exists.
		mkdirGeneratedSource.execute();

		// create the generate class time directory
		final Mkdir mkdirClassGenDirectory = new Mkdir();
		mkdirClassGenDirectory.setProject(project);
		mkdirClassGenDirectory.setTaskName("MKDIR_ClassGenDirectory");
		mkdirClassGenDirectory.setDir(new File(classGenDirectory));
		mkdirClassGenDirectory.execute();
	}
}
