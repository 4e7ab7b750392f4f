package com.lorvemex.task.manager;

import java.util.Locale;

/**
 * Who works with a task manager: the user, and the user's locale.
 */
public class TaskManagerContext
{
    private String user;
    private Locale userLocale;

    /**
     * @return the user, or null.
     */
    public String getUser()
    {
        return user;
    }

    /**
     * @param user  the user.
     */
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * @param userLocale    the user's locale.
     */
    public void setUserLocale(Locale userLocale)
    {
        this.userLocale = userLocale;
    }
}
