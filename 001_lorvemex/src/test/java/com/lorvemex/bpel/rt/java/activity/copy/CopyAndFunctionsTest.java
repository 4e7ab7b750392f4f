/*
 * Starts one engine on an in-memory H2 database, deploys the three copy archives and waits for
 * their services; each test then posts run requests and compares chosen results. run parses the
 * SOAP answer into an ordered map from each result child's local name to its text plus its
 * non-namespace attribute values. select renders the chosen names as a map string in a fixed
 * order, so one assertEquals covers many copies or functions at once. The engine is stopped once,
 * after all tests.
 */
package com.lorvemex.bpel.rt.java.activity.copy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Assign copies and the XPath functions as deployed processes run them; each reply is a result
 * element with one child per copy or function. The processes: BPEL 1.1 over Axiom variables
 * (copy/axiom), BPEL 1.1 over JAXB variables of XJC classes with a partner reached over MJQ (copy/jaxb),
 * BPEL 2.0 (copy/bpel20).
 */
class CopyAndFunctionsTest {

    @TempDir
    static File home;

    private static EngineTestSupport engine;

    @BeforeAll
    static void deploy() throws Exception {
        engine = EngineTestSupport.start(home, "jdbc:h2:mem:j4");
        // All three archives are dropped in before any service is awaited.
        for (String archive : new String[] {"axiom", "jaxb", "bpel20"}) {
            engine.deploy(new File(CopyAndFunctionsTest.class.getResource("/copy/" + archive).toURI()), archive + ".par");
        }
        for (String service : new String[] {"CopyAxiomService", "CopyJaxbService", "Copy20Service"}) {
            assertTrue(engine.awaitService(service), service);
        }
    }

    @AfterAll
    static void stop() {
        engine.stop();
    }

    @Test
    void copies() throws Exception {
        Map<String, String> axiom = run("CopyAxiomService", "urn:j4:axiom", "K1");
        assertEquals("{whole=K1, part=b, query=a, absolute=K1, expression=K1+b, number=2, literal=element bold new 2, "
                + "text=plain text, property=K1, type=typed K1, toPart=new key, element=set in element, source=K1}",
                select(axiom, "whole", "part", "query", "absolute", "expression", "number", "literal", "text", "property",
                        "type", "toPart", "element", "source"));
        Map<String, String> jaxb = run("CopyJaxbService", "urn:j4:jaxb", "K3");
        assertEquals("{whole=K3, part=b, query=a, expression=K3+2, literal=literal, text=plain text, toPart=new key, "
                + "source=K3, partnerLink=echo K3}", select(jaxb, "whole", "part", "query", "expression", "literal", "text",
                        "toPart", "source", "partnerLink"));
        Map<String, String> bpel20 = run("Copy20Service", "urn:j4:bpel20", "K2");
        assertEquals("{query=b, literal=element bold, text=plain text, expression=K2+2, variable=a}",
                select(bpel20, "query", "literal", "text", "expression", "variable"));
    }

    @Test
    void functions() throws Exception {
        Map<String, String> axiom = run("CopyAxiomService", "urn:j4:axiom", "K1");
        assertEquals("{expression=K1+b, instantiateMessage=true, getVariableProperty=K1, doXslTransform=xsl set in element, "
                + "loadFromXMLFile=from file, empty=true,false, elementAt=b}", select(axiom, "expression", "instantiateMessage",
                        "getVariableProperty", "doXslTransform", "loadFromXMLFile", "empty", "elementAt"));
        // A GUID differs on every run, so only its 8-4-4-4-12 hex layout is checked.
        assertTrue(axiom.get("generateGUID").matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"), axiom.toString());
        assertEquals("empty true", run("CopyJaxbService", "urn:j4:jaxb", "K3").get("instantiateEntity"));
        assertEquals("{getVariableProperty=K2, doXslTransform=xsl K2}",
                select(run("Copy20Service", "urn:j4:bpel20", "K2"), "getVariableProperty", "doXslTransform"));
    }

    @Test
    void copiesFromMissingDataFault() throws Exception {
        // With key part or unset, the process is expected to reply with a fault child holding
        // selectionFailure.
        assertEquals("selectionFailure", run("CopyAxiomService", "urn:j4:axiom", "part").get("fault"));
        assertEquals("selectionFailure", run("CopyAxiomService", "urn:j4:axiom", "unset").get("fault"));
    }

    /**
     * Calls the run operation; returns the text of each child of the result, followed by the values
     * of its attributes.
     */
    private static Map<String, String> run(String service, String namespace, String key) throws Exception {
        // The key varies per test, while the two items a and b are fixed; results such as part=b
        // and query=a are drawn from them.
        String answer = engine.call(service, namespace + ":run", "<t:run xmlns:t=\"" + namespace + "\"><t:key>" + key
                + "</t:key><t:item>a</t:item><t:item>b</t:item></t:run>", 30000);
        // The answer starts with a three-digit status and a space, which substring(4) strips
        // before parsing.
        assertTrue(answer.startsWith("200 "), answer);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getElementsByTagNameNS match the service namespace and lets
        // getLocalName return unprefixed names.
        factory.setNamespaceAware(true);
        Element result = (Element) factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(answer.substring(4).getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagNameNS(namespace, "result").item(0);
        Map<String, String> values = new LinkedHashMap<>();
        // Only element children count; whitespace text between them is skipped.
        for (Node child = result.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                StringBuilder value = new StringBuilder(child.getTextContent());
                for (int i = 0; i < child.getAttributes().getLength(); i++) {
                    // Namespace declarations show up as xmlns attributes in the DOM and are left
                    // out. Any other attribute value is appended after a space, so text x with
                    // attribute value y becomes "x y".
                    if (!child.getAttributes().item(i).getNodeName().startsWith("xmlns")) {
                        value.append(' ').append(child.getAttributes().item(i).getNodeValue());
                    }
                }
                // LinkedHashMap keeps document order; a repeated local name keeps its first
                // position but takes the last value.
                values.put(child.getLocalName(), value.toString());
            }
        }
        return values;
    }

    private static String select(Map<String, String> values, String... names) {
        // Rebuilt in the order of the names given, so the string does not depend on the order in
        // which the process emits them; a name not in values prints as name=null.
        Map<String, String> selected = new LinkedHashMap<>();
        for (String name : names) {
            selected.put(name, values.get(name));
        }
        return selected.toString();
    }
}
