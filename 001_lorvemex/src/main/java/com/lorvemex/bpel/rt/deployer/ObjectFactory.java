/*
 * JAXB registry for the processDeployer 1_0 namespace: it creates empty ParFile and
 * ProcessArchiveDetails objects and wraps existing ones as the root elements parFile and
 * processArchiveDetails, using the two QName constants.
 */
package com.lorvemex.bpel.rt.deployer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ParFile_QNAME = new QName("http://www.lorvemex.com/process/processDeployer/1_0", "parFile");
    private final static QName _ProcessArchiveDetails_QNAME = new QName("http://www.lorvemex.com/process/processDeployer/1_0", "processArchiveDetails");

    public ObjectFactory() {
    }

    public ProcessArchiveDetails createProcessArchiveDetails() {
        return new ProcessArchiveDetails();
    }

    public ParFile createParFile() {
        return new ParFile();
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/process/processDeployer/1_0", name = "parFile")
    public JAXBElement<ParFile> createParFile(ParFile value) {
        // The null scope argument marks the element as a global declaration, matching the
        // top-level @XmlElementDecl.
        return new JAXBElement<ParFile>(_ParFile_QNAME, ParFile.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/process/processDeployer/1_0", name = "processArchiveDetails")
    public JAXBElement<ProcessArchiveDetails> createProcessArchiveDetails(ProcessArchiveDetails value) {
        return new JAXBElement<ProcessArchiveDetails>(_ProcessArchiveDetails_QNAME, ProcessArchiveDetails.class, null, value);
    }

}
