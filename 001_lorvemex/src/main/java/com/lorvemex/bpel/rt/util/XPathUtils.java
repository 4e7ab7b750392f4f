package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.expr.BPELExpressionResolverFactory;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.apache.DurationImpl;
import com.lorvemex.core.xml.apache.XMLGregorianCalendarImpl;
import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.IExpressionResolver;
import com.lorvemex.core.xml.el.xpath.CustomMapDynamicPropertyHandler;
import com.lorvemex.core.xml.el.xpath.JavaBeanPathResolver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;

import javax.xml.datatype.DatatypeConstants;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMContainer;
import org.apache.axiom.om.OMElement;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathIntrospector;
import org.jaxen.Context;
import org.jaxen.javabean.Element;

public class XPathUtils {

	public static String VARIABLE_KEY = "variableKey";
	public static String PART_KEY = "partKey";
	public static String QUERY_KEY = "queryKey";
	
	private static Logger logger = Logger.getLogger(XPathUtils.class.getName()); 
	
	static{
    	//Register a custom handler to deal with String keys
    	JXPathIntrospector.registerDynamicClass(XMLApplicationProcessData.class, CustomMapDynamicPropertyHandler.class);
    }
	
	/**
	 * Resolves the value against the given java bean object
	 * @param bean
	 * @param query
	 * @return
	 */
	public static Object resolveJavaBeanXPath(Object bean, String query){
		return resolveJavaBeanXPath(bean,query,null, false);
	}

	/**
	 * Resolves the value against the given java bean object
	 * @param bean
	 * @param query
	 * @param ignoreErrors
	 * @return
	 */
	public static Object resolveJavaBeanXPath(Object bean, String query, boolean ignoreErrors){
		return resolveJavaBeanXPath(bean,query,null,ignoreErrors);
	}
	
