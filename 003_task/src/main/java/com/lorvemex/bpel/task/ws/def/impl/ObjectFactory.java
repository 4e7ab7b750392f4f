/*
 * Supplies JAXB with constructors for the bpel4people implementation classes and with wrappers
 * that bind those classes to global element names. The plain create methods each return a new
 * instance with no fields set. The element methods take an instance and wrap it in a JAXBElement
 * whose name comes from one of the static QName constants, so the element name is fixed here
 * rather than on the class. JAXB finds both kinds of method through the registry annotation. Every
 * constant uses the same namespace string that package-info and PackageInfo.NSURI_B4P declare.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.task.ws.def.impl.TGenericHumanRoleImpl;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The XmlRegistry annotation lets a JAXBContext built on this class or its package pick up the
 * create methods and the XmlElementDecl element declarations below.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Each constant pairs the shared bpel4people namespace with one local name. The JAXBElement
	 * stores that QName as the tag it writes when marshalling, so a local part changed here
	 * without changing the matching XmlElementDecl name makes the declared name and the written
	 * name disagree.
	 */
	private static final QName _AttachmentPropagation_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "attachmentPropagation");
	private static final QName _LocalNotification_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "localNotification");
	private static final QName _ToParts_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "toParts");
	private static final QName _HumanInteractions_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "humanInteractions");
	private static final QName _RemoteNotification_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "remoteNotification");
	private static final QName _FromPart_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "fromPart");
	private static final QName _ToPart_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "toPart");
	/**
	 * processInitiator, processStakeholders and businessAdministrators all wrap
	 * TGenericHumanRoleImpl. Inside the JAXBElement list returned by
	 * TPeopleAssignments.getGenericHumanRole, only these QNames tell the roles apart.
	 */
	private static final QName _ProcessInitiator_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "processInitiator");
	private static final QName _ProcessStakeholders_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "processStakeholders");
	private static final QName _Argument_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "argument");
	private static final QName _RemoteTask_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "remoteTask");
	private static final QName _ScheduledActions_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "scheduledActions");
	private static final QName _PeopleAssignments_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "peopleAssignments");
	private static final QName _FromParts_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "fromParts");
	private static final QName _LocalTask_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "localTask");
	private static final QName _BusinessAdministrators_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", "businessAdministrators");

	/**
	 * Each no-argument create method returns a new instance with nothing set. JAXB calls these
	 * methods while unmarshalling, and callers can use them to build a tree by hand.
	 */
	public TArgumentImpl createTArgument() {
		return new TArgumentImpl();
	}

	public TRemoteNotificationImpl createTRemoteNotification() {
		return new TRemoteNotificationImpl();
	}

	public TScheduledActionsDetailsImpl createTScheduledActionsDetails() {
		return new TScheduledActionsDetailsImpl();
	}

	public TPeopleActivityImpl createTPeopleActivity() {
		return new TPeopleActivityImpl();
	}

	public TPeopleAssignmentsImpl createTPeopleAssignments() {
		return new TPeopleAssignmentsImpl();
	}

	public TOverridableTaskElementsImpl createTOverridableTaskElements() {
		return new TOverridableTaskElementsImpl();
	}

	/**
	 * A new TAttachmentPropagationImpl has null fromProcess and toProcess fields, so its getters
	 * report ALL and NEW_ONLY until a setter or unmarshalling fills them in.
	 */
	public TAttachmentPropagationImpl createTAttachmentPropagation() {
		return new TAttachmentPropagationImpl();
	}

	public TExtensionsImpl createTExtensions() {
		return new TExtensionsImpl();
	}

	public THumanInteractionsImpl createTHumanInteractions() {
		return new THumanInteractionsImpl();
	}

	public TToPartsImpl createTToParts() {
		return new TToPartsImpl();
	}

	public TToPartImpl createTToPart() {
		return new TToPartImpl();
	}

	public TOverridableNotificationElementsImpl createTOverridableNotificationElements() {
		return new TOverridableNotificationElementsImpl();
	}

	public TFromPartImpl createTFromPart() {
		return new TFromPartImpl();
	}

	public TScheduledActionsImpl createTScheduledActions() {
		return new TScheduledActionsImpl();
	}

	/**
	 * The two extensibility base types get factory methods as well, so plain instances of them can
	 * be created without a subclass.
	 */
	public TExtensibleElementsImpl createTExtensibleElements() {
		return new TExtensibleElementsImpl();
	}

	public TLocalTaskImpl createTLocalTask() {
		return new TLocalTaskImpl();
	}

	public TExtensibleMixedNamespaceElementsImpl createTExtensibleMixedNamespaceElements() {
		return new TExtensibleMixedNamespaceElementsImpl();
	}

	public TDocumentationImpl createTDocumentation() {
		return new TDocumentationImpl();
	}

	public TRemoteTaskImpl createTRemoteTask() {
		return new TRemoteTaskImpl();
	}

	public TLocalNotificationImpl createTLocalNotification() {
		return new TLocalNotificationImpl();
	}

	public TFromPartsImpl createTFromParts() {
		return new TFromPartsImpl();
	}

	/**
	 * Wraps the value as a global attachmentPropagation element. Passing null as the scope makes
	 * JAXBElement treat it as globally scoped, and JAXBElement accepts a null value, which it
	 * reports as nil.
	 */
	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "attachmentPropagation")
	public JAXBElement<TAttachmentPropagationImpl> createAttachmentPropagation(TAttachmentPropagationImpl value) {
		return new JAXBElement<TAttachmentPropagationImpl>(_AttachmentPropagation_QNAME, TAttachmentPropagationImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "localNotification")
	public JAXBElement<TLocalNotificationImpl> createLocalNotification(TLocalNotificationImpl value) {
		return new JAXBElement<TLocalNotificationImpl>(_LocalNotification_QNAME, TLocalNotificationImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "toParts")
	public JAXBElement<TToPartsImpl> createToParts(TToPartsImpl value) {
		return new JAXBElement<TToPartsImpl>(_ToParts_QNAME, TToPartsImpl.class, null, value);
	}

	/**
	 * humanInteractions is the top-level container element, holding logical people groups, tasks
	 * and notifications.
	 */
	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "humanInteractions")
	public JAXBElement<THumanInteractionsImpl> createHumanInteractions(THumanInteractionsImpl value) {
		return new JAXBElement<THumanInteractionsImpl>(_HumanInteractions_QNAME, THumanInteractionsImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "remoteNotification")
	public JAXBElement<TRemoteNotificationImpl> createRemoteNotification(TRemoteNotificationImpl value) {
		return new JAXBElement<TRemoteNotificationImpl>(_RemoteNotification_QNAME, TRemoteNotificationImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "fromPart")
	public JAXBElement<TFromPartImpl> createFromPart(TFromPartImpl value) {
		return new JAXBElement<TFromPartImpl>(_FromPart_QNAME, TFromPartImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "toPart")
	public JAXBElement<TToPartImpl> createToPart(TToPartImpl value) {
		return new JAXBElement<TToPartImpl>(_ToPart_QNAME, TToPartImpl.class, null, value);
	}

	/**
	 * The three role methods take the same TGenericHumanRoleImpl type, so the method called
	 * decides the element name. For example, createProcessInitiator(r) yields an element named
	 * processInitiator, while passing the same r to createBusinessAdministrators yields
	 * businessAdministrators.
	 */
	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "processInitiator")
	public JAXBElement<TGenericHumanRoleImpl> createProcessInitiator(TGenericHumanRoleImpl value) {
		return new JAXBElement<TGenericHumanRoleImpl>(_ProcessInitiator_QNAME, TGenericHumanRoleImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "processStakeholders")
	public JAXBElement<TGenericHumanRoleImpl> createProcessStakeholders(TGenericHumanRoleImpl value) {
		return new JAXBElement<TGenericHumanRoleImpl>(_ProcessStakeholders_QNAME, TGenericHumanRoleImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "argument")
	public JAXBElement<TArgumentImpl> createArgument(TArgumentImpl value) {
		return new JAXBElement<TArgumentImpl>(_Argument_QNAME, TArgumentImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "remoteTask")
	public JAXBElement<TRemoteTaskImpl> createRemoteTask(TRemoteTaskImpl value) {
		return new JAXBElement<TRemoteTaskImpl>(_RemoteTask_QNAME, TRemoteTaskImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "scheduledActions")
	public JAXBElement<TScheduledActionsImpl> createScheduledActions(TScheduledActionsImpl value) {
		return new JAXBElement<TScheduledActionsImpl>(_ScheduledActions_QNAME, TScheduledActionsImpl.class, null, value);
	}

	/**
	 * TOverridableTaskElements and TOverridableNotificationElements expose the peopleAssignments
	 * element as TPeopleAssignmentsImpl, the same concrete type this method wraps.
	 */
	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "peopleAssignments")
	public JAXBElement<TPeopleAssignmentsImpl> createPeopleAssignments(TPeopleAssignmentsImpl value) {
		return new JAXBElement<TPeopleAssignmentsImpl>(_PeopleAssignments_QNAME, TPeopleAssignmentsImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "fromParts")
	public JAXBElement<TFromPartsImpl> createFromParts(TFromPartsImpl value) {
		return new JAXBElement<TFromPartsImpl>(_FromParts_QNAME, TFromPartsImpl.class, null, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "localTask")
	public JAXBElement<TLocalTaskImpl> createLocalTask(TLocalTaskImpl value) {
		return new JAXBElement<TLocalTaskImpl>(_LocalTask_QNAME, TLocalTaskImpl.class, null, value);
	}

	/**
	 * Same pattern as the other role wrappers: the QName constant, not the value's class, decides
	 * which role the element represents when it is marshalled.
	 */
	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", name = "businessAdministrators")
	public JAXBElement<TGenericHumanRoleImpl> createBusinessAdministrators(TGenericHumanRoleImpl value) {
		return new JAXBElement<TGenericHumanRoleImpl>(_BusinessAdministrators_QNAME, TGenericHumanRoleImpl.class, null, value);
	}

}
