<?xml version="1.0" encoding="UTF-8"?>
<!-- The key of a run element as text -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:t="urn:j4:bpel20">
    <xsl:output method="text"/>
    <xsl:template match="/">xsl <xsl:value-of select="/t:run/t:key"/></xsl:template>
</xsl:stylesheet>
