package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * The logical people groups of the human interactions.
 */
@XmlType(name = "tLogicalPeopleGroups", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TLogicalPeopleGroupsImpl extends THumanTaskContentImpl
{
}
