/*
 * Reports the state of running BPEL process instances, looked up by id in the shared ContextCache.
 * One path serializes a scope, with its variables and each enclosing scope, into an XML string
 * built with Axiom. The other fills a ProcessInstanceStateInfo with one entry per activity
 * instruction of the instance. Id lookups return null when the cache has no context of the
 * expected type, and the XML methods also return null when serialization fails.
 */
package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IProcessInstanceContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.bpel.rt.messaging.translator.MessageTranslator;
import com.lorvemex.bpel.rt.messaging.translator.TranslationException;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.webService.mgmt.bpel.ActivityInstructionContextInfo;
import com.lorvemex.core.webService.mgmt.bpel.IProcessInstanceStateInfo;
import com.lorvemex.core.webService.mgmt.bpel.ProcessInstanceStateInfo;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;

public class ProcessStateUtil
{
    private static Logger logger = Logger.getLogger(ProcessStateUtil.class);

    /**
     * contextState marks both a scope and each variable entry inside it; contextVariables wraps
     * one scope's variables.
     */
    public static final QName CONTEXT_QNAME = new QName("http://www.lorvemex.com/core", "contextState");
    public static final QName CONTEXT_VARIABLES_QNAME = new QName("http://www.lorvemex.com/core", "contextVariables");
    public static final QName CONTEXT_LINKS_QNAME = new QName("http://www.lorvemex.com/core", "contextLinks");

    public static String getProcessInstanceStateAsXML(String processInstanceID)
    {
        IContextCache contextCache = ContextCache.getInstance();
        IScopeContext scopeContext = contextCache.getScopeContext(processInstanceID);
        // instanceof already fails for null, so the result is null both for an unknown id and for
        // a scope that is not a process instance.
        if (scopeContext != null && scopeContext instanceof IProcessInstanceContext)
        {
            return getProcessInstanceStateAsXML((IProcessInstanceContext) scopeContext);
        }
        return null;
    }

    public static IProcessInstanceStateInfo getProcessInstanceState(String processInstanceID)
    {
        IContextCache contextCache = ContextCache.getInstance();
        IScopeContext scopeContext = contextCache.getScopeContext(processInstanceID);

        if (scopeContext != null && scopeContext instanceof IProcessInstanceContext)
        {
            return getProcessInstanceState((IProcessInstanceContext) scopeContext);
        }
        return null;
    }

    public static String getScopeContextStateAsXML(String activityInstructionContextId)
    {
        IContextCache contextCache = ContextCache.getInstance();
        IStorableContext activityInstructionContext = contextCache.getActivityInstructionContext(activityInstructionContextId);

        // Null for an unknown id or for a stored context that is not an activity instruction
        // context.
        if (activityInstructionContext != null && activityInstructionContext instanceof IActivityInstructionContext)
        {
            return getScopeContextStateAsXML((IActivityInstructionContext) activityInstructionContext);
        }
        return null;
    }

