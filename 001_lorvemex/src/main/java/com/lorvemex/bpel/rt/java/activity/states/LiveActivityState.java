package com.lorvemex.bpel.rt.java.activity.states;

/**
 * A LiveActivityState object holds any state 'live' data that activities will need to
 * persist, such as what part of the activity has already been done.
 *
 */
public class LiveActivityState implements ILiveActivityState{
}
