package com.lorvemex.bpel.rt.storage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of the character data key.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CharacterDataKey")
@XmlRootElement(name = CharacterDataKey.ENTITY_NAME)
public class CharacterDataKey extends BackupDataKey implements ICharacterDataKey {

  /** The constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** The Constant for the entity name. */
  public static final String ENTITY_NAME = "characterDataKey";

  /** The Constant for the QName of this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME,
      "core");

  /**
   * Create an instance of this object.
   */
  public CharacterDataKey() {
  }

  /**
   * Create an instance of this given the keyed entity name and the id.
   * 
   * @param keyedEntityName
   *            The keyed entity name.
   * @param backupDataId
   *            The id if the string data.
   */
  public CharacterDataKey(String keyedEntityName, String backupDataId) {
    // The keyed entity name and id are stored by BackupDataKey, without marking the key dirty.
    super(keyedEntityName, backupDataId);
  }

  /**
   * @see IEntityKey#getKeyedEntityQName()
   */
  @Override
  public QName getKeyedEntityQName() {
    // The keyed entity is CharacterData, so this key refers to character data rather than base
    // backup data.
    return CharacterData.ENTITY_QNAME;
  }

  /**
   * @see IEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
