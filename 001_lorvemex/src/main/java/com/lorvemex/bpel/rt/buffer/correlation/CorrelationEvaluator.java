package com.lorvemex.bpel.rt.buffer.correlation;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.correlation.CorrelationSetImpl;
import com.lorvemex.bpel.rt.correlation.ICorrelationSetImpl;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.PickActivity;
import com.lorvemex.bpel.rt.java.activity.ReceiveActivity;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.activity.IBPELReply;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;
import com.lorvemex.core.bpel1_1.activity.IBPELInvoke1_1;
import com.lorvemex.core.bpel1_1.varprop.IVariablePropertyAlias1_1;
import com.lorvemex.core.bpel2_0.IBPELQuery;
import com.lorvemex.core.bpel2_0.activity.IBPELInvoke2_0;
import com.lorvemex.core.bpel2_0.process.IBPELCorrelationWithPattern2_0;
import com.lorvemex.core.bpel2_0.varprop.IVariablePropertyAlias2_0;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.wsdl.IWSDLCache;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class CorrelationEvaluator {

	private static final Logger logger = Logger.getLogger(CorrelationEvaluator.class.getName());
	
	/**
	 * The correlations come from the activity the context will run next, not from the message.
	 */
	public static boolean correlate(IActivityInstructionContext aiContext, 
			IBPELOutboundMessageContext outMsgContext, boolean initialize) {

		IExecutableActivity outboundActivity = aiContext.getNextActivity();
		IBPELActivity activityDef = outboundActivity.getDefinition();
		IScopeContext scopeContext = aiContext.getScopeContext();
		
		return correlate(activityDef, outMsgContext, scopeContext, initialize);
		
	}
	

	/**
	 * A receive supplies its own definition. For a pick, the first onMessage whose port type and
	 * operation both equal those of the message is used. If none matches, or the next activity is
	 * neither kind, the endpoint stays null.
	 */
	public static boolean correlate(IActivityInstructionContext aiContext, 
			IBPELInboundMessageContext inMsgContext, boolean initialize) {
		
		IBPELMessageEndpoint messageEndpoint = null;
		IScopeContext scopeContext = null;
		
		// try to identify the wanted messageEndpoint since only one correlation spec exist for
		// each message, could one end point with the same port type and operation combination exist?
		// OnMessage has portType and operation attributes but Receive not.
		
		scopeContext = aiContext.getScopeContext();

		if(aiContext.getNextActivity() instanceof ReceiveActivity) {
			
			ReceiveActivity receiveActivity;
			receiveActivity = (ReceiveActivity) aiContext.getNextActivity();
			messageEndpoint = (IBPELMessageEndpoint) receiveActivity.getDefinition();
			
		} else if(aiContext.getNextActivity() instanceof PickActivity) {
			
			PickActivity pickActivity = (PickActivity) aiContext.getNextActivity();
			List<PickActivity.OnMessageWrapper> onMessagesToCorrelate = pickActivity.getOnMessages();
			
			for(PickActivity.OnMessageWrapper messageWrapper:onMessagesToCorrelate) {
				
				IBPELOnMessage onMessage = messageWrapper.message;
				
				if(onMessage.getPortType().equals(inMsgContext.getPortType()) 
						&& onMessage.getOperation().equals(inMsgContext.getOperation())) {
					
					messageEndpoint = onMessage;
					break;
					
				}
			}
		}
		
		if(messageEndpoint == null) {
			
			return false;
			
		}
		
		return correlate(messageEndpoint, inMsgContext, scopeContext, initialize);

	}
	
	/**
	 * A missing correlations element gives a null list, which counts as correlated.
	 */
	public static boolean correlate(IBPELMessageEndpoint messageEndpoint, 
			IBPELInboundMessageContext inboundMessageContext, 
				IScopeContext scopeContext, boolean initialize) {
		
		// if no correlation is specified return true
		boolean isCorrelated = true;
		// correlations of the message endpoint
		List<IBPELCorrelation> correlationsList = null;
		// get the correlations for this message endpoint
		if(messageEndpoint.getCorrelations() != null) {
			correlationsList = messageEndpoint.getCorrelations().getCorrelation();
		}
		
		isCorrelated = correlate(messageEndpoint, correlationsList, scopeContext, inboundMessageContext, initialize);	
		
		return isCorrelated;
		
	}

	
	/**
	 * Only invoke activities contribute correlations here. Any other outbound activity is
	 * correlated.
	 */
	public static boolean correlate(IBPELActivity activityDefinition, 
			IBPELOutboundMessageContext outboundMessageContext, 
				IScopeContext scopeContext, boolean initialize) {
		
		// if no correlation is specified return true
		boolean isCorrelated = true;
		// correlations of the activity
		List<IBPELCorrelation> correlationsList = null;
		// get the correlations for this activity
		correlationsList = getCorrelations(activityDefinition);
		
		isCorrelated = correlate(activityDefinition, correlationsList, scopeContext, outboundMessageContext, initialize);	
		
		return isCorrelated;
		
	}
	

	/**
	 * Returns false as soon as one correlation fails. The check sits at the top of the next
	 * iteration, so the failing one finishes first. An "initiate" correlation is ignored unless
	 * initialize is true. A correlation whose pattern does not suit the message direction is
	 * skipped and leaves the result unchanged. A definition with no message type returns false at
	 * once, even if earlier correlations matched.
	 */
	private static boolean correlate(IBPELEntity receiveDefinition, List<IBPELCorrelation> correlationsList,
													IScopeContext scopeContext, IBPELMessageContext messageContext, boolean initialize) { 
		
		// if no correlation is specified return correlation is true
		boolean isCorrelated = true;
		if(correlationsList != null) {
			
			for(IBPELCorrelation correlationDef:correlationsList) {
				
				// if not correlated then break
				if(!isCorrelated) {
					
					break;
					
				}
				
				// Initiating correlations fail the match only when a property value cannot be
				// evaluated; otherwise they fill the set or are skipped.
				if(correlationDef.isInitiate()) {
					
					if(initialize) {
						
						ICorrelationSetImpl corrSetImpl;
						
						// look up the existing correlation set implementation
						corrSetImpl = scopeContext.lookUpCorrelationSet(correlationDef.getSet());
						
						// if correlation already initialized then do nothing
						if(corrSetImpl != null) {
							
							continue;
							
						} 
						
						// The direction check comes before the set is built, so a wrong-direction
						// correlation creates nothing in the scope.
						if(!patternEvaluator(messageContext, correlationDef)) {
							
							continue;
							
						}
						
						// set correlation set definition
						corrSetImpl = setCorrelationImpl(scopeContext, correlationDef);
						
						IWSDLCache wsdlCache = scopeContext.getProcessContext().getWSDLCache();
						IBPELVariableImpl variableImpl = messageContext.getMessage().getMessageVariable();
						
						QName  messageType = lookupMessageType(receiveDefinition);
						
						if(messageType == null) {
							
							return false;
							
						}
						
						// get properties for correlation set based on alias where name is property
						// and messageType is message type
						List<QName> properties = getPropertiesForCorrelationSet(
								correlationDef, scopeContext);
						for(QName property : properties) {
							
							IVariablePropertyAlias propertyAlias = wsdlCache.getAliasForMessageType(property, messageType);
							
							// based on query and variable get the value for correlation
							
							Object correlatedValue = null;
							try {
								correlatedValue = getVariableData(variableImpl, propertyAlias, scopeContext,  correlationDef.getPrefixMap());
							} catch (ExpressionResolverException e) {
								e.printStackTrace();
								return false;
							}
							
							// If the expression yields an empty value, null is stored for this property. A later
							// match against this set then always fails, because the comparison below treats a
							// null stored value as a mismatch.
							corrSetImpl.setPropertyValue(property, correlatedValue);
							
						}
						
						// set correlation set implementation
						scopeContext.setCorrelationSet(correlationDef.getSet(), corrSetImpl);
					}
					
				} // initiate
				else {
					
					// get correlation set implementation
					ICorrelationSetImpl correlationSetImpl = scopeContext.lookUpCorrelationSet(correlationDef.getSet());
					
					// if no correlation then no match
					if(correlationSetImpl == null) {
						
						isCorrelated = false;
						
					} else {
						
						IBPELCorrelationSet corrSetDef = BpelDomUtil.getCorrelationSetDef(scopeContext.getDefinition(), correlationDef.getSet());
						
						List<QName> properties = corrSetDef.getProperties();
						
						IWSDLCache wsdlCache = scopeContext.getProcessContext().getWSDLCache();
						
						// The pattern is checked only after the set was found. A missing set has
						// already failed the match above whatever its pattern.
						if(!patternEvaluator(messageContext, correlationDef)) {
							
							continue;
							
						}
						
						QName  messageType = lookupMessageType(receiveDefinition);
						
						if(messageType == null) {
							
							return false;
							
						}
						
						IBPELVariableImpl variableImpl = messageContext.getMessage().getMessageVariable();

						for(QName property : properties) {
							
							IVariablePropertyAlias propertyAlias = wsdlCache.getAliasForMessageType(property, messageType);
							
							// based on query and variable get the value for correlation
							
							Object variableValue = null;
							try {
								
								variableValue = getVariableData(variableImpl, propertyAlias, scopeContext, correlationDef.getPrefixMap());
								
							} catch (ExpressionResolverException e) {
								e.printStackTrace();
								
							}
							
							Object correlatedValue = correlationSetImpl.getPropertyValue(property);
							
							// A null on either side counts as a mismatch, so two absent values
							// never correlate. Values are compared with equals, so they must also
							// be of comparable types.
							if(correlatedValue == null || variableValue == null || !variableValue.equals(correlatedValue)) {
								
								isCorrelated = false;
								break;
								
							}
							
							
						}
					}
				} // correlate
			} // for each correlation
		} // if correlations exist
		
		return isCorrelated;
	}
	
	

	/**
	 * Builds a new, empty set implementation for the nearest scope, this one first and then its
	 * ancestors, that declares a set with the correlation's name. Returns null when no scope up to
	 * the root declares it.
	 */
	public static ICorrelationSetImpl setCorrelationImpl(IScopeContext scopeContext, 
			IBPELCorrelation correlationDef) {
		
		ICorrelationSetImpl corrSetImpl = null;
		
		if(scopeContext.getDefinition().getCorrelationSets() != null) {
			
			List<IBPELCorrelationSet> correlationSetList = 
				scopeContext.getDefinition().getCorrelationSets().getCorrelationSet();
			
			for(IBPELCorrelationSet correlationSet:correlationSetList) {
				
				if(correlationSet.getName().equals(correlationDef.getSet())) {
					
					corrSetImpl = new CorrelationSetImpl();
					corrSetImpl.setDefinition(correlationSet);
					return corrSetImpl;
					
				}
			}
		}

		if(scopeContext.getParent() != null) {
		
			corrSetImpl =  setCorrelationImpl(scopeContext.getParent(), correlationDef);
			
		}
		
		return corrSetImpl;
	}

	
	/**
	 * Returns null for any entity other than these four kinds. The checks run in this order, so an
	 * entity matching several kinds takes the first branch. For an invoke, the input variable
	 * decides the message type.
	 */
	public static QName lookupMessageType(IBPELEntity receiveDefinition) {
		QName messageType = null;
		if(receiveDefinition instanceof IBPELReceive) {
			messageType = BpelDomUtil.getVariableDef(receiveDefinition, 
					((IBPELReceive)receiveDefinition).getVariable()).getMessageType();
		} else
			if(receiveDefinition instanceof IBPELInvoke) {
				
				messageType = BpelDomUtil.getVariableDef(receiveDefinition, 
						((IBPELInvoke)receiveDefinition).getInputVariable()).getMessageType();
						
			} else
				if(receiveDefinition instanceof IBPELReply) {
					messageType = BpelDomUtil.getVariableDef(receiveDefinition, 
							((IBPELReply)receiveDefinition).getVariable()).getMessageType();
				} else
					if(receiveDefinition instanceof IBPELMessageEndpoint) {
						messageType = BpelDomUtil.getVariableDef(receiveDefinition, 
								((IBPELMessageEndpoint)receiveDefinition).getVariable()).getMessageType();
					}
		return messageType;
	}

	
	/**
	 * A correlation without a pattern always passes. With one, inbound messages need exactly "in"
	 * and outbound messages exactly "out". Any other pattern string fails both.
	 */
	public static boolean patternEvaluator(IBPELMessageContext messageContext, IBPELCorrelation correlationDef) {
		boolean correlationPatternEvaluate = true;
		
		if(messageContext instanceof IBPELInboundMessageContext) {
			
			if(correlationDef instanceof IBPELCorrelationWithPattern) {
				
				// inbound messages only match correlations with the "in" pattern
				if(!((IBPELCorrelationWithPattern)correlationDef).getPattern().equals("in")) {
					
					correlationPatternEvaluate = false;
					
				}
				
			} 
		}
		
		if(messageContext instanceof IBPELOutboundMessageContext) {
			
			if(correlationDef instanceof IBPELCorrelationWithPattern) {
				
				// outbound messages only match correlations with the "out" pattern
				if(!((IBPELCorrelationWithPattern)correlationDef).getPattern().equals("out")) {
					
					correlationPatternEvaluate = false;
					
				}
			} 
		}
		
		return correlationPatternEvaluate;
		
	}

	
	/**
	 * Resolves the alias query against the part of the variable that holds the data. A version 2.0
	 * alias uses the text of the first content item, and only when no query language or "xpath" is
	 * given. For any other language, the query stays null. A variable of none of the listed kinds
	 * yields null data.
	 */
	private static Object getVariableData(IBPELVariableImpl variableImpl,
			IVariablePropertyAlias propertyAlias, IScopeContext scopeContext,  Map<String, String> prefixMap) throws ExpressionResolverException {
		
		Object variableData = null;
		String query = null;
		if(propertyAlias instanceof IVariablePropertyAlias1_1) {
			
			query = ((IVariablePropertyAlias1_1)propertyAlias).getQuery();
			
		} else if(propertyAlias instanceof IVariablePropertyAlias2_0) {
			
			IBPELQuery queryObj = ((IVariablePropertyAlias2_0)propertyAlias).getQuery();
			if(queryObj.getQueryLanguage() == null || "xpath".equals(queryObj.getQueryLanguage())) {
				
				// TODO: if condition check?
				// as of now get the first child of the query which is 
				// expression
				query = queryObj.getContent().get(0).toString();
				
			} else {
				
				logger.log(1000, "TODO: Throw an unsupported query language exeption.");
			}
		}
		
		if(variableImpl instanceof IBPELMessageVariableImpl) {
			
			if(variableImpl instanceof IBPELNormalMessageVariableImpl) {
				
				// Only normal message variables are split by the part the alias names. Other
				// message variables are queried as a whole.
				variableData = ((IBPELNormalMessageVariableImpl)variableImpl).getObjectPart(propertyAlias.getPart());
				
			} else {
				
				variableData = variableImpl;
				
			}
		} else if(variableImpl instanceof IBPELElementVariableImpl) {
			
			variableData = ((IBPELElementVariableImpl)variableImpl).getElement();
		} else if(variableImpl instanceof IBPELTypeVariableImpl) {
			
			variableData = ((IBPELTypeVariableImpl)variableImpl).getData();
		}
		
		// The string value, so that values read from different messages compare equal; an empty
		// one counts as absent (null).
		Object value = ExpressionUtils.evaluate(variableData, "string(" + query + ")", prefixMap, scopeContext);
		return "".equals(value) ? null : value;
	}


	/**
	 * Returns null when no visible scope declares the named set.
	 */
	private static List<QName> getPropertiesForCorrelationSet(IBPELCorrelation correlationDef,
			IScopeContext scopeContext) {
		
		String correlationSetName = correlationDef.getSet();
		IBPELCorrelationSet correlationSetDef = lookupCorrelationSetDefinition(correlationSetName, scopeContext);
		
		if(correlationSetDef == null) {
			
			return null;
			
		}
		
		correlationSetDef.getProperties();

		return correlationSetDef.getProperties();
	}


	// looks up the correlation set definition in this scope, or in the parent scopes
	// when this scope does not declare it
	private static IBPELCorrelationSet lookupCorrelationSetDefinition(String correlationSetName, 
																		IScopeContext scopeContext) {
			
		// return value
		IBPELCorrelationSet result = null;
		
		IBPELScope scopeDef = scopeContext.getDefinition();
		
		IBPELCorrelationSets correlationSets = scopeDef.getCorrelationSets();
		
		if(correlationSets != null) {
			
			for(IBPELCorrelationSet correlationSetDef:correlationSets.getCorrelationSet()) {
				
				if(correlationSetDef.getName().equals(correlationSetName)) {
					
					return correlationSetDef;
					
				}
			}
		}
		if(result == null) {
			
			IScopeContext parentScopeContext = scopeContext.getParent();
			
			if(parentScopeContext != null) {
				
				result = lookupCorrelationSetDefinition(correlationSetName, parentScopeContext);
				
			}
		}
	
		
		return result;
	}
	
	/**
	 * Collects the correlations of an invoke activity.
	 * @param activityDefinition
	 * @return the correlations, empty for other activities
	 */
	private static List<IBPELCorrelation> getCorrelations(IBPELActivity activityDefinition) {
		// A new list is returned rather than null. For anything but an invoke it is empty, so the
		// outbound correlate treats the activity as correlated.
		List<IBPELCorrelation> correlationsList = new ArrayList<IBPELCorrelation>();
		
		if(activityDefinition instanceof IBPELInvoke) {
			IBPELInvoke invokeDef = (IBPELInvoke)activityDefinition;
			// Invokes of both language versions carry correlations with patterns. They are widened
			// to the common correlation type here so the shared loop can handle them.
			if(invokeDef instanceof IBPELInvoke1_1) {
				IBPELInvoke1_1 invoke1_1 = (IBPELInvoke1_1)invokeDef;
				if(invoke1_1.getCorrelations() != null) {
					List<IBPELCorrelationWithPattern> corList = invoke1_1.getCorrelations().getCorrelation();
					for(IBPELCorrelationWithPattern correlationWithPattern:corList) {
							correlationsList.add(correlationWithPattern);
					}
				}
				
			} else if(invokeDef instanceof IBPELInvoke2_0) {
				
				IBPELInvoke2_0 invoke2_0 = (IBPELInvoke2_0)invokeDef;
				if(invoke2_0.getCorrelations() != null) {
					List<IBPELCorrelationWithPattern2_0> corList = invoke2_0.getCorrelations().getCorrelation();
					for(IBPELCorrelationWithPattern2_0 correlationWithPattern:corList) {
							correlationsList.add(correlationWithPattern);
					}
				}
			}
		}

		return correlationsList;
	}
	

	
}
