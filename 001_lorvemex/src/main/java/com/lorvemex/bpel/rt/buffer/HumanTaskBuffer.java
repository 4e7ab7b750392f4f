/*
 * Groups activity instruction contexts by task, using the task ID itself as the group key.
 * Storage, lookup and removal by value come from
 * LazyLoadingGroupedActivityInstructionContextBuffer, which also supplies getContextFromCache. The
 * JAXB annotations bind the fields to a HumanTaskBuffer element. popActivityInstructionContext
 * takes out the first context waiting for a task.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = HumanTaskBuffer.ENTITY_NAME)
@XmlRootElement(name = HumanTaskBuffer.ENTITY_NAME)
public class HumanTaskBuffer extends LazyLoadingGroupedActivityInstructionContextBuffer implements IHumanTaskBuffer
{

	public static final String ENTITY_NAME = "HumanTaskBuffer";

	public String generateGroupKey(final IActivityInstructionContext activityInstructionContext, final String taskID)
	{
		String groupKey = "";
		groupKey = generateGroupKey(taskID);
		return groupKey;
	}

	public void addActivity(final IActivityInstructionContext activityInstructionContext, final String taskID)
	{
		final String groupKey = this.generateGroupKey(activityInstructionContext, taskID);
		// The key is the task ID itself, so this is null only when taskID is null. In that case
		// the context is not added.
		if (groupKey == null)
		{
			return;
		}
		add(groupKey, activityInstructionContext);
	}

	public void removeActivity(final IActivityInstructionContext activityInstructionContext, final String taskID)
	{
		final String groupkey = this.generateGroupKey(activityInstructionContext, taskID);
		if (groupkey == null)
		{
			return;
		}

		final Collection<IActivityInstructionContext> messages = get(groupkey);
		// The group lookup only gates the call. The removal itself goes by value, not by this key.
		if (messages != null) remove(activityInstructionContext);
	}

	@Override
	public void removeActivity(final String acitivityInstructionContextID, final String taskID)
	{
		// The taskID is not used here: the context is found by its id in the cache and then
		// removed by value.
		final IActivityInstructionContext activityInstructionContext = getContextFromCache(acitivityInstructionContextID);
		remove(activityInstructionContext);
	}
	
	public IActivityInstructionContext popActivityInstructionContext(String taskID)
	{
		String groupKey = generateGroupKey(taskID);
		Collection<IActivityInstructionContext> activitiesList = get(groupKey);
		if(activitiesList != null)
		{
			// The context is removed through the iterator, so it leaves the group as it is
			// returned. A missing or empty group gives null.
			Iterator<IActivityInstructionContext> ite = activitiesList.iterator();
			if(ite.hasNext())
			{
				IActivityInstructionContext result = ite.next();
				ite.remove();
				return result;
			}
		}
		return null;
	}

	private String generateGroupKey(final String taskID)
	{
		return taskID;
	}
}
