/*
 * Implements the getLinkStatus XPath function. It takes the activity instruction context from the
 * first node of the evaluation context and looks up the link named by the first argument among
 * that context's completed source link states. A link with no recorded state reports false.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Implements the getLinkStatus XPath function for JAXEN
 */
public class GetLinkStatusFunction implements Function {

	// -------------------------------------------------------------------------
	// INTERFACE: Function
	// -------------------------------------------------------------------------

	public Object call(Context context, List args) throws FunctionCallException {
		IActivityInstructionContext ctx = locateActivityInstructionContext(context);
		if (ctx
				.getLinksState()
				.getCompleteSourcesState()
				.containsKey(
						(String) args.get(0))) {
			return ctx.getLinksState().getCompleteSourcesState().get(
					(String) args.get(0));
		} else {
			return new Boolean(false);
		}
	}

	/**
	 * Returns the first node when it is an activity instruction context, and null when the node
	 * set is empty or holds another type.
	 */
	private IActivityInstructionContext locateActivityInstructionContext(
			Context context) {
		List<?> nodes = context.getNodeSet();
		if (nodes.size() > 0) {
			Object node = nodes.get(0);
			if (node instanceof IActivityInstructionContext) {
				return (IActivityInstructionContext) node;
			}
		}
		return null;
	}
}
