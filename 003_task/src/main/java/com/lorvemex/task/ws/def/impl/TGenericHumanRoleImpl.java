package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * The people of a generic human role (process initiator, stakeholders, business administrators).
 */
@XmlType(name = "tGenericHumanRole", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TGenericHumanRoleImpl extends THumanTaskContentImpl
{
}
