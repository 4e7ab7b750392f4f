package com.lorvemex.core.ant;

import org.apache.tools.ant.Project;

/**
 * A build that runs its Ant tasks in the project it is given.
 */
public interface IAntBuild {

    /**
     * Runs the build in the project.
     */
    void run(Project project);
}
