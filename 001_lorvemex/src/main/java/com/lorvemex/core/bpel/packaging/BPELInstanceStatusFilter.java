package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.listFilters.TextValueFilter;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list filter on the state of BPEL process instances: it keeps the instances whose state (the
 * text of the scope state, e.g. "EXECUTING") equals its value.
 */
@XmlRootElement(name = "bpelInstanceStatusFilter")
public class BPELInstanceStatusFilter extends TextValueFilter {

    private static final long serialVersionUID = 1L;
}
