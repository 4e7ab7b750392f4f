/*
 * Reads an activity's repeated input elements into a list of ApplicationProcessDataType that
 * starts empty.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The description of an activity's data, as read from XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityMetaData")
public class ActivityMetaData implements IActivityMetaData
{
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "input")
    private List<ApplicationProcessDataType> inputs = new ArrayList<ApplicationProcessDataType>();

    @Override
    public IApplicationProcessDataType[] getInputs()
    {
        // Copies into a new array sized to the list on every call, so changing the array does not
        // change the inputs. No inputs give an empty array rather than null.
        return inputs.toArray(new IApplicationProcessDataType[inputs.size()]);
    }
}
