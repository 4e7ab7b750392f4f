package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of backup data.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackupData", propOrder = { "backupDataId", "clientId" })
@XmlRootElement(name = BackupData.ENTITY_NAME)
public class BackupData implements IBackupData {

  /** The Constant for the entity name. */
  public static final String ENTITY_NAME = "backupData";

  /** The Constant for the QName of this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME,
      "core");

  /** The Constant for MAX_BACKUP_DATA_ID_LENGTH */
  public static final int MAX_BACKUP_DATA_ID_LENGTH = 255;

  /** The Constant for MAX_CLIENT_ID_LENGTH */
  public static final int MAX_CLIENT_ID_LENGTH = 255;

  /**
   * The serialVersionUID is used whilst deserialising the instance.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The id of the backup data.
   */
  @XmlElement(required = true)
  private String backupDataId = "";

  /**
   * The id of the backup client.
   */
  @XmlElement(required = true)
  private String clientId = "";

  /**
   * The primary database key.
   */
  @XmlTransient
  private String id = "";

  /**
   * Set the backup data id.
   * 
   * @see IBackupData#setBackupDataId(String)
   */
  @Required()
  @Override
  @ValidateString(minLength = 1, maxLength = MAX_BACKUP_DATA_ID_LENGTH)
  public void setBackupDataId(String backupDataId) throws PropertyValidationException {
    // The annotations declare the rule: required, 1 to MAX_BACKUP_DATA_ID_LENGTH (255) characters.
    // The assignment itself performs no check.
    this.backupDataId = backupDataId;
  }

  /**
   * Get the backup data id.
   * 
   * @see IBackupData#getBackupDataId()
   */
  @Override
  public String getBackupDataId() {
    return this.backupDataId;
  }

  /**
   * Set the client id.
   * 
   * @see IBackupData#setClientId(String)
   */
  @Override
  @ValidateString(minLength = 1, maxLength = MAX_CLIENT_ID_LENGTH)
  public void setClientId(String clientId) throws PropertyValidationException {
    // Length is limited to 1 to 255 characters, but unlike backupDataId the field is not marked
    // @Required.
    this.clientId = clientId;
  }

  /**
   * Get the client id.
   * 
   * @see IBackupData#getClientId()
   */
  @Override
  public String getClientId() {
    return this.clientId;
  }

  /**
   * Get the key associated with this instance.
   * 
   * @see IBackupData#getKey()
   */
  @Override
  public IBackupDataKey getKey() {
    // The key is rebuilt on each call from the current id. It uses the local part of
    // getEntityQName, so subclasses that override it get their own name, here "backupData".
    return new BackupDataKey(getEntityQName().getLocalPart(), this.backupDataId);
  }

  /**
   * Set the key properties.
   * 
   * @see IBackupData#setKeyProperties(IBackupDataKey)
   */
  @Override
  public void setKeyProperties(IBackupDataKey key) {
    // Only backupDataId is taken from the key. clientId and the primary id are left unchanged.
    this.backupDataId = key.getBackupDataId();
  }

  /**
   * Provide access to the primary database identifier.
   * 
   * @return the primary id.
   */
  public String getId() {
    return this.id;
  }

  /**
   * Stores the primary database identifier.
   * 
   * @param pId
   *            the primary id to set.
   */
  public void setId(String pId) {
    // The primary id is @XmlTransient, so it never appears in the marshalled XML.
    this.id = pId;
  }

  /**
   * @see IEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
