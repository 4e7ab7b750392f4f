package com.lorvemex.bpel.rt.deployer;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * a java class for par-file complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="parFile">
 *   <complexContent>
 *     <sequence>
 *       <element name="parFilePath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     </sequence>
 *   </complexContent>
 * </complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parFile")
public class ParFile {

	/**
	 * The path stays required in the generated schema even though it is deprecated.
	 */
	@XmlElement(required = true)
	@Deprecated
	protected String parFilePath;

    @XmlElement()
    @XmlMimeType("application/octet-stream")
    protected DataHandler parFileData;

    /**
     * Gets the value of the parFilePath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Deprecated
    public String getParFilePath() {
        return parFilePath;
    }

    /**
     * Sets the value of the parFilePath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Deprecated
    public void setParFilePath(String value) {
        this.parFilePath = value;
    }

    /**
     * Returns the binary archive content, or null when only the path was given.
     */
    public DataHandler getParFileData() {
        return parFileData;
    }

    public void setParFileData(DataHandler parFileData) {
        this.parFileData = parFileData;
    }

}