    public static String getProcessInstanceStateAsXML(IProcessInstanceContext processInstanceContext)
    {
        StringWriter writer = new StringWriter();
        // The instance context serves as the scope, and its process context is used to translate
        // message variables.
        OMElement omElement = createScopeContextStateOM(processInstanceContext, processInstanceContext.getProcessContext());
        try
        {
            // serializeAndConsume may consume the tree, which is one reason variable data is
            // cloned into it rather than attached directly.
            omElement.serializeAndConsume(writer);
            return writer.toString();
        }
        catch (XMLStreamException e)
        {
            // On failure the stack trace goes to standard error and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    public static String getScopeContextStateAsXML(IActivityInstructionContext activityInstructionContext)
    {
        // Null when the instruction has no scope.
        IScopeContext scopeContext = activityInstructionContext.getScopeContext();
        if (scopeContext == null)
        {
            return null;
        }

        StringWriter writer = new StringWriter();
        OMElement omElement = createScopeContextStateOM(scopeContext, scopeContext.getProcessContext());
        try
        {
            omElement.serializeAndConsume(writer);
            return writer.toString();
        }
        catch (XMLStreamException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reports only the context id and the activity instructions of the enclosed scope; variables
     * are not included. For each instruction, its state and its entry and exit states are stored
     * as enum names. The name, QName and signature of the next and last activity definitions are
     * set only when those activities exist.
     */
    public static IProcessInstanceStateInfo getProcessInstanceState(IProcessInstanceContext processInstanceContext)
    {
        IProcessInstanceStateInfo processInstanceStateInfo = new ProcessInstanceStateInfo();

        processInstanceStateInfo.setContextId(processInstanceContext.getContextId());

        List<IActivityInstructionContext> aiContextList = processInstanceContext.getActivityInstructionsForEnclosedScope();
        for (IActivityInstructionContext aiContext : aiContextList)
        {
            ActivityInstructionContextInfo aiContextInfo = new ActivityInstructionContextInfo();

            // The info is added before it is filled; because the list holds the same object, the
            // filled values still appear in the result.
            processInstanceStateInfo.getActivityInstructionContextInfos().add(aiContextInfo);

            aiContextInfo.setContextId(aiContext.getContextId());
            aiContextInfo.setState(aiContext.getState().name());
            // name() is called on each of the three states, so all of them must be non-null.
            aiContextInfo.setExecutionEntryState(aiContext.getExecutionEntryState().name());
            aiContextInfo.setExecutionExitState(aiContext.getExecutionExitState().name());

            if (aiContext.getNextActivity() != null)
            {
                IBPELActivity activityDef = aiContext.getNextActivity().getDefinition();

                aiContextInfo.setNextActivityDefName(activityDef.getName());
                aiContextInfo.setNextActivityDefQName(activityDef.getEntityQName());
                aiContextInfo.setNextActivityDefSignature(activityDef.getSignature());
            }
            if (aiContext.getLastActivity() != null)
            {
                IBPELActivity activityDef = aiContext.getLastActivity().getDefinition();

                aiContextInfo.setLastActivityDefName(activityDef.getName());
                aiContextInfo.setLastActivityDefQName(activityDef.getEntityQName());
                aiContextInfo.setLastActivityDefSignature(activityDef.getSignature());
            }
        }

        return processInstanceStateInfo;
    }

    /**
     * Builds a contextState element of type ScopeContext. Its first child is a contextVariables
     * element holding one contextState child per variable, which carries variableName and a type
     * naming the variable kind. It then recurses into the parent scope and appends that result as
     * the next child. A scope two levels deep therefore yields three nested contextState elements,
     * with the innermost scope outermost. The same processContext is passed to every level.
     */
    private static OMElement createScopeContextStateOM(IScopeContext scopeContext, IProcessContext processContext)
    {
        OMFactory omFactory = OMAbstractFactory.getOMFactory();
        OMElement omElement = omFactory.createOMElement(CONTEXT_QNAME);
        omElement.addAttribute("type", "ScopeContext", null);

        OMElement varElement = OMAbstractFactory.getOMFactory().createOMElement(CONTEXT_VARIABLES_QNAME);
        varElement.addAttribute("type", CONTEXT_VARIABLES_QNAME.getLocalPart(), null);
        omElement.addChild(varElement);

        Map<String, IBPELVariableImpl> variables = scopeContext.getVariables();
        // Entry order follows the iteration order of the map returned by getVariables.
        for (String varName : variables.keySet())
        {
            OMElement varOmElement = OMAbstractFactory.getOMFactory().createOMElement(CONTEXT_QNAME);
            varOmElement.addAttribute("variableName", varName, null);
            IBPELVariableImpl varImpl = variables.get(varName);

            if (varImpl instanceof IBPELMessageVariableImpl)
            {
                varOmElement.addAttribute("type", "MessageVariableContext", null);

                IBPELMessageVariableImpl messageVariableImpl = (IBPELMessageVariableImpl) varImpl;

                // Receives the message's parts in external Axiom form from MessageTranslator.
                AxiomPartsCollection axiomPartsCollection = new AxiomPartsCollection();

                try
                {
                    MessageTranslator.translateToExternal(messageVariableImpl, axiomPartsCollection, processContext);
                }
                catch (TranslationException e)
                {
                    // A translation failure is only logged; the variable is still written with
                    // whatever parts were collected, possibly none.
                    logger.log(1000, "Could not translate the parts to external form", e);
                }

                for (String partName : axiomPartsCollection.getPartNames())
                {
                    Object part = axiomPartsCollection.getPart(partName);

                    // Parts that are not OMElements are left out of the entry.
                    if (part instanceof OMElement)
                    {
                        // Cloned because adding an Axiom element to a new parent would move it out
                        // of the variable's own tree.
                        varOmElement.addChild(((OMElement) part).cloneOMElement());
                    }
                }
            }
            else if (varImpl instanceof IBPELElementVariableImpl)
            {
                varOmElement.addAttribute("type", "ElementVariableContext", null);

                IBPELElementVariableImpl elementVariableImpl = (IBPELElementVariableImpl) varImpl;
                Object data = elementVariableImpl.getElement();
                // Non-element data is left out, which leaves the entry empty apart from its
                // attributes.
                if (data instanceof OMElement)
                {
                    varOmElement.addChild(((OMElement) data).cloneOMElement());
                }
            }
            else if (varImpl instanceof IBPELTypeVariableImpl)
            {
                varOmElement.addAttribute("type", "TypeVariableContext", null);

                IBPELTypeVariableImpl typeVariableImpl = (IBPELTypeVariableImpl) varImpl;
                Object data = typeVariableImpl.getData();

                if (data instanceof OMElement)
                {
                    varOmElement.addChild(((OMElement) data).cloneOMElement());
                }
                else
                {
                    // Non-element data is written as text; null data becomes the text "null".
                    varOmElement.setText(String.valueOf(data));
                }
            }

            // Variables of any other kind still get an entry, carrying only variableName and no
            // type attribute.
            varElement.addChild(varOmElement);
        }

        // The recursion ends at a scope with no parent.
        IScopeContext parentScopeContext = scopeContext.getParent();
        if (parentScopeContext != null)
        {
            OMElement parentSopeContextStateOM = createScopeContextStateOM(parentScopeContext, processContext);
            omElement.addChild(parentSopeContextStateOM);
        }

        return omElement;
    }

}
