package com.lorvemex.bpel.rt.storage;

/**
 * Backup data holding a CLOB, its digest and a lookup value.
 */

public interface IClobData
    extends IBackupData
{
    public String getClobData();
    
    public void setClobData(String clobData);
    
    /**
     * ClobDataDBServer stores the digest in a 32 character column.
     */
    public String getClobDigest();
    
    public void setClobDigest(String clobDigest);
    
    /**
     * The lookup value may be null and is available as a list filter.
     */
    public String getLookupValue();
    
    public void setLookupValue(String lookupValue);
}
