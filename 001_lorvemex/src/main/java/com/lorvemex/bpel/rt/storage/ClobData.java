package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateString;
import com.sun.xml.txw2.annotation.XmlCDATA;

import java.security.NoSuchAlgorithmException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of clob data.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClobData", propOrder = { "clobDigest", "clobData", "lookupValue" })
@XmlRootElement(name = ClobData.ENTITY_NAME)
public class ClobData extends BackupData implements IClobData {

  /** The constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** The Constant for the entity name. */
  public static final String ENTITY_NAME = "clobData";

  /** The Constant for the QName of this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME,
      "core");

  /** The Constant for MAX_CLOB_DIGEST_LENGTH */
  public static final int MAX_CLOB_DIGEST_LENGTH = 32;

  /** The Constant for MAX_LOOKUP_VALUE_LENGTH */
  public static final int MAX_LOOKUP_VALUE_LENGTH = 255;

  /**
   * The long text data.
   */
  @XmlElement(required = true)
  private String clobData;

  /**
   * The digest of the clob.
   */
  @XmlElement(required = true)
  private String clobDigest;

  /**
   * An externally provided lookup key.
   */
  @XmlElement(required = false)
  private String lookupValue;

  @Override
  public String getClobData() {
    return this.clobData;
  }

  @Override
  @XmlCDATA
  public void setClobData(String clobData) {
    // Store the clob data and generate the digest.
    this.clobData = clobData;
    try {
      // The digest is recomputed on every set, so it follows clobData. setClobDigest can still
      // replace it afterwards.
      this.clobDigest = StringUtils.createDigest("MD5", this.clobData);
    } catch (NoSuchAlgorithmException e) {
    }
  }

  @Override
  public String getClobDigest() {
    return this.clobDigest;
  }

  // Length is limited to 0 to MAX_CLOB_DIGEST_LENGTH (32) characters.
  @Override
  @ValidateString(minLength = 0, maxLength = MAX_CLOB_DIGEST_LENGTH)
  public void setClobDigest(String clobDigest) {
    // A digest set here can disagree with clobData until setClobData is called again.
    this.clobDigest = clobDigest;
  }

  @Override
  public String getLookupValue() {
    return this.lookupValue;
  }

  @Override
  @ValidateString(minLength = 0, maxLength = MAX_LOOKUP_VALUE_LENGTH)
  public void setLookupValue(String lookupValue) {
    // Optional lookup key of 0 to 255 characters, marshalled with required = false.
    this.lookupValue = lookupValue;
  }

  @Override
  public IBackupDataKey getKey() {
    // Returns a ClobDataKey whose keyed entity name is "clobData".
    return new ClobDataKey(getEntityQName().getLocalPart(), getBackupDataId());
  }

  /**
   * @see com.lorvemex.core.entities.IEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
