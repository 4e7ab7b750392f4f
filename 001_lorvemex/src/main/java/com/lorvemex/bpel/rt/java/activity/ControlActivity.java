package com.lorvemex.bpel.rt.java.activity;

/**
 * The ControlActivity
 *
 */
public abstract class ControlActivity extends StructuredActivity {

	/**
	 * Condition kept only as raw text; this class never evaluates it.
	 */
	protected String evaluationCondition;

	/**
	 * @return the evaluation condition
	 */
	public String getEvaluationCondition() {
		return evaluationCondition;
	}

	/**
	 * @param evaluationCondition the evaluation condition to set
	 */
	public void setEvaluationCondition(String evaluationCondition) {
		this.evaluationCondition = evaluationCondition;
	}

	
}
