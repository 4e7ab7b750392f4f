/*
 * Reads one BPEL 2.0 process resource with the namespace-filter deserializer and walks the object
 * tree it yields. Nodes are reached in two ways: through the typed getters of the 2.0 interfaces,
 * and through BPELModelUtils.getChildBySignature with dotted signatures. The test checks that both
 * ways lead to the same objects and that parent links point back to them. Every check sits in one
 * method and depends on the exact layout of approvalProcess20.bpel, so editing that resource
 * shifts the signatures and list indexes used here.
 */
package com.lorvemex.bpel2.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.task.ws.def.impl.TPeopleActivityImpl;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.activity.IBPELSequence;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel2_0.activity.IBPELAssign2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopy2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyTo2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExtensionActivity2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELIf2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELInvoke2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELOnAlarmPick2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELRepeatUntil2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELWhile2_0;
import com.lorvemex.core.bpel2_0.process.IBPELPartnerLink2_0;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Reads a BPEL 2.0 process the way the runtime loads a process definition, and walks the tree
 * through the interfaces that the translator and the activities use.
 */
class BPEL2ProcessReadTest {

    @Test
    void readsBpel20Process() throws Exception {
        // The resource is read into a string because createFromXML takes the XML text.
        String xml = new String(getClass().getResourceAsStream("/approvalProcess20.bpel").readAllBytes(),
                StandardCharsets.UTF_8);
        IBPELProcess process = (IBPELProcess) XMLDeserializerUtil
                .getInstance(IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER).createFromXML(xml);

        // The process object also implements the 2.0 scope interface, and its process-level fault
        // handlers are read through that interface.
        IBPELScope2_0 scope = (IBPELScope2_0) process;
        assertEquals("urn:test:approval", process.getTargetNamespace());
        // Index 1 is the second partner link, the one expected to set initializePartnerRole.
        assertTrue(((IBPELPartnerLink2_0) process.getPartnerLinks().getPartnerLink().get(1)).isInitializePartnerRole());
        assertEquals(2, process.getVariables().getVariable().size());
        assertEquals("exit", ((IBPELActivity) scope.getFaultHandlers().getCatch().get(0).getActivity()).getEntityQName().getLocalPart());
        assertEquals("empty", scope.getFaultHandlers().getCatchAll().getActivity().getEntityQName().getLocalPart());

        // 1.5 is the main sequence, which lists eight activities; 1.5.8 is the eighth, the reply
        // named done, so each added number picks a child by its 1-based position.
        IBPELSequence main = (IBPELSequence) BPELModelUtils.getChildBySignature(process, "1.5");
        List<String> kinds = new ArrayList<String>();
        for (IBPELActivity activity : main.getActivity()) {
            kinds.add(activity.getEntityQName().getLocalPart());
            // Each activity's parent must be this same sequence object, not an equal copy.
            assertSame(main, activity.getParent());
        }
        assertEquals(Arrays.asList("receive", "assign", "if", "while", "repeatUntil", "pick", "scope", "reply"), kinds);
        assertEquals("done", ((IBPELActivity) BPELModelUtils.getChildBySignature(process, "1.5.8")).getName());
        assertTrue(((IBPELReceive) main.getActivity().get(0)).getCorrelations().getCorrelation().get(0).isInitiate());

        // The assign's list holds its copies in document order: an expression copy, then a literal
        // copy, then a query copy.
        List<?> copies = ((IBPELAssign2_0) main.getActivity().get(1)).getCopyOrExtensionAssignOperation();
        // Expressions are kept as unparsed text in the first content item.
        assertEquals("$count + 1", ((IBPELCopyFrom2_0) ((IBPELCopy2_0) copies.get(0)).getFrom()).getContent().get(0));
        IBPELCopy2_0 literalCopy = (IBPELCopy2_0) copies.get(1);
        assertTrue(literalCopy.isIgnoreMissingFromData());
        IBPELCopyFrom2_0 literalFrom = (IBPELCopyFrom2_0) literalCopy.getFrom();
        // The literal is reachable two ways: as a BPEL2Literal in the from content, and through
        // getLiteral2, whose first content item is the status DOM element.
        assertTrue(literalFrom.getContent().get(0) instanceof BPEL2Literal);
        assertEquals("status", ((Element) literalFrom.getLiteral2().getContent().get(0)).getLocalName());
        assertEquals("tns:status", ((IBPELCopyTo2_0) literalCopy.getTo()).getQuery().getContent().get(0));
        IBPELCopyFrom2_0 queryFrom = (IBPELCopyFrom2_0) ((IBPELCopy2_0) copies.get(2)).getFrom();
        assertEquals("tns:amount", queryFrom.getQuery().getContent().get(0));
        // 1.5.2.3.1.1 lies under the third copy of the assign at 1.5.2, and its parent is the same
        // from object that getFrom returned, so the query hangs under from.
        assertSame(queryFrom, ((IBPELEntity) BPELModelUtils.getChildBySignature(process, "1.5.2.3.1.1")).getParent());

        // Conditions are kept as written for the if, its elseif and the loops, and each branch's
        // activity keeps its name.
        IBPELIf2_0 route = (IBPELIf2_0) main.getActivity().get(2);
        assertEquals("$count > 10", route.getCondition().getContent().get(0));
        assertEquals("$count > 5", route.getElseif().get(0).getCondition().getContent().get(0));
        assertEquals("medium", route.getElseif().get(0).getActivity().getName());
        assertEquals("small", route.getElse().getActivity().getName());
        assertEquals("$count < 3", ((IBPELWhile2_0) main.getActivity().get(3)).getCondition().getContent().get(0));
        assertEquals("$count = 3", ((IBPELRepeatUntil2_0) main.getActivity().get(4)).getCondition().getContent().get(0));

        IBPELOnAlarmPick2_0 alarm = (IBPELOnAlarmPick2_0) BPELModelUtils.getChildBySignature(process, "1.5.6.3");
        assertEquals("'2030-01-01T00:00:00Z'", alarm.getUntil().getContent().get(0));
        assertEquals("exit", alarm.getActivity().getEntityQName().getLocalPart());
        assertEquals("urn:test:approval", alarm.getPrefixMap().get("tns"));

        // The seventh activity is a scope with its own partner link, reviewer.
        IBPELScope2_0 review = (IBPELScope2_0) main.getActivity().get(6);
        assertEquals("reviewer", review.getPartnerLinks().getPartnerLink().get(0).getName());
        IBPELSequence handler = (IBPELSequence) review.getFaultHandlers().getCatch().get(0).getActivity();
        // The second activity of the scope's first catch sequence has signature 1.5.7.2.1.1.2,
        // which shows that signatures also count into fault handlers.
        assertEquals("1.5.7.2.1.1.2", ((IBPELEntity) handler.getActivity().get(1)).getSignature());

        // 1.5.7.3.1 is an extensionActivity; the people activity inside it is its first BPEL
        // activity and names it as parent.
        IBPELExtensionActivity2_0 extension =
                (IBPELExtensionActivity2_0) BPELModelUtils.getChildBySignature(process, "1.5.7.3.1");
        TPeopleActivityImpl people = (TPeopleActivityImpl) BPELModelUtils.getFirstBPELActivity(extension);
        assertSame(extension, people.getParent());
        assertEquals("approvalTask", people.getLocalTask().getReference().getLocalPart());
        // The invoke that follows it in the same scope keeps its correlation set name, req.
        assertEquals("req", ((IBPELInvoke2_0) BPELModelUtils.getChildBySignature(process, "1.5.7.3.2"))
                .getCorrelations().getCorrelation().get(0).getSet());
    }
}
