/*
 * Binds a custom backup activity to JAXB in the core namespace. It reports its qualified name from
 * a shared constant, and after unmarshalling it links itself to its enclosing entity, so the
 * parent chain rebuilt from XML matches the element nesting.
 */
package com.lorvemex.bpel.activity.custom;

import com.lorvemex.bpel.activity.BPELActivity;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.custom.IBPELBackupActivity;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represent the custom activity backup.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELBackup", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name=BPELBackupActivity.ENTITY_NAME, namespace="http://www.lorvemex.com/core")
public class BPELBackupActivity extends BPELActivity implements IBPELBackupActivity {

    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "bpelBackup";
    /**
     * Built from the same namespace and name as the XmlRootElement annotation, so the runtime
     * QName matches the element JAXB reads.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
    
    /**
     * Method used on unmarshaling automatically call passing the parent of the current object.
     * @param unmarshaller
     * @param parent
     */
    protected void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {        
        // JAXB passes the object holding this element; a parent that is not an IBPELEntity,
        // including null at the document root, leaves the parent unset.
        if(parent instanceof IBPELEntity){
        	setParent((IBPELEntity) parent);
        }
    }

}
