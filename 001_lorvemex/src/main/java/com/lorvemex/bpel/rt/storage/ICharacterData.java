/*
 * Backup data that carries one string of character data next to the inherited backup ID and client
 * ID.
 */
package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Backup data holding character data.
 */

public interface ICharacterData
    extends IBackupData
{
    public void setCharData(String lobData) throws PropertyValidationException;
    
    public String getCharData();
}
