/*
 * Holds the runtime state of one BPEL scope instance: its variables, partner links, correlation
 * sets, attributes, running activity instructions and child scopes, linked to a parent scope.
 * Variable, partner link and correlation set lookups check this scope's own map first and go to
 * the parent only when this scope's definition does not declare the name, so inner declarations
 * shadow outer ones. Callback handlers and the process context are not kept here but are always
 * taken from up the parent chain. Object links are serialised by JAXB as identifiers (parent and
 * child context IDs, definition signature plus service name) and resolved again on first access
 * through ContextCache and BpelDomUtil. Lifecycle calls go down to child scopes before this scope
 * and its activity instructions.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.correlation.ICorrelationSetImpl;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.BPELVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel1_1.process.IBPELProcess1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;
import com.lorvemex.core.jaxb.JAXBFriendlyObjectAdapter;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * The scope context for a default scope
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scopeContext", propOrder = {
	"parentContextId", "definitionSignature", "serviceName", "variables",  "partnerLinks",
	"childScope", "attributes", "correlationSets", "currentActivityInstructions", "runtimeState"
  })
@XmlRootElement(name = "scopeContext")
public class DefaultScopeContext extends StorableContext implements IScopeContext {

  public static final String ENTITY_NAME = "scopeContext";
  public static final QName ENTITY_QNAME = new QName ("http://www.lorvemex.com/core", "scopeContext", "core");

  // Not serialised; only parentContextId is, and getParent rebuilds this link from the cache when
  // it is null.
  @XmlTransient
  private IScopeContext parent;
  // Not serialised directly; getChildScope and setChildScope turn it into a list of context IDs
  // and back.
  @XmlTransient
  private List<IScopeContext> childScopes = new ArrayList<IScopeContext>();
  // Copy-on-write, so the loops in kill, suspend and resume walk a snapshot and do not fail if an
  // instruction is added meanwhile.
  @XmlElement(type = ActivityInstructionContext.class)
  private List<IActivityInstructionContext> currentActivityInstructions = new CopyOnWriteArrayList<IActivityInstructionContext>();
  @XmlAttribute
  private String parentContextId;
  // Not serialised; getDefinition rebuilds it from definitionSignature and serviceName.
  @XmlTransient
  private IBPELScope definition;
  @XmlAttribute
  private String definitionSignature;
  @XmlAttribute
  private String serviceName;
  // Separate from runtimeState: this is the scope's BPEL state, while runtimeState is what the
  // lifecycle methods set.
  @XmlAttribute
  private ScopeState currentState = ScopeState.EXECUTING;

  // Null until the first kill, suspend or resume call.
  @XmlElement
  protected IRuntimeLifecycleSupport.RuntimeState runtimeState = null;

  // setVariable stores only names that this scope's definition declares; other names go to an
  // ancestor.
  @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
  private Map<String, IBPELVariableImpl> variables = new HashMap<String, IBPELVariableImpl>();
  @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
  private Map<String, IBPELPartnerLinkInstance> partnerLinks = new HashMap<String, IBPELPartnerLinkInstance>();
  @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
  private Map<String, Object> attributes = new HashMap<String, Object>();
  @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
  private Map<String, ICorrelationSetImpl> correlationSets = new HashMap<String, ICorrelationSetImpl>();

  private static Logger logger = Logger
      .getLogger(DefaultScopeContext.class.getName());

  public DefaultScopeContext() {
    super();
  }

  public DefaultScopeContext(IBPELScope scopeDefinition) {
    this();
    setDefinition(scopeDefinition);
  }

  // Stores only the parent object; parentContextId, which is what gets serialised, is filled in
  // only by setParent.
  public DefaultScopeContext(IBPELScope scopeDefinition, IScopeContext parent) {
    super();
    setDefinition(scopeDefinition);
    this.parent = parent;
  }

  @Override
  public IBPELScope getDefinition() {
	  // After unmarshalling, definition is null, and both keys are needed to find it again; once
	  // found, it is cached in the field.
	  if (definition == null && definitionSignature != null && serviceName != null) {
		  definition = BpelDomUtil.getDefinitionActivity(definitionSignature, serviceName);
	  }
	  return definition;
  }

  @Override
  public void setDefinition(IBPELScope scopeDefinition) {
    this.definition = scopeDefinition;
    // scopeDefinition must not be null; serviceName is the name of the process that contains this
    // scope.
    this.definitionSignature = scopeDefinition.getSignature();
    this.serviceName = BPELModelUtils.getProcessDef(scopeDefinition).getName();
  }

  @Override
  public IScopeContext getParent() {
    // If the cache has no context for the ID, parent stays null, and every upward lookup stops at
    // this scope.
    if (parent == null && parentContextId != null) {
      parent = ContextCache.getInstance().getScopeContext(parentContextId);
    }
    return parent;
  }

  @Override
  public void setParent(IScopeContext parentContext) {
    this.parent = parentContext;
    // parentContext must not be null, because its ID is read at once.
    this.parentContextId = parent.getContextId();
  }

  @Override
  public ScopeState getState() {
    return this.currentState;
  }

  @Override
  public void setState(ScopeState state) {
    this.currentState = state;
  }

  @Override
  public IRuntimeLifecycleSupport.RuntimeState getRuntimeState() {
    return runtimeState;
  }

  public void setRuntimeState(IRuntimeLifecycleSupport.RuntimeState runtimeState) {
    this.runtimeState = runtimeState;
  }

  @Override
  public IBPELVariableImpl getVariable(String variableName) {
    return variables.get(variableName);
  }


  @Override
  public IBPELVariableImpl lookupVariable(String variableName) {
    IBPELVariableImpl result = variables.get(variableName);

    // A declared but unset name returns null rather than the parent's value. For example, if this
    // scope declares "order" and the parent holds "order", the result is null until this scope
    // sets its own. An undeclared name is looked up the chain.
    if (result == null && !isVariableDefinedInScope(variableName) && getParent() != null) {
      // Not defined here so get from parent
      result = getParent().lookupVariable(variableName);
    }

    return result;
  }

  @Override
  public void setVariable(String variableName, IBPELVariableImpl value) {
    // A null name or value is ignored without error.
    if (variableName == null || value == null) {
      return;
    }

    // The value is stored in the nearest scope, going up, that declares the name; if no ancestor
    // declares it, the value is dropped. The cast requires the value to be a BPELVariableImpl.
    if (isVariableDefinedInScope(variableName)) {
      variables.put(variableName, (BPELVariableImpl) value);
    } else {
      if (getParent() != null) {
        getParent().setVariable(variableName, value);
      }
    }
  }

  @Override
  public Object getAttribute(String attributeName) {
    return this.attributes.get(attributeName);
  }

  @Override
  public void setAttribute(String attributeName, Object value) {
    if (attributeName == null) {
      throw new RuntimeException("Attribute Name can not be null");
    }

    // A null value removes the attribute, so a null attribute cannot be stored.
    if (value == null) {
      this.attributes.remove(attributeName);
    } else {
      // The key is stored as a new String copy of the given name.
      this.attributes.put(new String(attributeName), value);
    }

    // Called after both a put and a remove.
    notifyNonTransientUpdate();
  }

  @Override
  public IProcessContext getProcessContext() {
    // Found by walking up the parents; a scope with no reachable parent returns null.
    if (getParent() != null) {
      return getParent().getProcessContext();
    }
    else {
      return null;
    }
  }

  @Override
  public ICorrelationSetImpl lookUpCorrelationSet(String correlationSetName) {
    ICorrelationSetImpl result = correlationSets.get(correlationSetName);

    if (result == null) {
      boolean corrSetDefinedInScope = false;
      // getDefinition must resolve to a non-null definition here, because it is dereferenced
      // without a check.
      if (getDefinition().getCorrelationSets() != null) {
        for (Iterator<IBPELCorrelationSet> corrSetIter = getDefinition().getCorrelationSets().getCorrelationSet().iterator(); corrSetIter.hasNext(); ) {
          IBPELCorrelationSet corrSetDef = corrSetIter.next();
          if (corrSetDef.getName().equals(correlationSetName)) {
            corrSetDefinedInScope = true;
            break;
          }
        }
      }

      // Same shadowing rule as for variables: a set declared here but not yet set yields null and
      // is not taken from the parent.
      if (!corrSetDefinedInScope && getParent() != null) {
        // Not defined here so get from parent
        result = getParent().lookUpCorrelationSet(correlationSetName);
      }
    }
    return result;
  }

  @Override
  public void setCorrelationSet(String name, ICorrelationSetImpl correlationSet) {
    // A null or empty name, or a null set, is ignored.
    if (StringUtils.notEmpty(name) && correlationSet != null) {
      correlationSets.put(name, correlationSet);
    }
  }

  @Override
  public void addCallbackHandler(String partnerLinkName, QName portType,  String operation, IBPELCallbackHandler callbackHandler) {
    // With no parent, the handler is dropped without notice.
    if (getParent() != null) {
      getParent().addCallbackHandler(partnerLinkName,  portType, operation, callbackHandler);
    }
  }

  @Override
  public Map<String, IBPELVariableImpl> getVariables() {
    return variables;
  }

  @Override
  public IBPELCallbackHandler getCallbackHandler(String partnerLinkName, QName portType, String operation) {
    if (getParent() != null) {
      return getParent().getCallbackHandler(partnerLinkName, portType, operation);
    }
    return null;
  }

  @Override
  public void removeCallbackHandler(String partnerLinkName,  QName portType, String operation) {
    if (getParent() != null) {
      getParent().removeCallbackHandler(partnerLinkName, portType, operation);
    }
  }

  @Override
  public String getSignature() {
    // Computed once and cached in the inherited field; if createSignature falls back to a random
    // UUID, that value is kept for later calls.
    if (signature == null) {
      signature = createSignature();
    }
    return signature;
  }

  @Override
  public IBPELPartnerLinkInstance getPartnerLink(String partnerLinkName) {
    return partnerLinks.get(partnerLinkName);
  }

  @Override
  public Map<String, IBPELPartnerLinkInstance> getPartnerLinks() {
    return this.partnerLinks;
  }

  @Override
  public IBPELPartnerLinkInstance lookupPartnerLink(String partnerLinkName) {
    IBPELPartnerLinkInstance result = partnerLinks.get(partnerLinkName);

    // Same shadowing rule as lookupVariable, checked against the partner links declared by the
    // definition.
    if (result == null && !isPartnerLinkDefinedInScope(partnerLinkName) && getParent() != null) {
      // Not defined here so get from parent
      result = getParent().lookupPartnerLink(partnerLinkName);
    }
    return result;
  }

  @Override
  public void setPartnerLink(String partnerLinkName, IBPELPartnerLinkInstance partnerLinkInstance) {
    // Unlike setVariable, this stores under any name in this scope, whether or not it is declared
    // here, and accepts null values.
    partnerLinks.put(partnerLinkName, partnerLinkInstance);
    makeDirty();
  }

  @Override
  public void addCurrentActivityInstruction(IActivityInstructionContext activityInstructionContext) {
    this.currentActivityInstructions.add(activityInstructionContext);

  }

  @Override
  public List<IActivityInstructionContext> getActivityInstructionsForEnclosedScope() {
    return this.currentActivityInstructions;
  }


  @Override
  public boolean isBackupEnable() {
    // false when there is no process context or when its descriptor has no backup configuration.
    if (getProcessContext() != null && getProcessContext().getDescriptor().getBackupConfiguration()!=null) {
      return getProcessContext().getDescriptor().getBackupConfiguration().getEnabled();
    }
    return false;

  }

  @Override
  public List<IScopeContext> getChildScopeContext() {
    return this.childScopes;
  }

  @Override
  public void addChildScopeContext(IScopeContext scopeContext) {
    this.childScopes.add(scopeContext);
  }

  /* (non-Javadoc)
   * @see com.lorvemex.core.executor.context.IRuntimeLifecycleSupport#kill(long)
   */
  @Override
  public void kill(long timeout) {

    // Children are killed before this scope is marked TERMINATING. Only activity instructions that
    // support the lifecycle are killed, and the others are skipped. A scope is killed once: a
    // second kill would raise its forced termination again.
    if (getRuntimeState() == IRuntimeLifecycleSupport.RuntimeState.TERMINATING) {
      return;
    }
    for (IScopeContext childScope : childScopes) {
      childScope.kill(timeout);
    }
    // Set before the instructions are killed, so an instruction that reads this scope's state
    // during its own kill sees TERMINATING.
    setRuntimeState(IRuntimeLifecycleSupport.RuntimeState.TERMINATING);

    for (IActivityInstructionContext aic : currentActivityInstructions) {
      if (aic instanceof IRuntimeLifecycleSupport) {
        IRuntimeLifecycleSupport aicLifecycle = (IRuntimeLifecycleSupport) aic;
        aicLifecycle.kill(timeout);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.lorvemex.core.executor.context.IRuntimeLifecycleSupport#resume()
   */
  @Override
  public void resume() {

    // Same order as kill: child scopes first, then this scope's lifecycle-aware activity
    // instructions, which still see this scope SUSPENDED, and then this scope.
    for (IScopeContext childScope : childScopes) {
      childScope.resume();
    }

    for (IActivityInstructionContext aic : currentActivityInstructions) {
      if (aic instanceof IRuntimeLifecycleSupport) {
        IRuntimeLifecycleSupport aicLifecycle = (IRuntimeLifecycleSupport) aic;
        aicLifecycle.resume();
      }
    }
    // Set last and with no check of the previous state, so a scope in any state ends up EXECUTING.
    setRuntimeState(IRuntimeLifecycleSupport.RuntimeState.EXECUTING);
  }

  /* (non-Javadoc)
   * @see com.lorvemex.core.executor.context.IRuntimeLifecycleSupport#suspend()
   */
  @Override
  public void suspend() {

    // Same order as kill: child scopes first, then this scope, whose state holds the instructions
    // of its activity contexts that have none of their own, then its lifecycle-aware activity
    // instructions.
    for (IScopeContext childScope : childScopes) {
      childScope.suspend();
    }
    // Unlike kill, there is no guard, so repeated calls suspend the children and instructions
    // again.
    setRuntimeState(IRuntimeLifecycleSupport.RuntimeState.SUSPENDED);

    for (IActivityInstructionContext aic : currentActivityInstructions) {
      if (aic instanceof IRuntimeLifecycleSupport) {
        IRuntimeLifecycleSupport aicLifecycle = (IRuntimeLifecycleSupport) aic;
        aicLifecycle.suspend();
      }
    }
  }

public boolean doTermination() {
	// Returns true with no condition checked.
	return true;
 }

  @Override
  public void discard() {
    // Clears in-memory links and maps but keeps parentContextId, definitionSignature and
    // serviceName, so getParent and getDefinition can still resolve them again later.
    childScopes.clear();
    this.parent = null;
    currentActivityInstructions.clear();
    this.definition = null;
    variables.clear();
    partnerLinks.clear();
    attributes.clear();
    correlationSets.clear();
  }

  public QName getEntityQName() {
    return ENTITY_QNAME;
  }

  /* -----------------------------------------------
   *   Getters/setters for JAXB
   * ----------------------------------------------- */
  @XmlElement (name="childScope")
  protected List<String> getChildScope ()
  {
    // Child scopes are written as their context IDs, in list order.
    List<String> result = new ArrayList<String> ();

    for (IScopeContext scopeContext: childScopes) {
      String contextID = scopeContext.getContextId ();
      result.add(contextID);
    }
    return result;
  }


  protected void setChildScope (List<String> childScopeIds)
  {
    // Replaces the list; any child context must already be in the cache when this runs. IDs it
    // cannot find are logged and skipped, so the list can come back shorter.
    IContextCache contextCache = ContextCache.getInstance();
    this.childScopes.clear();
    for (String contextID: childScopeIds) {
      IScopeContext scopeCtx = contextCache.getScopeContext(contextID);
      if (scopeCtx == null) {
        logger.log (1000, "No scope context could be located from the cache for ID:" + contextID);
        continue;
      }
      this.childScopes.add(scopeCtx);
    }
  }
  /* -----------------------------------------------
   *   Private methods
   * ----------------------------------------------- */

  private String createSignature() {
    IProcessContext processContext = getProcessContext();
    IBPELScope scopeDefinition = getDefinition();
    if (processContext != null && scopeDefinition != null) {
      // For example, a process signature "P1" and a scope signature "S3" give "P1::S3".
      return processContext.getSignature() + "::" + scopeDefinition.getSignature();
    }

    // With no process context or definition, a random ID is used, and a later call gives a
    // different one, which is why getSignature caches the first result.
    return UUID.randomUUID().toString();
  }

  private boolean isVariableDefinedInScope(String variableName) {
    // Any non-null result passes this check, so it only guards against a null definition, which
    // counts as declaring nothing.
    if (getDefinition() instanceof IBPELScope) {
      IBPELScope scope = (IBPELScope) getDefinition();

      if (scope.getVariables() != null) {
        for (Iterator<IBPELVariable> varIter = scope.getVariables().getVariable().iterator(); varIter.hasNext(); ) {
          IBPELVariable varDef = varIter.next();
          if (varDef.getName().equals(variableName)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  private boolean isPartnerLinkDefinedInScope(String partnerLinkName) {
    IBPELPartnerLinks partnerLinks = null;

    IBPELScope definition = getDefinition();

    // Only a 1.1 process or a 2.0 scope supplies partner links; any other definition counts as
    // declaring none, so its lookups always go to the parent.
    if (definition instanceof IBPELProcess1_1) {
      partnerLinks = ((IBPELProcess1_1) definition).getPartnerLinks();
    } else if (definition instanceof IBPELScope2_0) {
      partnerLinks = ((IBPELScope2_0) definition).getPartnerLinks();
    }

    if (partnerLinks != null) {
      List<IBPELPartnerLink> pls = partnerLinks.getPartnerLink();
      for (IBPELPartnerLink partnerLink : pls) {
        if (partnerLink.getName().equals(partnerLinkName)) {
          return true;
        }
      }
    }
    return false;
  }
}
