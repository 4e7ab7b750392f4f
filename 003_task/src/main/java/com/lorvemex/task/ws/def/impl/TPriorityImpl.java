package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * The priority of a task or notification: an expression.
 */
@XmlType(name = "tPriority", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TPriorityImpl extends THumanTaskContentImpl
{
}
