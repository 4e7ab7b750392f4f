package com.lorvemex.core.utilities;

import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel2_0.activity.IBPELExtensionActivity2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;

import javax.xml.bind.JAXBElement;

/**
 * Helpers for reading BPEL model trees.
 */
public final class BPELModelUtils {

    private BPELModelUtils() {
    }

    /**
     * Reads a BPEL boolean: "yes" (or "true") is true, any other text false, null stays null.
     */
    public static Boolean convertToBoolean(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        return Boolean.valueOf(text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("true"));
    }

    /**
     * Returns the node below the given one (or the node itself) whose signature is the given one,
     * or null.
     */
    public static IBPELDOMNode getChildBySignature(IBPELDOMNode node, String signature) {
        if (node instanceof IBPELEntity) {
            String own = ((IBPELEntity) node).getSignature();
            if (own.equals(signature)) {
                return node;
            }
            if (!signature.startsWith(own + ".")) {
                return null;
            }
        }
        for (IBPELDOMNode child : node.getChildren()) {
            IBPELDOMNode found = getChildBySignature(child, signature);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the process that holds the given element (the element itself if it is one), or null.
     */
    public static IBPELProcess getProcessDef(IBPELEntity entity) {
        IBPELEntity current = entity;
        while (current != null && !(current instanceof IBPELProcess)) {
            current = current.getParent();
        }
        return (IBPELProcess) current;
    }

    /**
     * Returns the partner link of the given name that is visible from the given element: the one
     * of the nearest enclosing scope (BPEL 2.0) or process that declares it, or null.
     */
    public static IBPELPartnerLink getPartnerLink(IBPELEntity entity, String name) {
        for (IBPELEntity current = entity; current != null; current = current.getParent()) {
            IBPELPartnerLinks partnerLinks = null;
            if (current instanceof IBPELProcess) {
                partnerLinks = ((IBPELProcess) current).getPartnerLinks();
            } else if (current instanceof IBPELScope2_0) {
                partnerLinks = ((IBPELScope2_0) current).getPartnerLinks();
            }
            if (partnerLinks != null) {
                for (IBPELPartnerLink partnerLink : partnerLinks.getPartnerLink()) {
                    if (name.equals(partnerLink.getName())) {
                        return partnerLink;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the definition of the partner link that the invoke uses: the one visible from the
     * invoke, else the one of that name in the process; null if neither exists.
     */
    public static IBPELPartnerLink getPartnerLinkDefinition(IBPELProcess process, IBPELInvoke invoke) {
        IBPELPartnerLink partnerLink = getPartnerLink(invoke, invoke.getPartnerLink());
        return partnerLink != null ? partnerLink : getPartnerLink(process, invoke.getPartnerLink());
    }

    /**
     * Returns the first BPEL activity in the content of an extension activity (as it stands, so it
     * may come wrapped in a JAXBElement), or null.
     */
    public static Object getFirstBPELActivity(IBPELExtensionActivity2_0 extensionActivity) {
        for (Object content : extensionActivity.getAny()) {
            Object value = content instanceof JAXBElement ? ((JAXBElement<?>) content).getValue() : content;
            if (value instanceof IBPELActivity) {
                return content;
            }
        }
        return null;
    }
}
