package com.lorvemex.core.bpel2_0.activity;

/**
 * A BPEL 2.0 deadline expression (an until).
 */
public interface IBPELDeadlineExpr2_0 extends IBPELExpression2_0 {
}
