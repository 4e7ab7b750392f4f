package com.lorvemex.task.ws.def.impl;

import javax.xml.bind.annotation.XmlType;

/**
 * A notification defined inline in a people activity.
 */
@XmlType(name = "tNotification", namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
public class TNotificationImpl extends THumanTaskContentImpl
{
}
