package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * The tasks of the human interactions.
 */
@XmlType(name = "tTasks", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TTasksImpl extends THumanTaskContentImpl
{
}
