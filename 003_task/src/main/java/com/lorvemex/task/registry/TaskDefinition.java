package com.lorvemex.task.registry;

import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

/**
 * A task or notification definition, with the schedule its definition gives: when a new
 * instance is activated and when it expires, each either a duration after creation or a fixed
 * time.
 */
public class TaskDefinition
{
    private final QName name;
    private final boolean notification;
    private final Duration deferFor;
    private final Date deferUntil;
    private final Duration expireFor;
    private final Date expireUntil;

    /**
     * @param name          the qualified name.
     * @param notification  true for a notification.
     * @param deferFor      the activation delay after creation, or null.
     * @param deferUntil    the activation time, or null.
     * @param expireFor     the expiration delay after creation, or null.
     * @param expireUntil   the expiration time, or null.
     */
    public TaskDefinition(QName name, boolean notification, Duration deferFor, Date deferUntil, Duration expireFor, Date expireUntil)
    {
        this.name = name;
        this.notification = notification;
        this.deferFor = deferFor;
        this.deferUntil = deferUntil;
        this.expireFor = expireFor;
        this.expireUntil = expireUntil;
    }

    /**
     * @return the qualified name.
     */
    public QName getName()
    {
        return name;
    }

    /**
     * @return true for a notification, false for a task.
     */
    public boolean isNotification()
    {
        return notification;
    }

    /**
     * @param created   the creation time of an instance.
     * @return its activation time, or null if it is active at once.
     */
    public Date getActivationTime(Date created)
    {
        return time(created, deferFor, deferUntil);
    }

    /**
     * @param created   the creation time of an instance.
     * @return its expiration time, or null if it never expires.
     */
    public Date getExpirationTime(Date created)
    {
        return time(created, expireFor, expireUntil);
    }

    private static Date time(Date created, Duration delay, Date fixed)
    {
        if (delay == null)
        {
            return fixed;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(created);
        delay.addTo(calendar);
        return calendar.getTime();
    }
}
