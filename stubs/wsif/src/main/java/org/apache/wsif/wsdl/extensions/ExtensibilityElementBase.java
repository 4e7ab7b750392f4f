// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * Element type and "required" flag shared by the WSIF WSDL extension elements.
 */
public abstract class ExtensibilityElementBase implements ExtensibilityElement, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private QName elementType;

    private Boolean required;

    protected ExtensibilityElementBase(QName elementType) {
        this.elementType = elementType;
    }

    @Override
    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    @Override
    public QName getElementType() {
        return elementType;
    }

    @Override
    public void setRequired(Boolean required) {
        this.required = required;
    }

    @Override
    public Boolean getRequired() {
        return required;
    }
}
