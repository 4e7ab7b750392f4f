/*
 * Pipeline action that switches a business process's task data to privilege-based business
 * administration. It reads the process definition and its runtime data from the input and names
 * the privilege evaluator as the business admin evaluator. It then fills in the privilege ID from
 * the process's administer privilege unless one is already configured. The updated data is handed
 * on as output with a Success outcome; otherwise nothing is written and Fail is returned.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IBusinessProcess;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.people.PrivilegeEvaluator;

@Inputs({
    @Input(name = "lorvemex.core.business.process.BusinessProcess", type = IBusinessProcess.class),
    @Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)
})
@Outputs({
    @Output(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)
})
@Outcomes({"Success", "Fail"})
public class ConfigureBusinessAdminEvaluatorAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inData, IApplicationProcessData outData)
			throws UIProcessException, ApplicationProcessException
	{
	    IBusinessProcess businessProcess = (IBusinessProcess) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.BusinessProcess");
        IBusinessProcessData processData = (IBusinessProcessData) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.BusinessProcessData");
        
        IApplicationProcessOutcome outcome;
        
        // All three conditions must hold: both inputs present and a non-empty administer
        // privilege, since that privilege is the value copied into the config below.
        if(businessProcess != null && processData != null && StringUtils.notEmpty(businessProcess.getAdministerPrivilege()))
        {
            // The evaluator name is set whatever was there before, so any prior evaluator choice
            // is replaced; only privilegeId keeps a prior value. For example, a config already
            // holding a privilegeId keeps it, while an empty one receives the administer
            // privilege.
            processData.getTaskData().setBusinessAdminEvaluator(PrivilegeEvaluator.EVALUATOR_NAME.toString());
            
            // See if there is a privilege ID configured.
            if(StringUtils.isEmpty(processData.getTaskData().getBusinessAdminConfig().getProperty("privilegeId")))
                processData.getTaskData().getBusinessAdminConfig().setProperty("privilegeId", businessProcess.getAdministerPrivilege());
            
            // Set the Business Process data as the output of this process action so that other actions in the transition can use it.
            outData.setData(BusinessProcessData.ENTITY_DATA_TYPE, processData);

            outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        else
            outcome = CoreUIOutcomes.FAIL_OUTCOME;

        return outcome;
	}
}
