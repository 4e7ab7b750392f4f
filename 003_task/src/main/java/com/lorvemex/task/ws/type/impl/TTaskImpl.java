package com.lorvemex.task.ws.type.impl;

import com.lorvemex.task.ws.def.impl.THumanTaskContentImpl;

import javax.xml.bind.annotation.XmlType;

/**
 * A task defined inline in a people activity.
 */
@XmlType(name = "tTask", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TTaskImpl extends THumanTaskContentImpl
{
}
