package com.lorvemex.bpel.process;

import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.IBPELRootElement;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELPartners;
import com.lorvemex.core.bpel1_1.process.IBPELProcess1_1;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tProcess complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProcess", propOrder = {
	"partnerLinks",
	"partners"
})
@XmlSeeAlso({BPELScope.class})
@XmlRootElement(name = "process", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELProcess extends BPELScope implements IBPELProcess1_1, IBPELRootElement {

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "process";

	// The namespace must match the @XmlRootElement namespace above. The "bpel11" prefix is the one
	// used when this QName is written.
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName(){
		return ENTITY_QNAME;
	}

	// Child element fields are @XmlTransient and bound through the annotated setters instead, so
	// unmarshalling goes through setPartnerLinks and setPartners and their configureHierarchy
	// calls.
	@XmlTransient
	protected IBPELPartnerLinks partnerLinks;
	@XmlTransient
	protected IBPELPartners partners;
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String name;
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anyURI")
	protected String targetNamespace;
	@XmlAttribute
	@XmlSchemaType(name = "anyURI")
	protected String queryLanguage;
	@XmlAttribute
	@XmlSchemaType(name = "anyURI")
	protected String expressionLanguage;
	// These flags start as false, so the primitive getters return false when the attribute is
	// absent from the document.
	@XmlAttribute
	@XmlJavaTypeAdapter(BPELAdapterBoolean.class)
	protected Boolean suppressJoinFailure = false;
	@XmlAttribute
	@XmlJavaTypeAdapter(BPELAdapterBoolean.class)
	protected Boolean enableInstanceCompensation = false;
	@XmlAttribute
	@XmlJavaTypeAdapter(BPELAdapterBoolean.class)
	protected Boolean abstractProcess = false;
	// Maps a namespace ID to its URI. HashMap order is unspecified, so the declarations are
	// written in no fixed order.
	@XmlTransient
	private HashMap<String, String> namespaces = new HashMap<String, String>();

	
	/**
	 * Returns whether instance compensation is enabled for this process.
	 * 
	 * @return whether instance compensation is enabled.
	 */
	@Override
	public boolean isEnableInstanceCompensation(){
		return enableInstanceCompensation;
	}

	// Primitive overload. The Boolean overload further down sets the same field.
	public void setEnableInstanceCompensation(boolean enableInstanceCompensation){
		this.enableInstanceCompensation = enableInstanceCompensation;
	}

	/**
	 * Returns the expression language for this process.
	 * 
	 * @return the expression language.
	 */
	@Override
	public String getExpressionLanguage(){
		return expressionLanguage;
	}

	/**
	 * Sets the Expression language for this Process.
	 * 
	 * @param expressionLanguage
	 *            the expression language to use for this process.
	 */
	public void setExpressionLanguage(String expressionLanguage){
		this.expressionLanguage = expressionLanguage;
	}

	/**
	 * Returns whether the process is executable or must contain abstract
	 * activities only.
	 * 
	 * @return the abstractProcess
	 */
	@Override
	public boolean isAbstractProcess(){
		return abstractProcess;
	}

	public void setAbstractProcess(boolean abstractProcess){
		this.abstractProcess = abstractProcess;
	}

	/**
	 * Returns a URI that identifies the query language used by this process.
	 * 
	 * @return URI that identifies a query language
	 */
	@Override
	public String getQueryLanguage(){
		return queryLanguage;
	}

	public void setQueryLanguage(String queryLanguage){
		this.queryLanguage = queryLanguage;
	}

	/**
	 * 
	 * @return URI identifying the target namespace of this process
	 */
	@Override
	public String getTargetNamespace(){
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace){
		this.targetNamespace = targetNamespace;
	}

	// Returns the boxed field as stored. Unlike the other flags, it is not unboxed here.
	public Boolean isSuppressJoinFailure(){
		return suppressJoinFailure;
	}

	public void setAbstractProcess(Boolean value){
		this.abstractProcess = value;
	}

	public void setEnableInstanceCompensation(Boolean value){
		this.enableInstanceCompensation = value;
	}

	// Adding an ID that is already present replaces its URI.
	public void addNamespace(String namespaceID, String namespaceURI){
		this.namespaces.put(namespaceID, namespaceURI);
	}

	@Override
	public Iterator<String> getNamespaceIDIterator(){
		return this.namespaces.keySet().iterator();
	}

	@Override
	public String getNamespaceURI(String namespaceID){
		return this.namespaces.get(namespaceID);
	}

	/**
	 * Gets the PartnerLinks defined by this <process>.
	 * 
	 * @return the partner links
	 */
	@Override
	public IBPELPartnerLinks getPartnerLinks(){
		return partnerLinks;
	}

	/**
	 * Sets the PartnerLinks defined by this <process>.
	 */
	@XmlElement(name = "partnerLinks", type = BPELPartnerLinks.class)
	public void setPartnerLinks(IBPELPartnerLinks value){
		// configureHierarchy runs before the assignment so it still receives the previous child
		// alongside the new one. Swapping these lines would pass the new value twice.
		configureHierarchy(this, value, partnerLinks);
		this.partnerLinks = value;
	}

	/**
	 * Gets the Partners defined by this <process>.
	 * 
	 * @return the partners
	 */
	@Override
	public IBPELPartners getPartners(){
		return partners;
	}

	/**
	 * Sets the Partners defined by this <process>.
	 */
	@XmlElement(name = "partners", type = BPELPartners.class)
	public void setPartners(IBPELPartners value){
		configureHierarchy(this, value, partners);
		this.partners = value;
	}

	// Only this primitive overload is a no-op. The Boolean overload inherited from BPELScope still
	// stores the value.
	public void setVariableAccessSerializable(boolean variableAccessSerializable){
		// Ignored for a process.
	}

}
