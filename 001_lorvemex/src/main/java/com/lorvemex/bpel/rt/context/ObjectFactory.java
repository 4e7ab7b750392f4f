/*
 * JAXB registry for the runtime context types. It builds plain instances of the packaging
 * descriptor types and wraps the executor, process, process-instance, activity-instruction and
 * scope contexts in JAXBElement objects. Each wrapper is named by a QName in one shared core
 * namespace. JAXB reads the XmlElementDecl methods to map each element name to its Java class when
 * marshalling or unmarshalling, so these contexts can be written and read as standalone XML
 * elements.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.core.bpel.packaging.ProcessDescriptor;
import com.lorvemex.core.bpel.packaging.ProcessDescriptors;
import com.lorvemex.core.bpel.packaging.TypeMapping;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The local name in each QName must equal the name in its XmlElementDecl. The case differs
     * between them: BpelExecutorContext starts with a capital, while processContext and the others
     * start lower-case.
     */
    private final static QName _BpelExecutorContext_QNAME = new QName("http://www.lorvemex.com/core", "BpelExecutorContext");

    private final static QName _ProcessContext_QNAME = new QName("http://www.lorvemex.com/core", "processContext");

    private final static QName _defaultScopeContext_QNAME = new QName("http://www.lorvemex.com/core", "scopeContext");
    private final static QName _DefaultProcessInstanceContext_QNAME = new QName("http://www.lorvemex.com/core", "defaultProcessInstanceContext");
    /**
     * The local name here is activityInstructionContext, although the field name says
     * ActivityContext.
     */
    private final static QName _ActivityContext_QNAME = new QName("http://www.lorvemex.com/core", "activityInstructionContext");

    /**
     * JAXB creates the registry through this no-argument constructor.
     */
    public ObjectFactory() {
    }

    /**
     * JAXB may call these factory methods when it needs a fresh packaging object while
     * unmarshalling.
     */
    public TypeMapping createTypeMapping() {
        return new TypeMapping();
    }

    public ProcessDescriptor createProcessDescriptor() {
        return new ProcessDescriptor();
    }

    public ProcessDescriptors createProcessDescriptors() {
        return new ProcessDescriptors();
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/core", name = "BpelExecutorContext")
    public JAXBElement<BpelExecutorContext> createBpelExecutorContext(BpelExecutorContext value) {
        // A null scope makes this a global element declaration, and the declared type is the exact
        // class given here.
        return new JAXBElement<BpelExecutorContext>(_BpelExecutorContext_QNAME, BpelExecutorContext.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/core", name = "processContext")
    public JAXBElement<ProcessContext> createProcessContext(ProcessContext value) {
        return new JAXBElement<ProcessContext>(_ProcessContext_QNAME, ProcessContext.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/core", name = "defaultProcessInstanceContext")
    public JAXBElement<DefaultProcessInstanceContext> createDefaultProcessInstanceContext(DefaultProcessInstanceContext value) {
        return new JAXBElement<DefaultProcessInstanceContext>(_DefaultProcessInstanceContext_QNAME, DefaultProcessInstanceContext.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/core", name = "activityInstructionContext")
    public JAXBElement<ActivityInstructionContext> createActivityInstructionContext(ActivityInstructionContext value) {
        return new JAXBElement<ActivityInstructionContext>(_ActivityContext_QNAME, ActivityInstructionContext.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.lorvemex.com/core", name = "scopeContext")
    public JAXBElement<DefaultScopeContext> createDefaultScopeContext(DefaultScopeContext value) {
        // This uses the scopeContext name, so a DefaultScopeContext is written under that element.
        return new JAXBElement<DefaultScopeContext>(_defaultScopeContext_QNAME, DefaultScopeContext.class, null, value);
    }

}
