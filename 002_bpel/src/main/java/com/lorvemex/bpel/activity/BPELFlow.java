/*
 * JAXB-bound BPEL 1.1 flow activity that holds the concurrent child activities and an optional
 * links element. A separate in-memory map indexes links by name for lookups during building. That
 * map is never marshalled, and adding to it does not change getLinks(). setLinks reparents the
 * links container through configureHierarchy before storing it. BPELFlowXMLSerializer writes links
 * before activities.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELLink;
import com.lorvemex.core.bpel.activity.IBPELLinks;
import com.lorvemex.core.bpel1_1.activity.IBPELFlow1_1;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.utilities.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFlow", propOrder = { "links", "activity" })
@XmlRootElement(name = "flow", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELFlow extends BPELActivity implements IBPELFlow1_1 {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "flow";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// Working index, keyed by link name, that is excluded from XML. A later link with the same
	// name replaces the earlier one.
	@XmlTransient
	private Map<String, IBPELLink> linksMap = new HashMap<String, IBPELLink>();

	public void addLink(String linkName) {
		IBPELLink link;
		try {
			// The link is created through EntityFactory by its qualified name. If the factory does
			// not know the entity, the message is logged at level 1000 and nothing is added.
			link = (IBPELLink) EntityFactory.getInstance().getEntityByName(BPELLink.ENTITY_QNAME);
			link.setName(linkName);

			linksMap.put(linkName, link);
		} catch (UnknownEntityException e) {
			Logger.getLogger(BPELFlow.class.getName()).log(1000, e.getMessage());
		}
	}

	public void addLink(IBPELLink link) {
		// Keys on the link's own name. Two links with the same name keep only the last one.
		linksMap.put(link.getName(), link);
	}

	public Iterator<IBPELLink> getlinksIterator() {
		// HashMap iteration order is not insertion order, so links come back in no defined order.
		return linksMap.values().iterator();
	}

	public boolean checkLink(String linkName) {
		return linksMap.keySet().contains(linkName);
	}

	// Each child element name maps to one activity class. JAXB keeps the elements in this single
	// list in the order they appear in the document.
	@XmlElements({ @XmlElement(name = "terminate", type = BPELTerminate.class),
			@XmlElement(name = "pick", type = BPELPick.class), @XmlElement(name = "flow", type = BPELFlow.class),
			@XmlElement(name = "empty", type = BPELEmpty.class), @XmlElement(name = "assign", type = BPELAssign.class),
			@XmlElement(name = "throw", type = BPELThrow.class), @XmlElement(name = "scope", type = BPELScope.class),
			@XmlElement(name = "while", type = BPELWhile.class), @XmlElement(name = "wait", type = BPELWait.class),
			@XmlElement(name = "switch", type = BPELSwitch.class), @XmlElement(name = "invoke", type = BPELInvoke.class),
			@XmlElement(name = "reply", type = BPELReply.class),
			@XmlElement(name = "sequence", type = BPELSequence.class),
			@XmlElement(name = "receive", type = BPELReceive.class) })
	public List<IBPELActivity> activity = new ChildEntityList<IBPELActivity>(this);

	@Override
	public List<IBPELActivity> getActivity() {
		return activity;
	}

	// Kept out of field binding because the annotated setter below carries the XML mapping. This
	// routes unmarshalling through setLinks.
	@XmlTransient
	public IBPELLinks links;

	@Override
	public IBPELLinks getLinks() {
		return links;
	}

	@XmlElement(type = BPELLinks.class)
	public void setLinks(IBPELLinks value) {
		// Runs before the field changes, so it receives both the new value and the one being
		// replaced.
		configureHierarchy(this, value, this.links);
		this.links = value;
	}
}
