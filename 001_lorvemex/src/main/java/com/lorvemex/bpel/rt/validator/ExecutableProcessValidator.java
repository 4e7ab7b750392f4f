package com.lorvemex.bpel.rt.validator;

import com.lorvemex.bpel.rt.fault.BPELValidationException;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.activity.IBPELPick;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Checks that a process definition can be registered and run by the engine: it has a name (the
 * runtime keys processes by name), it holds an activity, and it has a start activity (a receive or
 * pick that creates the instance), without which no instance could ever be created.
 */
public class ExecutableProcessValidator {

	/**
	 * Validates a process definition.
	 * 
	 * @param process the process definition
	 * @param problems collects the problems found; when null, problems are reported by throwing
	 * @return true when the process is executable, false when problems were added to the collection
	 * @throws BPELValidationException when problems is null and the process is not executable; the
	 *         message lists every problem
	 */
	public boolean validate(IBPELProcess process, Collection<String> problems) throws BPELValidationException {
		List<String> found = new ArrayList<String>();
		if (process == null) {
			found.add("no process definition");
		} else {
			String name = process.getName();
			if (StringUtils.isEmpty(name)) {
				found.add("the process has no name");
			}
			if (process.getActivity() == null) {
				found.add("process " + name + " holds no activity");
			} else if (!hasStartActivity(process)) {
				found.add("process " + name + " has no receive or pick with createInstance=\"yes\"");
			}
		}
		if (found.isEmpty()) {
			return true;
		}
		if (problems == null) {
			throw new BPELValidationException("Process is not executable: " + String.join("; ", found));
		}
		problems.addAll(found);
		return false;
	}

	/**
	 * Tells whether the node or any node below it is an instance creating receive or pick.
	 */
	private boolean hasStartActivity(IBPELDOMNode node) {
		if ((node instanceof IBPELReceive && ((IBPELReceive) node).isCreateInstance())
				|| (node instanceof IBPELPick && ((IBPELPick) node).isCreateInstance())) {
			return true;
		}
		if (node.getChildren() != null) {
			for (IBPELDOMNode child : node.getChildren()) {
				if (child != null && hasStartActivity(child)) {
					return true;
				}
			}
		}
		return false;
	}
}
