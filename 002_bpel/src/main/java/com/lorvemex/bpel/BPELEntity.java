/*
 * Base class for the BPEL model nodes. Each entity keeps a parent reference and an ordered list of
 * children, and the hierarchy methods update both sides when a child is attached or detached. A
 * namespace prefix is resolved from the node's own map first, then up the parent chain. A
 * signature is a dotted position path: the parent's signature followed by the child's 1-based
 * place among its siblings. It is cached unless static-model mode is turned off. None of this
 * bookkeeping takes part in XML binding.
 */
package com.lorvemex.bpel;

import com.lorvemex.bpel.activity.BPELActivity;
import com.lorvemex.bpel.activity.BPELCopy;
import com.lorvemex.bpel.activity.BPELCopyFrom;
import com.lorvemex.bpel.activity.BPELCopyTo;
import com.lorvemex.bpel.activity.BPELCorrelation;
import com.lorvemex.bpel.activity.BPELLink;
import com.lorvemex.bpel.activity.BPELOnAlarm;
import com.lorvemex.bpel.activity.BPELOnMessage;
import com.lorvemex.bpel.activity.BPELSource;
import com.lorvemex.bpel.activity.BPELSwitchCase;
import com.lorvemex.bpel.activity.BPELTarget;
import com.lorvemex.bpel.process.BPELActivityOrCompensateContainer;
import com.lorvemex.bpel.process.BPELCompensate;
import com.lorvemex.bpel.process.BPELCorrelationSet;
import com.lorvemex.bpel.process.BPELEventHandlers;
import com.lorvemex.bpel.process.BPELPartner;
import com.lorvemex.bpel.process.BPELPartnerLink;
import com.lorvemex.bpel.process.BPELVariable;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

@XmlSeeAlso({BPELActivity.class, BPELCopy.class, BPELCopyFrom.class, BPELCopyTo.class,
        BPELCorrelation.class,BPELLink.class, BPELOnAlarm.class,BPELOnMessage.class,
        BPELSwitchCase.class, BPELTarget.class, BPELSource.class,
		BPELActivityOrCompensateContainer.class,BPELCompensate.class,BPELCorrelationSet.class,BPELEventHandlers.class,
		BPELPartner.class, BPELPartnerLink.class, BPELVariable.class})
public abstract class BPELEntity implements IBPELExtensibleElements, IBPELEntity, IBPELDOMNode{

    // Ordered child nodes. Their order fixes the index used in signatures, and the
    // configureHierarchy methods change it.
    @XmlTransient
    protected List<IBPELDOMNode> children;
    @XmlTransient
    IBPELEntity _parent;
    // Cached result of getSignature, reused while staticModel is true.
    @XmlTransient
    private String _signature;
    // Created on the first getPrefixMap call, so an entity with no declarations carries no map.
    @XmlTransient
    private Map<String, String> prefixMap = null;
    // When false, getSignature recomputes on every call, so moved or reordered nodes get their
    // current path.
    @XmlTransient
    private boolean staticModel;

    public BPELEntity(){
    	children = new ArrayList<IBPELDOMNode>();
    	prefixMap = null;
    	staticModel = true;
    }


	@Override
    public IBPELEntity getParent() {
        return _parent;
    }

	@Override
	@XmlTransient
	public void setParent(IBPELEntity parent) {
		this._parent = parent;

	}

	@Override
	public List<IBPELDOMNode> getChildren() {
		return children;
	}


    @XmlTransient
	public Map<String,String> getPrefixMap() {
		// A map set to null through setPrefixMap is replaced here by a fresh empty one.
		if (prefixMap == null){
			prefixMap = new HashMap<String, String>();
		}

		return prefixMap;
	}


	public void setPrefixMap(Map<String, String> prefixMap) {
		this.prefixMap = prefixMap;
	}


