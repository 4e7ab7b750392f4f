package com.lorvemex.core.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/**
 * Runs an {@link IAntBuild} in a new Ant project whose messages go to the standard output.
 */
public class AntBuildRunner {

    private final IAntBuild build;

    /**
     * @param build the build to run
     */
    public AntBuildRunner(IAntBuild build) {
        this.build = build;
    }

    /**
     * Runs the build; a failure comes out as the Ant BuildException.
     */
    public void runBuild() throws BuildException {
        Project project = new Project();
        DefaultLogger logger = new DefaultLogger();
        logger.setOutputPrintStream(System.out);
        logger.setErrorPrintStream(System.err);
        logger.setMessageOutputLevel(Project.MSG_INFO);
        project.addBuildListener(logger);
        project.init();
        project.fireBuildStarted();
        Throwable failure = null;
        try {
            build.run(project);
        }
        catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
        finally {
            project.fireBuildFinished(failure);
        }
    }
}
