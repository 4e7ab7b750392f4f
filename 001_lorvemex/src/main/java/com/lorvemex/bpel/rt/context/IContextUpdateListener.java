/*
 * Receives update notices from a storable context, split into transient and non-transient changes.
 */
package com.lorvemex.bpel.rt.context;

public interface IContextUpdateListener {

    public void nonTransientUpdate(IStorableContext element);

    public void transientUpdate(IStorableContext element);

}
