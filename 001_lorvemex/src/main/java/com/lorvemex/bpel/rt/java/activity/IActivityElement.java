/*
 * Tree view of an executable activity: its child list, a settable parent link and its enclosing
 * scope activity.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.java.IExecutableActivity;

import java.util.List;

public interface IActivityElement extends IExecutableActivity {

	public void addChild(IActivityElement activity);

	public List<IActivityElement> getChildren();

	public IActivityElement getParent();

	public void setParent(IActivityElement parent);
	
	public BaseScopeActivity getEnclosingScope();
}
