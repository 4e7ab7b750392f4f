/*
 * Runs an assign activity by applying its copy specifications in list order through CopyHandler,
 * for a BPEL 1.1 or a BPEL 2.0 definition. execute walks the copy list and hands each copy to
 * executeCopy. On failure, executeCopy logs the failing copy, plus the source details for a 2.0
 * from-spec, and then rethrows. A BPELRuntimeException from any copy stops the remaining copies,
 * stores the BPEL fault on the activity context and returns the failure result; otherwise control
 * returns to the parent.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.activity.copy.CopyHandler;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import com.lorvemex.core.bpel1_1.activity.IBPELAssign1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELAssign2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopy2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the executable assign activity.
 */
public class AssignActivity extends Activity
{

   private static Logger logger =
         Logger.getLogger (AssignActivity.class.getName ());

   @Override
   public IExecutionResult execute (IActivityInstructionContext activityContext,
			   				    IScopeContext scopeContext)
   {
      logger.log(300, "Assign : "+ this.getDefinition().getName());
      
      // Counts the list entries handled before a failure, so on failure it equals the zero-based
      // position of the failing entry; for example, if the third copy throws, the log shows "Copy
      // At :2".
      int currentIndex=0;
      try
      {
          // The two version checks are separate ifs, not else-if; a definition of neither type
          // runs no copies and goes straight to the normal return.
          if( getDefinition() instanceof IBPELAssign1_1 ) {
             // Execute BPEL 1.1 Copy
             final IBPELAssign1_1 assign =
                (IBPELAssign1_1) this.getDefinition();
            
             if (assign != null)
             {

               final List<IBPELCopy> copies = assign.getCopy();

               for (final Iterator<IBPELCopy> copy = copies.iterator();
                    copy.hasNext();)
               {
                  final IBPELCopy copySpec = copy.next();
                  
                  // Copies run strictly in list order and a throw here skips the rest; nothing in
                  // this method undoes copies that already ran.
                  executeCopy(copySpec, scopeContext);
                  currentIndex++;
               }
            }
          }
          
          if( getDefinition() instanceof IBPELAssign2_0 ) {
              // Execute BPEL 2.0 Copy
             final IBPELAssign2_0 assign2_0 =
                (IBPELAssign2_0)this.getDefinition();
            
             if (assign2_0 != null)
             {
               final List<IBPELExtensibleElements> copies = 
                  assign2_0.getCopyOrExtensionAssignOperation ();

              for (final Iterator<IBPELExtensibleElements> copy = copies.iterator();copy.hasNext();)
              {
                final IBPELExtensibleElements extensibleElements =
                   copy.next();

                // Entries that are not copies are skipped, but they still advance currentIndex, so
                // the index matches the position in the combined list.
                if(extensibleElements instanceof IBPELCopy2_0) {
                   final IBPELCopy2_0 copySpec2_0 = (IBPELCopy2_0)extensibleElements;
                   executeCopy(copySpec2_0, scopeContext);
                }
                // TODO : Process extension 
                // IBPELServiceRef
                // IBPELMain
                currentIndex++;
              }
            }
         }
         
      }
      catch (com.lorvemex.bpel.rt.fault.BPELRuntimeException e)
      {
    	  logger.log(1000,"Assign Failed!! :'"+ this.getDefinition().getName() + "'; Copy At :"+ currentIndex, e);
         // Only BPELRuntimeException is caught here. The fault it carries is set on the activity
         // context before doFail, so the failure reports this BPEL fault.
         activityContext.setCurrentFault(e.getBpelFault());
         return doFail(activityContext);
      }
      
      return doReturn(parent, this, activityContext, scopeContext);
   }

   /**
    * Wraps one CopyHandler call, passing the owning assign definition, and adds log detail on
    * failure; it always rethrows the same exception, so the handler in execute decides the
    * outcome.
    */
   private void executeCopy(IBPELCopy copySpec, IScopeContext scopeContext) throws BPELRuntimeException {
      try {
         CopyHandler.copy( (IBPELAssign)this.getDefinition() , copySpec, scopeContext);
      } catch(BPELRuntimeException e) {
         logger.log(1000, "Copy failed for assign '"
               + this.getDefinition().getName() + "' copy " + copySpec.getSignature()
               + ". Error: " + e.getMessage());
         
         // Extra detail is logged only for BPEL 2.0 from-specs: each non-empty variable, part,
         // query and literal, and the first content item, is appended as ";key=value".
         if (copySpec.getFrom() instanceof IBPELCopyFrom2_0 ){
            IBPELCopyFrom2_0 from = (IBPELCopyFrom2_0) copySpec.getFrom(); 
            StringBuffer message = new StringBuffer();
            message.append(" >> LHS ");
            if(StringUtils.notEmpty(from.getVariable())){
               message.append(";var="+from.getVariable());
            }
            if(StringUtils.notEmpty(from.getPart())){
               message.append(";part="+from.getPart());
            }
            if(from.getQuery() != null){
               message.append(";query="+from.getQuery().getContent());
            }
            if(from.getLiteral2() != null){
               message.append(";literal="+from.getLiteral2().getContent());
            } 
            if(from.getContent() != null && from.getContent().size()  > 0){
               message.append(";from="+from.getContent().get(0));
            } 
            logger.log(1000,message.toString());
         }
         throw e;
      }
   }

}
