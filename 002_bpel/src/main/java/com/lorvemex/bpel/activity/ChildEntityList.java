/*
 * An ArrayList of BPEL entities that reports adds, inserts, removals and clears to its owning
 * parent through configureHierarchy. Attaching passes the new child with null, and detaching
 * passes null with the removed child.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.IBPELEntity;

import java.util.ArrayList;
import java.util.Collection;

public class ChildEntityList<E extends IBPELEntity> extends ArrayList<E>
{

	private static final long serialVersionUID = 1L;
	private IBPELEntity parent;

	public ChildEntityList(IBPELEntity parent)
	{
		this.parent = parent;
	}

	@Override
	public void clear()
	{
		// Children are detached while they are still in the list, before super.clear empties it.
		for (IBPELEntity entity : this)
		{
			parent.configureHierarchy(parent, null, entity);
		}
		super.clear();
	}

	@Override
	public E remove(int index)
	{
		// The child is read before removal, because afterwards the index would name the next
		// element.
		IBPELEntity child = (IBPELEntity) super.get(index);
		parent.configureHierarchy(parent, null, child);
		return super.remove(index);
	}

	@Override
	public boolean remove(Object object)
	{
		parent.configureHierarchy(parent, null, (IBPELEntity) object);
		return super.remove(object);
	}

	@Override
	public void add(int index, E value)
	{
		IBPELEntity other = null;
		// The predecessor is read before inserting, e.g. add(1, x) on [a, b] reports x as inserted
		// after a, while index 0 reports no predecessor.
		if (index > 0)
		{
			other = (IBPELEntity) super.get(index - 1);
		}
		super.add(index, value);
		parent.configureHierarchyInsertChildAfter(parent, value, other);
	}

	@Override
	public boolean add(E value)
	{
		boolean val = super.add(value);
		parent.configureHierarchy(parent, value, null);
		return val;
	}

	@Override
	public boolean addAll(Collection<? extends E> values)
	{
		boolean val = super.addAll(values);
		for (IBPELEntity child : values)
		{
			parent.configureHierarchy(parent, child, null);
		}
		return val;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> values)
	{
		boolean val = super.addAll(index, values);
		for (IBPELEntity child : values)
		{
			parent.configureHierarchy(parent, child, null);
		}
		return val;
	}

}
