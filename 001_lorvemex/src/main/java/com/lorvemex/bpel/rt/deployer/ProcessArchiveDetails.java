package com.lorvemex.bpel.rt.deployer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Details of the archive file that was used to prepare an Apostrophe process file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processArchiveDetails", propOrder =
{
	"processArchivePath"
})
public class ProcessArchiveDetails {

	// Field access means JAXB binds this field directly rather than the getter, and required marks
	// the element as mandatory in a generated schema.
	@XmlElement(required = true)
	protected String processArchivePath; //path which holds archive to be deployed.

	/**
	 * returns process Archive path for deployment.
	 *
	 * @return the process Archive path
	 */
	public String getProcessArchivePath() {
		return processArchivePath;
	}

	/**
	 * @param processArchivePath the value of the process Archive path 
	 */
	public void setProcessArchivePath(String processArchivePath) {
		this.processArchivePath = processArchivePath;
	}
}
