package com.lorvemex.mfc.people;

import javax.xml.namespace.QName;

/**
 * The people evaluator that picks the business administrators of a task by a privilege: the
 * privilege is named by the <code>privilegeId</code> property of the task's business
 * administrator configuration. A task's data names its evaluator by {@link #EVALUATOR_NAME}.
 */
public final class PrivilegeEvaluator
{
    /** The name of this evaluator. */
    public static final QName EVALUATOR_NAME = new QName("http://www.lorvemex.com/mfc/people", "privilegeEvaluator");

    private PrivilegeEvaluator()
    {
    }
}
