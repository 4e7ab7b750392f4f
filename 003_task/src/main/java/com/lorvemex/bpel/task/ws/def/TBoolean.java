/*
 * Maps the XML values "yes" and "no" to two enum constants when JAXB reads or writes them.
 */
package com.lorvemex.bpel.task.ws.def;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The b4p tBoolean: "yes" or "no".
 */
@XmlType(name = "tBoolean")
@XmlEnum
public enum TBoolean {

    @XmlEnumValue("yes")
    YES,

    @XmlEnumValue("no")
    NO
}
