package com.lorvemex.core.bpel;

import com.lorvemex.core.entities.IEntity;
import java.util.List;

/**
 * A node of a BPEL model tree.
 */
public interface IBPELDOMNode extends IEntity {

    /**
     * Returns the child nodes, in document order.
     */
    List<IBPELDOMNode> getChildren();
}
