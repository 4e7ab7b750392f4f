package com.lorvemex.bpel.rt.storage;

/**
 * Interface for the clob data server.
 */

public interface IClobDataServer
    extends IBackupDataServer<IClobData>
{

}