	/**
	 * Return the namespace URI associated with this prefix or null
	 * @param prefix
	 * @return namespace URI or null if not found
	 */
	public String getUriFromPrefix(String prefix){
		// No map means no local declaration, and lookupUriFromPrefix then moves on to the parent.
		if (prefixMap == null) return null;
		return prefixMap.get(prefix);
	}

	/**
	 * Obtains the namespace URI associated with this prefix.
	 * Looks up the MJ BPEL Model hierarchy if it is not defined at the child node
	 * @param prefix
	 * @return namespace URI or null if no prefix can be found
	 */
	@Override
	public String lookupUriFromPrefix(String prefix) {
		// A prefix that is absent locally or mapped to null counts as undeclared here, so the
		// search goes upward. For example, bpel11 declared only on the root is found from a
		// grandchild after two misses.
		String result = getUriFromPrefix(prefix);
        if (result != null) {
            return result;
        }
        // Reaching the root without a match ends the search with null.
        if (_parent == null) {
            return null;
        }
        return _parent.lookupUriFromPrefix(prefix);
    }
	

	/**
	 * Gets a Signature for this activity.
	 * The format is the parent's signature followed by "." and the 1-based index
	 * of this entity among the parent's children. The root is always "1".
	 * 
	 * @return - the signature for this activity.
	 */
    public String getSignature() {
		// Example: the root gives "1", its second child "1.2", and that child's first child
		// "1.2.1". In static mode the first value is kept even if the node is later moved.
		if (_signature == null || !staticModel) {
			if (getParent() == null) {
				_signature = "1";
			} else {
                // The parent must be a BPELEntity, because the index comes from its getIndex.
                BPELEntity parentActivity = (BPELEntity)getParent();
				_signature = parentActivity.getSignature() + "." + parentActivity.getIndex(this);
			}
		}
		return _signature;
	}

    public void setStaticModel(boolean isStaticModel) {
        staticModel = isStaticModel;
	}

	@Override
	public void configureHierarchy(IBPELEntity parent, IBPELEntity childToAdd,
			IBPELEntity childToRemove) {
		// Nothing happens without a parent, or when both children are null.
		if (parent == null) return;
        // Removal happens only when no child is being added. A non-null childToAdd is appended and
        // given the parent, whatever childToRemove is.
        if ((childToAdd == null) && (childToRemove != null)) {
            parent.getChildren().remove(childToRemove);
            childToRemove.setParent(null);
        } else if (childToAdd != null){
            parent.getChildren().add(childToAdd);
            childToAdd.setParent(parent);
		}
	}

	@Override
	public void configureHierarchyInsertChildAfter(IBPELEntity parent,
		IBPELEntity childToAdd, IBPELEntity predecessor) {
		if (parent == null) return;
		if (childToAdd != null){
			boolean added = false;
			int predIndex = 0;
			// A predecessor found in the list puts the child right after it. A null predecessor
			// puts it first. A predecessor not in the list (indexOf gives -1) leads to appending
			// at the end.
			if (predecessor != null){
				predIndex = parent.getChildren().indexOf(predecessor);
				if (predIndex >= 0 && predIndex < parent.getChildren().size()) {
					parent.getChildren().add(predIndex + 1, childToAdd);
					added = true;
				}
			}
			else if (predIndex == 0) {
                parent.getChildren().add(predIndex, childToAdd);
                added = true;
			}
			if (added == false){
				added = parent.getChildren().add(childToAdd);
			}

            // The parent link is set on every path that inserts.
            childToAdd.setParent(parent);
		}
	}

	protected int getIndex(IBPELDOMNode child){
        // Counts from 1 and compares by identity. A child not in the list gets size + 1, for
        // example 4 for a list of three.
        int i = 1;
        Iterator<IBPELDOMNode> itr2 = children.iterator();
        
        while (itr2.hasNext()) {
            IBPELDOMNode typed = (IBPELDOMNode)itr2.next();
            if (typed == child)
                return i;
            i++;
        } 
        return i;
	}
	
}
