/*
 * Marker interface with no methods, used only as a type.
 */
package com.lorvemex.bpel.rt.messaging;

public interface IDestinationDescriptor
{
}
