/*
 * Supplies a fixed list bundle of display texts: a friendly bundle name plus labels for two entity
 * keys, which callers look up through the public key constants.
 */
package com.lorvemex.bpel.rt.resources;

import com.lorvemex.core.resources.IMessageResourceBundle;

import java.util.ListResourceBundle;

public class EntityNameMessages extends ListResourceBundle implements
		IMessageResourceBundle {

	public static final String BASE_NAME = EntityNameMessages.class.getName();

	public static final String CHARACTER_DATA_NAME = "characterData.Name";

	public static final String CLOB_DATA_NAME = "clobData.Name";

	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a lookup key with its text, and getContents returns this array directly.
	 */
	private Object[][] contents = { 
			{ "RESOURCE_FRIENDLY_NAME",
					"BPEL Runtime Entity Names" },
			{ CHARACTER_DATA_NAME, "Character Data" },
			{ CLOB_DATA_NAME, "CLOB Data" } };
}
