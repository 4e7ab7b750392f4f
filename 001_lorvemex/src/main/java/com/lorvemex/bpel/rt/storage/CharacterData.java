/*
 * Backup data entity that adds one validated string field and reports its own entity QName, so it
 * is keyed and stored apart from plain backup data.
 */
package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of character data.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CharacterData", propOrder = { "charData" })
@XmlRootElement(name = CharacterData.ENTITY_NAME)
public class CharacterData extends BackupData implements ICharacterData {

  /** The constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** The Constant for the entity name. */
  public static final String ENTITY_NAME = "characterData";

  /** The Constant for the QName of this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME,
      "core");

  // Shared by the setter's validation and the Char_Data column length in CharacterDataDBServer, so
  // the two stay in step.
  public static final int MAX_STRING_DATA_LENGTH = 2000;

  /**
   * The string data.
   */
  @XmlElement(required = true)
  private String charData = "";

  @Override
  public String getCharData() {
    return this.charData;
  }

  @Override
  @ValidateString(minLength = 1, maxLength = MAX_STRING_DATA_LENGTH)
  public void setCharData(String stringData) throws PropertyValidationException {
    this.charData = stringData;
  }

  @Override
  public IBackupDataKey getKey() {
    // Keyed by the local part of this entity's QName plus the inherited backupDataId, giving a
    // CharacterDataKey instead of a plain backup data key.
    return new CharacterDataKey(getEntityQName().getLocalPart(), getBackupDataId());
  }

  /**
   * @see IEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName() {
    // Overriding this also changes the name used by getKey and by storage lookups for this entity.
    return ENTITY_QNAME;
  }
}