	/**
	 * Resolves the value against the given java bean object
	 * @param bean
	 * @param query
	 * @param prefixMap
	 * @param ignoreErrors
	 * @return
	 */
	public static Object resolveJavaBeanXPath(Object bean, String query, Map<String, String> prefixMap, boolean ignoreErrors){
		JXPathContext jxPathContext = JXPathContext.newContext(bean);
		Object result = null;
		try{
			if(prefixMap != null && prefixMap.size() > 0 ){
				query = dePrefixXpath(query, prefixMap);
			}
			result = jxPathContext.getValue(query);
		}catch(RuntimeException e){
			//JXPath throws runtime exceptions if it cannot resolve a variable.
			if(!ignoreErrors){
				logger.log(1000, XPathUtils.class.getSimpleName()+":"+ e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Sets the value using the given java bean object
	 * @param bean
	 * @param query
	 * @param value
	 * @return
	 */
	public static boolean setValueJavaBeanXPath(Object bean, String query, Object value){
		return setValueJavaBeanXPath(bean,query,value,null);
	}
	
	/**
	 * Sets the value using the given java bean object
	 * @param bean
	 * @param query
	 * @param value
	 * @param prefixMap
	 * @return
	 */
	public static boolean setValueJavaBeanXPath(Object bean, String query, Object value, Map<String, String> prefixMap){
		
		JXPathContext jxPathContext = JXPathContext.newContext(bean);
		try{
			if(prefixMap != null && prefixMap.size() > 0 ){
				query = dePrefixXpath(query, prefixMap);
			}
			jxPathContext.setValue(query, value);
			return true;
		}catch(RuntimeException e){
			//JXPath throws runtime exceptions if it cannot resolve a variable.
			logger.log(1000, XPathUtils.class.getSimpleName()+":"+ e.getMessage());
			return false;
		}

	}
	
	/**
	 * Writes only when the location selects exactly one node; zero or several nodes return false.
	 * An element target accepts a QName as text, or an OMElement as its replacement. An attribute
	 * target takes String.valueOf of the value. Resolver failures are printed and return false.
	 */
	public static boolean setValueAxiomXPath(OMElement context, String location, Object rValue, Map<String, String> prefixMap){
		try {
			//Grab the XPath Axiom expression resolver
			IExpressionResolver resolver = BPELExpressionResolverFactory.getInstance().getExpressionResolver("http://www.w3.org/TR/xpath", "AXIOM");
			List<?> result = resolver.select(context, location, prefixMap);
			if(result != null && result.size() ==1){
				Object lValue = result.get(0);
			
				if(lValue instanceof OMElement){
					if(rValue instanceof Number || rValue instanceof Boolean){
						((OMElement) lValue).setText(String.valueOf(rValue));
						return true;
					}else if(rValue instanceof QName){
						((OMElement) lValue).setText((QName)rValue);
						return true;
					}else if(rValue instanceof OMElement){
						//Replace the selected element with the new element
						if(((OMElement) lValue).getParent() != null && ((OMElement) lValue).getParent() instanceof OMElement){
							OMContainer parent = ((OMElement) lValue).getParent();
							((OMElement) lValue).detach();
							// The old element is detached first, and the new one is added to the
							// parent's children rather than put back in the old position. Without
							// an element parent nothing changes, but true is still returned.
							parent.addChild((OMElement)rValue);
						}
						return true;
					}
					
				}else if(lValue instanceof OMAttribute){
					((OMAttribute)lValue).setAttributeValue(String.valueOf(rValue));
					return true;
				}
			}
		} catch (ExpressionResolverException e) {
			//TODO: send the exception up to the caller.
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Translate types from the XPath converted format to a BPEL XPath format
	 * @param xpathValue
	 * @return value
	 */
	public static Object translateFromXPathValue(Object xpathValue){	
		//Unwrap single element lists and convert whole doubles to longs.
		Object returnValue = xpathValue;
		if(xpathValue instanceof List){
			List<?> list = (List<?>) xpathValue;
			if(list.size() == 1)
				returnValue = list.get(0);
			else if(list.size() == 0)
				returnValue = null;
			else if (list.size() > 1) 
				returnValue = list;
			
		}
		
		if(returnValue instanceof Double){
			Double d = (Double) returnValue;
			//Double does not have an output representation that always looks like an int
			if(!d.isNaN() && !d.isInfinite() && Double.compare(d.doubleValue(), Math.ceil(d.doubleValue())) == 0){
				returnValue = new Long(d.longValue());
			}
		}
		return returnValue;
	}
	
	/**
	 * Integer and Long become Double, element by element inside a copied list. A Long above 2^53
	 * loses precision: 9007199254740993L becomes 9007199254740992.0. Enums and XML calendars
	 * become their XML text ({@link JavaBeanPathResolver#toXPathValue}).
	 */
	public static Object translateToXPathValue(Object value){
		if(value instanceof Integer)
			return new Double(((Integer)value).intValue());
		else if (value instanceof Long) 
			return new Double(((Long) value).longValue());
		else if (value instanceof List){
			List<Object> result = new ArrayList<Object>();
			for(Object o : (List<?>) value){
				result.add(translateToXPathValue(o));
			}
			return result;
		}else 
		
			return JavaBeanPathResolver.toXPathValue(value);
	}
	
	/**
	 * Parses the duration
	 * @param value bpel XPath duration, Date or Calendar; if the value
	 * cannot be parsed or is of another type it will return Long.MIN_VALUE.
	 * @return
	 */
	public static long parseDuaration(Object value){
		Calendar calendar = Calendar.getInstance();
		if(value instanceof String){
			try{
				DurationImpl durationImpl = new DurationImpl((String) value);
				return durationImpl.getTimeInMillis(calendar);
			}catch(IllegalArgumentException iae){
				return Long.MIN_VALUE;
			}
		}else if(value instanceof Date){
			return ((Date) value).getTime() - calendar.getTimeInMillis();
		} else if (value instanceof Calendar){
			return  ((Calendar)value).getTimeInMillis() - calendar.getTimeInMillis();
		}else{
			return Long.MIN_VALUE;
		}
	}

	/**
	 * Builds a date from an XML date or dateTime string, a Date or a Calendar.
	 * @param value
	 * @return the date, or null for other types
	 */
	public static Date parseCalanderDuration(Object value){
		
		if(value instanceof String){
			
			Calendar calendarFuture = Calendar.getInstance();
			calendarFuture.clear();
			XMLGregorianCalendarImpl calendarImpl = new XMLGregorianCalendarImpl((String) value);
			if(calendarImpl.getTimezone() != DatatypeConstants.FIELD_UNDEFINED){
				calendarFuture.setTimeZone(new SimpleTimeZone(calendarImpl.getTimezone() * 60000, "UTC"));
			}
			
			//if the hour is negative, we're dealing with a date
			if(calendarImpl.getHour() < 0){
				//Calendar months are 0 based, XMLCalendar months are 1 based.
				calendarFuture.set(calendarImpl.getYear(),calendarImpl.getMonth() -1, calendarImpl.getDay(),0,0,0);
				
			}else{
				//This is a full date time format
				//Calendar months are 0 based, XMLCalendar months are 1 based.
				calendarFuture.set(calendarImpl.getYear(),calendarImpl.getMonth() -1, calendarImpl.getDay(),calendarImpl.getHour(),calendarImpl.getMinute(),calendarImpl.getSecond());
			}
			return calendarFuture.getTime();
		}else if(value instanceof Date){
			return (Date) value;
		} else if (value instanceof Calendar){
			return ((Calendar)value).getTime();
		}else{
			return null;
		}
		
	}
	
	
	/**
	 * This method will parse the query string and return a Map holding
	 * the variable name (VARIABLE_KEY), the part name (PART_KEY) and
	 * the remaining path (QUERY_KEY) where present.
	 * @param query bpel XPath query
	 * @return
	 */
	public static Map<String, String> parseQuery(String query){
		
		Map<String, String> queryParts = new HashMap<String, String>();
		if(StringUtils.notEmpty(query)){
			//This might be invoked with a query of the form $bpelVariable.part/... or just bpelVariable.part/...
			int startPos = 0;
			if(query.startsWith("$"))
				startPos = 1;
			
			String [] partSplit = null;
			String variablePart = null;
			
			//There is a path element after the variable part.
			if(query.indexOf("/") > 0){
				queryParts.put(QUERY_KEY, query.substring(query.indexOf("/")));
				variablePart = query.substring(startPos,query.indexOf("/"));
			}else
				variablePart = query.substring(startPos);
			
			if(StringUtils.notEmpty(variablePart)){
				if(variablePart.indexOf(".") < 0)
					partSplit = new String[]{variablePart};
				else
					partSplit = variablePart.split("\\.");
			}
				
			if(partSplit != null && partSplit.length > 0){
				queryParts.put(VARIABLE_KEY, partSplit[0]);
				if(partSplit.length ==2){
					queryParts.put(PART_KEY, partSplit[1]);
				}
			}
		}
		return queryParts;
	}
	
	/**
	 * Only the first node is examined. It may be the scope context itself or a javabean Element
	 * wrapping one. Otherwise, including for an empty node set, the result is null.
	 */
	public static IScopeContext extractScopeContext(Context context){
		List<?> nodes = context.getNodeSet();
		if(nodes.size() > 0){
			Object node = nodes.get(0);
			if(node instanceof IScopeContext)
				return (IScopeContext) node;
			
			if(node instanceof Element && ((Element)node).getObject() instanceof IScopeContext){
				return (IScopeContext) ((Element)node).getObject();
			}
		}
		return null;
	}
	
	/**
	 * This method will split the query into first step and "the rest".
	 * @param query
	 * @return String [] first element is the first step, second element
	 * is the rest of the query, may be null.
	 */
	public static String [] splitFirstStep(String query){
		//if the query is empty, return nulls, this method does not validate any input
		//it just strips off the first step and checks for balance
		if(StringUtils.isEmpty(query)){
			return new String[] {null, null};
		}
			
		//if the step starts with / then take it off.
		if(query.startsWith("/")){
			query = query.substring(1);
		}

		String firstStep = null;
		String balance = null;
		//if there is more that one step, process it.
		if(query.indexOf("/") > 0){
			firstStep = query.substring(0,query.indexOf("/"));
			balance = query.substring(query.indexOf("/")+1);
		}else{
			firstStep = query;
		}
		return new String []{firstStep,balance};
	}

	private static String dePrefixXpath(String xpath,  Map<String, String> prefixMap){
		/*
		 The JXPath dynamic property handler does a hash lookup with the raw XPath, so a
		 namespace context cannot be used; the prefixes are stripped by hand instead. This
		 can also affect names ending with the same characters as a prefix.
		 */
		
		if(prefixMap != null && StringUtils.notEmpty(xpath)){
			Set<String> prefixSet = prefixMap.keySet();
			Iterator<String> iter = prefixSet.iterator();
			while(iter.hasNext()){
				String prefix= iter.next();
				if(StringUtils.notEmpty(prefix)){
					// The prefix is used as a regular expression, so a '.' in a prefix matches any
					// character. With prefix "ns", "ns:order/ns:id" becomes "order/id".
					xpath = xpath.replaceAll(prefix+":", "");
				}
			}
			
		}
		
		return xpath;
	}
	
}
