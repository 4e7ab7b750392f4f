package com.lorvemex.task.registry;

import javax.xml.namespace.QName;

/**
 * The task and notification definitions of a module.
 */
public interface ITaskRegistry
{
    /**
     * @param name  the name of a task or notification definition.
     * @return the definition, or null if this registry has none of that name.
     */
    public TaskDefinition getDefinition(QName name);

    /**
     * Forgets the definitions; the registry no longer resolves names.
     */
    public void dispose();
}
