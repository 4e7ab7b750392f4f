package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * The notifications of the human interactions.
 */
@XmlType(name = "tNotifications", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TNotificationsImpl extends THumanTaskContentImpl
{
}
