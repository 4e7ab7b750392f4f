package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of a backup data key.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackupDataKey")
@XmlRootElement(name = BackupDataKey.ENTITY_NAME)
public class BackupDataKey extends BaseEntityKey implements IBackupDataKey {

  /** The Constant for the entity name. */
  public static final String ENTITY_NAME = "backupDataKey";

  /** The Constant for the QName of this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME,
      "core");

  /** The constant serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** The backup data id. */
  @XmlAttribute
  private String backupDataId = "";

  /** The keyed entity name. */
  @XmlAttribute
  private String keyedEntityName;

  /**
   * Create an instance of this class with no information.
   *
   */
  public BackupDataKey() {
  // Do nothing special.
  }

  /**
   * Create an instance of this class with the given information.
   * 
   * @param keyedEntityName
   *            name of the keyed entity.
   * @param backupDataId
   *            the id of this backup data.
   */
  public BackupDataKey(String keyedEntityName, String backupDataId) {
    // The constructor assigns fields directly and does not call markDirty, unlike setBackupDataId.
    this.keyedEntityName = keyedEntityName;
    this.backupDataId = backupDataId;
  }

  /**
   * @see IBackupDataKey#setBackupDataId(String)
   */
  @Override
  @Required()
  @Key()
  @ValidateString(minLength = 1, maxLength = BackupData.MAX_BACKUP_DATA_ID_LENGTH)
  public void setBackupDataId(String backupDataId) {
    this.backupDataId = backupDataId;
    // Marks the key as changed after the id is replaced.
    markDirty();
  }

  /**
   * @see IBackupDataKey#getBackupDataId()
   */
  @Override
  public String getBackupDataId() {
    return backupDataId;
  }

  /**
   * @see IEntityKey#getKeyedEntityQName()
   */
  @Override
  public QName getKeyedEntityQName() {
    // This always returns BackupData's QName whatever keyedEntityName holds. Subclasses override
    // it for their own entity.
    return BackupData.ENTITY_QNAME;
  }

  /**
   * @see IEntityKey#setKeyedEntityName(java.lang.String)
   */
  @Override
  public void setKeyedEntityName(String keyedEntityName) {
    // The stored name is not used by getKeyedEntityQName.
    this.keyedEntityName = keyedEntityName;
  }

  /**
   * @see IEntityKey#getComponents()
   */
  @Override
  public String[][] getComponents() {
    // The key has a single name/value component. For example, id "abc" gives {{"BackupDataId",
    // "abc"}}.
    return new String[][] { { "BackupDataId", this.backupDataId } };
  }

  @Override
  protected String getPrimaryId() {
    // The key carries no primary id, and setPrimaryId discards any value given, so only
    // backupDataId identifies the entity.
    return null;
  }

  @Override
  protected void setPrimaryId(String primaryId) throws PropertyValidationException {
    // The primary id is not stored on this key.
  }

  /**
   * @see IEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }

}
