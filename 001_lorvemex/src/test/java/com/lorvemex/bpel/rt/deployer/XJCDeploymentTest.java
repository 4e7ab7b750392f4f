package com.lorvemex.bpel.rt.deployer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;

import java.io.File;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An archive whose descriptor names a schema (XJCConfigs) gets JAXB classes built at deployment;
 * its process holds JAXB variables of them and answers with data that went through them.
 */
class XJCDeploymentTest {

    @TempDir
    File home;

    @Test
    void schemaArchiveDeploysWithGeneratedClasses() throws Exception {
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:j11");
        try {
            engine.deploy(new File(getClass().getResource("/xjc/hello").toURI()), "hello.par");
            engine.deploy(new File(getClass().getResource("/xjc/hello20").toURI()), "hello20.par");
            assertTrue(engine.awaitService("HelloJaxbService"), "deployed");
            String request = "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name><h:polite>true</h:polite>"
                    + "<h:tier>gold-tier</h:tier><h:since>2026-01-31</h:since></h:hello>";
            String answer = engine.call("HelloJaxbService", "urn:example:hello:hello", request, 10000);
            assertTrue(answer.matches("(?s)200 .*greeting>Hello World</.*polite>true</.*"), answer);
            // an enum (constant GOLD_TIER) and a date property read in an expression give their XML text
            assertTrue(answer.contains("note>gold-tier 2026-01-31</"), answer);
            // so does the enum read through a BPEL 2.0 $variable.part/path, also in a comparison
            assertTrue(engine.awaitService("HelloJaxb20Service"), "2.0 deployed");
            answer = engine.call("HelloJaxb20Service", "urn:example:hello:hello", request, 10000);
            assertTrue(answer.contains("note>gold-tier true</"), answer);

            // the saved descriptor maps the schema's elements to the classes built into the archive
            String descriptor = Files.readString(new File(home, "work/HelloJaxb_v1.0/META-INF/processDescriptor.xml").toPath());
            assertTrue(descriptor.contains("typeName=\"hello\" typeClass=\"example.hello.Hello\""), descriptor);
            assertTrue(new File(home, "work/HelloJaxb_v1.0/classes/example/hello/Hello.class").isFile());

            // the process loads them, and reads their Boolean properties as Java bean properties (get, not is)
            IProcessContext context = ContextCache.getInstance().getProcessContext("HelloJaxb", "1.0");
            Object hello = ClassLoaderUtil.createNewInstance(new QName("urn:example:hello", "hello"), context);
            PropertyUtils.setProperty(hello, "polite", Boolean.TRUE);
            assertEquals(Boolean.TRUE, PropertyUtils.getProperty(hello, "polite"));
        } finally {
            engine.stop();
        }
    }
}
