package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.process.IBPELCorrelationWithPattern2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A correlation of a BPEL 2.0 invoke, with the message it applies to: request, response or
 * request-response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationWithPattern")
public class BPEL2CorrelationWithPattern extends BPEL2Correlation implements IBPELCorrelationWithPattern2_0 {

    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String pattern;

    @Override
    public String getPattern() {
        return pattern;
    }
}
