package com.lorvemex.core.bpel2_0.activity;

/**
 * A BPEL 2.0 boolean expression (a condition).
 */
public interface IBPELBooleanExpr2_0 extends IBPELExpression2_0 {
}
