package com.lorvemex.bpel.rt.storage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class interacts between the client and the database. This implementation is specific
 * to the ClobData class and provides specific implementation for the generic Key class
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ClobDataKey")
@XmlRootElement(name="clobDataKey")
public class ClobDataKey extends BackupDataKey
    implements IClobDataKey
{

    // serial version id required by the Serializable interface
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "clobDataKey";
    
    /**
     * The key is in the core namespace under the prefix core, the same namespace the package-level
     * XmlSchema declares.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
    
    // PUBLIC constructors

    /**
     * Default constructor. No values are set (for implementations using beans
     * etc)
     */
    public ClobDataKey()
    {
        // JAXB needs this no-argument constructor to create the key before filling its fields.
        super();
    }
    
    /**
     * Creates a key for the given entity name and data id.
     * @param entityName    the entity name of the object. Each entity object name is unique.
     * @param dataId        A unique id for the data.
     */
    public ClobDataKey(String entityName, String dataId)
    {
        super(entityName,dataId);
    }
    
    /**
     * This method returns the QName of the entity which is keyed by
     * this key.
     * @return      the QName of the entity
     */
    @Override
    public QName getKeyedEntityQName()
    {
        // This is the QName of the ClobData entity that the key identifies, not the key's own
        // QName, which getEntityQName returns.
        return ClobData.ENTITY_QNAME;
    }
    
    /**
     * @return      the QName of this entity.
     */
    @Override
    public QName getEntityQName ()
    {
        return ENTITY_QNAME;
    }
}
