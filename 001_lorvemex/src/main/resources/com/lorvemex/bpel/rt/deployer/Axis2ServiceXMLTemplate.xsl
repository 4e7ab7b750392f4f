<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns one WSDL 1.1 document into the Axis2 <service> elements of its services (Axis2DeploymentDescriptorCreator
  wraps the services of all the process's WSDLs into one <serviceGroup>). A service gets every operation of the
  port types of its SOAP-bound ports; an operation with an output goes to BPELInOutEmbeddedMessageReceiver, a one-way
  operation to BPELInOnlyEmbeddedMessageReceiver, and each carries the portType/portTypeNamespace parameters those
  receivers read. Bindings and port types are looked up in the same document.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/"
    xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
    xmlns:soap12="http://schemas.xmlsoap.org/wsdl/soap12/" exclude-result-prefixes="wsdl soap soap12">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:variable name="tns" select="/wsdl:definitions/@targetNamespace"/>

    <xsl:template match="/">
        <xsl:for-each select="wsdl:definitions/wsdl:service[wsdl:port[
                (key('binding', substring-after(@binding, ':')) | key('binding', @binding))[soap:binding or soap12:binding]]]">
            <service name="{@name}" targetNamespace="{$tns}">
                <xsl:for-each select="wsdl:port">
                    <xsl:variable name="binding" select="key('binding', substring-after(@binding, ':')) | key('binding', @binding)"/>
                    <xsl:variable name="portType" select="key('portType', substring-after($binding/@type, ':')) | key('portType', $binding/@type)"/>
                    <!-- each port type once, from the first SOAP port that is bound to it -->
                    <xsl:if test="($binding/soap:binding or $binding/soap12:binding) and not(preceding-sibling::wsdl:port[
                            (key('binding', substring-after(@binding, ':')) | key('binding', @binding))[soap:binding or soap12:binding]/@type = $binding/@type])">
                        <xsl:for-each select="$portType/wsdl:operation">
                            <xsl:variable name="name" select="@name"/>
                            <xsl:variable name="action" select="$binding/wsdl:operation[@name = $name]/*[local-name() = 'operation']/@soapAction"/>
                            <operation name="{@name}">
                                <xsl:choose>
                                    <xsl:when test="wsdl:output">
                                        <xsl:attribute name="mep">http://www.w3.org/ns/wsdl/in-out</xsl:attribute>
                                        <messageReceiver class="com.lorvemex.bpel.rt.service.BPELInOutEmbeddedMessageReceiver"/>
                                    </xsl:when>
                                    <xsl:otherwise>
                                        <xsl:attribute name="mep">http://www.w3.org/ns/wsdl/in-only</xsl:attribute>
                                        <messageReceiver class="com.lorvemex.bpel.rt.service.BPELInOnlyEmbeddedMessageReceiver"/>
                                    </xsl:otherwise>
                                </xsl:choose>
                                <xsl:if test="string($action) != ''">
                                    <actionMapping><xsl:value-of select="$action"/></actionMapping>
                                </xsl:if>
                                <parameter name="portType"><xsl:value-of select="$portType/@name"/></parameter>
                                <parameter name="portTypeNamespace"><xsl:value-of select="$tns"/></parameter>
                            </operation>
                        </xsl:for-each>
                    </xsl:if>
                </xsl:for-each>
            </service>
        </xsl:for-each>
    </xsl:template>

    <xsl:key name="binding" match="/wsdl:definitions/wsdl:binding" use="@name"/>
    <xsl:key name="portType" match="/wsdl:definitions/wsdl:portType" use="@name"/>
</xsl:stylesheet>
