/*
 * Reads BPEL 1.1 and people-activity resources with the namespace-filter deserializer, writes a
 * 1.1 process back with XMLSerializerUtil, and checks the results. read and resource are the
 * shared helpers. marshal turns a tree into JAXB text without namespace declarations, so two trees
 * can be compared however their prefixes were declared. One test checks model details through
 * getters and dotted signatures, one compares a tree with the tree read back from its own output,
 * and one checks element order in the written XML.
 */
package com.lorvemex.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.task.ws.def.impl.TPeopleActivityImpl;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSequence;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.bpel1_1.process.IBPELProcess1_1;
import com.lorvemex.core.utilities.BPELModelUtils;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.Marshaller;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Reading and writing the BPEL 1.1 and people-activity models the way the runtime does.
 */
class ModelXMLTest {

    /**
     * The BPEL 1.1 namespace, expected under the bpws prefix in the prefix map of a node.
     */
    private static final String BPEL_NS = "http://schemas.xmlsoap.org/ws/2003/03/business-process/";

    /**
     * Returns Object because the model type depends on the document, and each caller casts to the
     * model it expects.
     */
    private static Object read(String xml) throws Exception {
        return XMLDeserializerUtil.getInstance(IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER)
                .createFromXML(xml);
    }

    private static String resource(String name) throws Exception {
        return new String(ModelXMLTest.class.getResourceAsStream("/" + name).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void readsBpel11Process() throws Exception {
        IBPELProcess1_1 process = (IBPELProcess1_1) read(resource("orderProcess.bpel"));

        assertEquals("orderProcess", process.getName());
        // The process has two partner links, and the partners section refers to them by name: the
        // first partner's first link is shipper.
        assertEquals(2, process.getPartnerLinks().getPartnerLink().size());
        assertEquals("shipper", process.getPartners().getPartner().get(0).getPartnerLink().get(0).getName());
        assertEquals(3, process.getVariables().getVariable().size());
        assertEquals("order", process.getCorrelationSets().getCorrelationSet().get(0).getName());
        assertNotNull(process.getFaultHandlers().getCatchAll());
        assertEquals(1, process.getEventHandlers().getOnAlarm().size());
        assertEquals(1, process.getEventHandlers().getOnMessage().size());

        // 1.7 is the main sequence; 1.7.10 is its tenth activity, the reply named done, which
        // matches the ten kinds listed below.
        IBPELSequence main = (IBPELSequence) BPELModelUtils.getChildBySignature(process, "1.7");
        List<String> kinds = new ArrayList<String>();
        for (IBPELActivity activity : main.getActivity()) {
            kinds.add(activity.getEntityQName().getLocalPart());
            assertSame(main, ((IBPELEntity) activity).getParent());
        }
        // The runtime's own activities, bpelBackup, openDataAccessSession and
        // closeDataAccessSession, sit in the same list as the standard ones, in document order.
        assertEquals(Arrays.asList("receive", "flow", "switch", "while", "pick", "scope", "bpelBackup",
                "openDataAccessSession", "closeDataAccessSession", "reply"), kinds);
        assertEquals("done", ((IBPELActivity) BPELModelUtils.getChildBySignature(process, "1.7.10")).getName());

        IBPELActivity1_1 invoke = (IBPELActivity1_1) BPELModelUtils.getChildBySignature(process, "1.7.2.3");
        assertEquals("ship", invoke.getName());
        assertTrue(invoke.getSuppressJoinFailure());
        assertSame(process, BPELModelUtils.getProcessDef(invoke));
        assertEquals("filled", invoke.getTarget().get(0).getLinkName());

        // 1.7.2.2.2.1 is a copy from literal inside the flow; its literal is a list whose first
        // item is the status DOM element.
        IBPELCopyFrom1_1 literal = (IBPELCopyFrom1_1) BPELModelUtils.getChildBySignature(process, "1.7.2.2.2.1");
        assertEquals("status", ((Element) ((List<?>) literal.getLiteral()).get(0)).getLocalName());

        // The prefix map of a switch case holds both bpws and tns.
        IBPELDOMNode switchCase = BPELModelUtils.getChildBySignature(process, "1.7.3.1");
        assertEquals(BPEL_NS, ((IBPELEntity) switchCase).getPrefixMap().get("bpws"));
        assertEquals("urn:test:order", ((IBPELEntity) switchCase).getPrefixMap().get("tns"));
    }

    @Test
    void writesProcessThatReadsBackEqual() throws Exception {
        Object process = read(resource("orderProcess.bpel"));

        // Serializes the tree to XML and reads that text back, so any mismatch between writing and
        // reading shows up in the comparison below.
        Object copy = read(XMLSerializerUtil.getInstance().getXML(process));

        assertTrue(copy instanceof IBPELProcess);
        // marshal strips namespace declarations, so only structure and values are compared.
        assertEquals(marshal(process), marshal(copy));
    }

    @Test
    void writesChildrenInSchemaOrder() throws Exception {
        // Whitespace between tags is removed so the expected fragments match regardless of
        // indentation.
        String xml = XMLSerializerUtil.getInstance().getXML(read(resource("orderProcess.bpel"))).replaceAll(">\\s+<", "><");

        // Each fragment pins an order of siblings: eventHandlers after faultHandlers, onMessage
        // before onAlarm, links first in the flow, target before source, and the pick's onMessage
        // before its onAlarm.
        for (String expected : new String[] { "</bpel11:faultHandlers><bpel11:eventHandlers><bpel11:onMessage ",
                "</bpel11:onMessage><bpel11:onAlarm for=", "<bpel11:flow name=\"prepare\"><bpel11:links>",
                "<bpel11:target linkName=\"filled\"></bpel11:target><bpel11:source linkName=\"sent\">",
                "<bpel11:pick name=\"choice\" createInstance=\"no\"><bpel11:onMessage ", "</bpel11:onMessage><bpel11:onAlarm until=" }) {
            assertTrue(xml.contains(expected), () -> expected + " in " + xml);
        }
    }

    /** The whole tree as JAXB writes it, without namespace declarations. */
    private static String marshal(Object tree) throws Exception {
        // Uses the shared JAXB context; formatted output makes both sides indent the same way.
        Marshaller marshaller = JAXBContextCache.getContext().createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter xml = new StringWriter();
        marshaller.marshal(tree, xml);
        // Removes every xmlns and xmlns:prefix attribute together with its leading whitespace; for
        // example, xmlns:tns="urn:test:order" disappears.
        return xml.toString().replaceAll("\\s+xmlns(:\\w+)?=\"[^\"]*\"", "");
    }

    @Test
    void readsPeopleActivity() throws Exception {
        // The people activity is read as a document of its own, with no process around it, and its
        // variables come back as qualified names.
        TPeopleActivityImpl activity = (TPeopleActivityImpl) read(resource("peopleActivity.xml"));

        assertEquals("approve", activity.getName());
        assertEquals("approvalTask", activity.getLocalTask().getReference().getLocalPart());
        assertEquals("approvalRequest", activity.getInputVariable().getLocalPart());
        assertEquals("approvalResponse", activity.getOutputVariable().getLocalPart());
    }
}
