package com.lorvemex.bpel.rt.storage;

/**
 * Interface for the character data key class.
 *
 */
public interface ICharacterDataKey
    extends IBackupDataKey
{

}
