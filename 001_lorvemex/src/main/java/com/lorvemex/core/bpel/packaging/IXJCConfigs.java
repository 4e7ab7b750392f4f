package com.lorvemex.core.bpel.packaging;

import java.io.Serializable;
import java.util.List;

/**
 * The XJC build of a process archive: the schemas to compile and the binding files to apply,
 * relative to the definition location.
 */
public interface IXJCConfigs extends Serializable {

    /** Returns the schema file names (never null). */
    List<String> getSchemaFile();

    /** Returns the binding file names (never null). */
    List<String> getBindingFile();
}
