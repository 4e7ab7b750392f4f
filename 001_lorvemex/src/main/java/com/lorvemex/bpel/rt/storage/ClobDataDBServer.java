/*
 * Defines how the CLOB backup entity is stored and listed. getEntityMapping builds a version 1.3
 * mapping that puts ClobData entities, keyed by ClobDataKey, in the ClobData table with GUID
 * primary keys. The mapping also holds one upgrade entry, seven column mappings and a unique index
 * on the backup data ID. getListMetaData describes the single supported list query, listAll, with
 * its three filters. getListAllColumns and getEntityQName are overrides that supply the columns
 * that query returns and the entity QName to the generic base class.
 */
package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.KeyType;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.persistence.mapping.IUpgradeDetails;
import com.lorvemex.core.persistence.mapping.Index;
import com.lorvemex.core.persistence.mapping.PropertyMapping;
import com.lorvemex.core.persistence.mapping.UpgradeDetails;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListFilterMetaData;
import com.lorvemex.core.servers.ListMetaData;
import com.lorvemex.core.utilities.Logger;

import javax.xml.namespace.QName;

/**
 * This class is the implementation for the clob data DB server.
 */

public class ClobDataDBServer 
    extends AbstractBackupDataDBServer<IClobData>
    implements IClobDataServer
{

    // PUBLIC methods
    
    public IEntityMapping getEntityMapping() 
    {
        // The mapping is created outside the try block so that a PropertyValidationException from
        // any setter still returns the mapping built so far rather than null.
        IEntityMapping entityMapping = new EntityMapping();
        
        try
        {
            IVersion version = Version.getInstance();
            // The mapping version is 1.3, the same version the upgrade entry below is set to apply
            // to.
            version.setVersionString("1.3");
            entityMapping.setVersion(version);
            
            entityMapping.setMappedEntityQName(ClobData.ENTITY_QNAME);
            entityMapping.setMappedEntityKeyQName(ClobDataKey.ENTITY_QNAME);
            entityMapping.setTableName("ClobData");
            entityMapping.setPrimaryKeyType(KeyType.GUID);
            
            // Upgrade Details entries
            IUpgradeDetails upgradeDetails = new UpgradeDetails();
            version = Version.getInstance();
            version.setVersionString("1.3");
            upgradeDetails.setApplicableVersion(version);
            // The upgrade class is given only as a string, so a renamed or missing class is not
            // caught at compile time.
            upgradeDetails.setUpgradeClassName("com.lorvemex.core.database.upgrades."+"MobileJToLorvemexDBUpgrade");
            entityMapping.getUpgradeDetailsList().add(upgradeDetails);
            
            //now we add in the mapping for each property
            IPropertyMapping propertyMapping = new PropertyMapping("ID", "id", DataType.STRING, 2);
            propertyMapping.setIsPrimaryKey(true);
            propertyMapping.setLength(255);
            entityMapping.getPropertyMappings().add(propertyMapping);
    
            propertyMapping = new PropertyMapping("Backup_Data_Id", "backupDataId", DataType.STRING, 2);
            // Backup_Data_Id is flagged as a key, and the unique index ClobData1 added below
            // allows only one row per backup data ID across all client IDs.
            propertyMapping.setIsKey(true);
            propertyMapping.setLength(255);
            entityMapping.getPropertyMappings().add(propertyMapping);
    
            propertyMapping = new PropertyMapping("Entity_Name", "entityQName", DataType.QNAME, 2);
            // Entity_Name stores the entity QName and is the column flagged as holding the entity
            // type.
            propertyMapping.setIsEntityType(true);
            propertyMapping.setLength(255);
            entityMapping.getPropertyMappings().add(propertyMapping);
            
            propertyMapping = new PropertyMapping("Client_Id", "clientId", DataType.STRING, 0);
            propertyMapping.setLength(255);
            entityMapping.getPropertyMappings().add(propertyMapping);
    
            propertyMapping = new PropertyMapping("Clob_Digest", "clobDigest", DataType.STRING, 0);
            // Any stored digest must fit in 32 characters.
            propertyMapping.setLength(32);
            entityMapping.getPropertyMappings().add(propertyMapping);
            
            propertyMapping = new PropertyMapping("Lookup_Value", "lookupValue", DataType.STRING, 0);
            propertyMapping.setLength(255);
            
            // Lookup_Value is the only column in this mapping that accepts null.
            propertyMapping.setAllowNull(true);
            entityMapping.getPropertyMappings().add(propertyMapping);
            
            propertyMapping = new PropertyMapping("XML", "XML", DataType.CLOB, 0);
            // The CLOB column has no length limit set, and its property name matches the column
            // name XML.
            propertyMapping.setIsObjectXML(true);
            entityMapping.getPropertyMappings().add(propertyMapping);
            
            IIndex index = new Index();
            index.setIndexName("ClobData1");
            index.setIsUnique(true);
            index.addColumnName("Backup_Data_Id");
            
            entityMapping.addIndex(index);
        }
        catch (PropertyValidationException ex)
        {
            Logger logger = Logger.getLogger(ClobDataDBServer.class.getName());
            // On failure, the error is logged at level 1000 and the partly built mapping is still
            // returned without the properties that follow the failing setter.
            logger.log(1000, "getEntityMapping() error setting properties", ex);
        }
        return entityMapping;
    }
    
    
    @Override
    public IListMetaData getListMetaData(String listName)
    throws DatabaseException
    {
        // A null listName throws NullPointerException here, because equals is called on the
        // argument.
        if (listName.equals(LIST_ALL_METHOD))
        {
            IListMetaData listMetaData = new ListMetaData(LIST_ALL_METHOD, true);
            // The filter names ClientId and BackupDataId match the TextValueFilter names that
            // AbstractBackupClient uses for its client ID and backup data ID lookups.
            listMetaData.getFilterMetaData().add(new ListFilterMetaData("ClientId", new String[] {"clientId"}, false));
            listMetaData.getFilterMetaData().add(new ListFilterMetaData("BackupDataId", new String[] {"backupDataId"}, false));
            listMetaData.getFilterMetaData().add(new ListFilterMetaData("LookupValue", new String[] {"lookupValue"}, false));
            return listMetaData;
        }
        else
        {
            // Any other name, including a differently cased listAll, is rejected with
            // UnknownListMethod.
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
    }
    
    // PROTECTED methods
    
    @Override
    protected String[] getListAllColumns()
    {
        // The XML column is not among the listed columns, but backupDataId is, and
        // AbstractBackupClient reads it from each list element to build load keys.
        return new String[] { "backupDataId", "clientId", "clobDigest", "lookupValue" };
    }
    
    @Override
    protected QName getEntityQName()
    {
        return ClobData.ENTITY_QNAME;
    }

}
