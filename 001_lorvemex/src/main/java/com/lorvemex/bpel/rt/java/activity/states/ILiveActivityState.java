/*
 * Marker interface with no members, implemented by LiveActivityState.
 */
package com.lorvemex.bpel.rt.java.activity.states;

public interface ILiveActivityState {

}
