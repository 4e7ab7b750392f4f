/*
 * Records, for each class the XJC code generator built from a schema, which schema name maps to
 * which generated Java class. The pairs go into the process descriptor passed to
 * setProcessDescriptor. The generator calls run with its outline after the classes are built, so
 * the descriptor has to be set before that call; if none is set, nothing is recorded.
 */
package com.lorvemex.bpel.rt.xjc.plugin;

import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.sun.tools.xjc.Options;
import com.sun.tools.xjc.Plugin;
import com.sun.tools.xjc.outline.ClassOutline;
import com.sun.tools.xjc.outline.Outline;

import javax.xml.namespace.QName;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * This class add/update the mapping between java file and complex type/element.
 */
public class TypeMapUpdatorPlugin extends Plugin {

    private IProcessDescriptor processDescriptor = null;

    public TypeMapUpdatorPlugin() {

    }

    /**
     * Sets the process descriptor that receives the type mappings.
     * 
     * @param processDescriptor
     */
    public void setProcessDescriptor(IProcessDescriptor processDescriptor) {

        this.processDescriptor = processDescriptor;

    }

    public String getOptionName() {
        return "updateTypeMap";
    }

    public String getUsage() {
        return " -updateTypeMap";
    }

    /**
     * Returns true even when no descriptor is set, so the generator sees no failure while the loop
     * skips every class.
     */
    public boolean run(Outline outline, Options opt, ErrorHandler errorHandler) throws SAXException {

        for (ClassOutline classOutline : outline.getClasses()) {

            if (processDescriptor == null) {
                continue;
            }
            
            QName typeName = classOutline.target.getTypeName();
            QName elementName = classOutline.target.getElementName();

            // A class with both a type name and an element name is mapped only under its type
            // name. The element name is used only when there is no type name, and a class with
            // neither is left out.
            if (typeName != null) {
                processDescriptor.addTypeMapping(typeName, classOutline.target.fullName());
            } else if (elementName != null) {
                processDescriptor.addTypeMapping(elementName, classOutline.target.fullName());
            }

        }

        return true;
    }
}
