/*
 * Base for the inbound and outbound contexts, holding a message and a map of properties keyed by
 * the fixed enum. The typed getters read the same map and differ only in how they convert the
 * value.
 */
package com.lorvemex.bpel.rt.messaging;

import java.util.HashMap;
import java.util.Map;

public abstract class BPELMessageContext implements IBPELMessageContext
{
	private IBPELMessage message;

	/**
	 * A plain HashMap, so null values are accepted and access is not synchronized.
	 */
	private Map<BPELMessageContextProperty, Object> properties = new HashMap<BPELMessageContextProperty, Object>();

	@Override
	public IBPELMessage getMessage()
	{
		return this.message;
	}

	@Override
	public void setMessage(IBPELMessage message)
	{
		this.message = message;
	}

	@Override
	public Object getProperty(BPELMessageContextProperty key)
	{
		return this.properties.get(key);
	}

	@Override
	public boolean getBooleanProperty(BPELMessageContextProperty key)
	{
		Object boolObj = this.properties.get(key);

		// A missing value or one that is not a Boolean yields false.
		if (boolObj != null && boolObj instanceof Boolean)
		{
			return (Boolean) boolObj;
		}
		return false;
	}

	@Override
	public String getStringProperty(BPELMessageContextProperty key)
	{
		Object strObj = this.properties.get(key);
		if (strObj != null)
		{
			// Any non-null value is turned into a string through its toString, and a missing key
			// gives null.
			return String.valueOf(strObj);
		}
		return null;
	}

	@Override
	public void setProperty(BPELMessageContextProperty key, Object value)
	{
		this.properties.put(key, value);
	}

}
