package com.lorvemex.bpel.rt.storage;

/**
 * Interface for the character data server.
 * 
 */
public interface ICharacterDataServer
    extends IBackupDataServer<ICharacterData>
{

}
