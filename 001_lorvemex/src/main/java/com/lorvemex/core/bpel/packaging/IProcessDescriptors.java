package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.entities.IEntity;

import java.util.List;

/**
 * The descriptor of a process group: the descriptors of its processes.
 */
public interface IProcessDescriptors extends IEntity {

    /**
     * Returns the live list of process descriptors (never null).
     */
    List<IProcessDescriptor> getProcessDescriptor();
}
