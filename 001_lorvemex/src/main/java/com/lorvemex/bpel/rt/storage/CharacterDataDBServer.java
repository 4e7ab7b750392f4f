/*
 * Describes how character data entities map onto the CharacterData table and which list queries
 * exist. getEntityMapping builds the column mappings, an upgrade step and a unique index on
 * Backup_Data_Id. getListMetaData, getListAllColumns and getEntityQName supply the inherited
 * listAll, which asks for metadata named "listAll", so that name must keep being accepted here.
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
 * An implementation of the character data DB server.
 *
 */
public class CharacterDataDBServer extends AbstractBackupDataDBServer<ICharacterData> implements
    ICharacterDataServer {

  /**
   * Get the entity mapping for marshalling to/from the database.
   * 
   * @return the entity mapping for this entity.
   * 
   * @see BaseDBServer#getEntityMapping()
   */
  @Override
  public IEntityMapping getEntityMapping() {
    // A fresh mapping is built on every call.
    IEntityMapping mapping = new EntityMapping();

    // A PropertyValidationException is only logged, and the mapping filled up to that point is
    // still returned.
    try {
      IVersion version = Version.getInstance();
      version.setVersionString("1.4");
      mapping.setVersion(version);
      mapping.setMappedEntityQName(CharacterData.ENTITY_QNAME);
      mapping.setMappedEntityKeyQName(CharacterDataKey.ENTITY_QNAME);
      mapping.setTableName("CharacterData");
      // Rows get GUID primary keys held in the ID column.
      mapping.setPrimaryKeyType(KeyType.GUID);

      // Upgrade details are attached for the same version string as the mapping itself.
      IUpgradeDetails upgradeDetails = new UpgradeDetails();
      version = Version.getInstance();
      version.setVersionString("1.4");
      upgradeDetails.setApplicableVersion(version);
      upgradeDetails.setUpgradeClassName("com.lorvemex.core.database.upgrades.MobileJToLorvemexDBUpgrade");
      mapping.getUpgradeDetailsList().add(upgradeDetails);
      
      IPropertyMapping propertyMapping = null;
      // ID maps to the entity's primary database id, which is not part of the XML form.
      propertyMapping = new PropertyMapping("ID", "id", DataType.STRING, 2);
      propertyMapping.setIsPrimaryKey(true);
      propertyMapping.setLength(BackupData.MAX_BACKUP_DATA_ID_LENGTH);
      mapping.getPropertyMappings().add(propertyMapping);

      // Backup_Data_Id is the key column and holds the same value BackupDataKey exposes as its
      // only component.
      propertyMapping = new PropertyMapping("Backup_Data_Id", "backupDataId", DataType.STRING, 2);
      propertyMapping.setIsKey(true);
      propertyMapping.setLength(BackupData.MAX_BACKUP_DATA_ID_LENGTH);
      mapping.getPropertyMappings().add(propertyMapping);

      // Entity_Name stores the entity QName and is flagged as the entity type column; its length
      // reuses the backup data id limit.
      propertyMapping = new PropertyMapping("Entity_Name", "entityQName", DataType.QNAME, 2);
      propertyMapping.setIsEntityType(true);
      propertyMapping.setLength(BackupData.MAX_BACKUP_DATA_ID_LENGTH);
      mapping.getPropertyMappings().add(propertyMapping);

      propertyMapping = new PropertyMapping("Client_Id", "clientId", DataType.STRING, 0);
      propertyMapping.setLength(BackupData.MAX_CLIENT_ID_LENGTH);
      mapping.getPropertyMappings().add(propertyMapping);

      // Its length equals CharacterData.MAX_STRING_DATA_LENGTH, matching the validation on
      // setCharData.
      propertyMapping = new PropertyMapping("Char_Data", "charData", DataType.STRING, 0);
      propertyMapping.setLength(CharacterData.MAX_STRING_DATA_LENGTH);
      mapping.getPropertyMappings().add(propertyMapping);

      // The whole object is also stored as XML in a CLOB column.
      propertyMapping = new PropertyMapping("XML", "XML", DataType.CLOB, 0);
      propertyMapping.setIsObjectXML(true);
      mapping.getPropertyMappings().add(propertyMapping);

      // The unique index declares that no two rows may share a backupDataId.
      IIndex index = new Index();
      index.setIndexName("CharacterData1");
      index.setIsUnique(true);
      index.addColumnName("Backup_Data_Id");
      mapping.addIndex(index);
    } catch (PropertyValidationException e) {
      Logger.getLogger(CharacterDataDBServer.class.getName()).log(1000,
          "getEntityMapping() error setting properties", e);
    }

    return mapping;
  }

  /**
   * Return the list metadata for the given list.
   * 
   * @param listMethodName
   *            Name of the list.
   * @return the meta data for that list.
   * @throws DatabaseException
   *             if the list name is unknown
   * @see com.lorvemex.core.database.IDBServer#getListMetaData(String)
   */
  @Override
  public IListMetaData getListMetaData(String listMethodName) throws DatabaseException {
    IListMetaData result = null;

    // "listAll" is the only supported list; its filters cover backupDataId, charData and clientId,
    // and any other name throws UnknownListMethod.
    if (listMethodName.equals("listAll")) {
      result = new ListMetaData("listAll", true);
      result.getFilterMetaData().add(
          new ListFilterMetaData("BackupDataId", new String[] { "backupDataId" }, false));
      result.getFilterMetaData().add(
          new ListFilterMetaData("CharData", new String[] { "charData" }, false));
      result.getFilterMetaData().add(
          new ListFilterMetaData("ClientId", new String[] { "clientId" }, false));
    } else {
      throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
    }
    return result;
  }

  @Override
  protected String[] getListAllColumns() {
    // Returns the same three properties that the listAll filters cover.
    return new String[] { "backupDataId", "clientId", "charData" };
  }

  @Override
  protected QName getEntityQName() {
    // Lets the inherited listAll tell the list DAO to list character data entities.
    return CharacterData.ENTITY_QNAME;
  }
}
