package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.partnerLink.BPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.core.bpel.packaging.IPartnerLink;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.PartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.bpel.serviceRef.ServiceReference;
import com.lorvemex.core.bpel2_0.process.IBPELPartnerLink2_0;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.webService.epr.IJavaEndpoint;
import com.lorvemex.core.webService.epr.IMJQEndpoint;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.core.webService.epr.ISoapHttpEndpoint;
import com.lorvemex.core.webService.epr.JavaEndpoint;
import com.lorvemex.core.webService.epr.MJQEndpoint;
import com.lorvemex.core.webService.epr.SoapHttpEndpoint;
import com.lorvemex.core.wsdl.extension.mjqueue.MJQAddress;

import java.util.List;
import java.util.Map;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;

import org.apache.wsif.wsdl.extensions.java.JavaAddress;

public class ServiceReferenceUtil {
	
	private static Logger logger = Logger.getLogger(ServiceReferenceUtil.class);
	
	/**
	 * For partnerRole, a reference configured in the descriptor wins. Otherwise an endpoint is
	 * built from the WSDL service. For myRole this always returns null.
	 */
	public static IServiceReference getStaticServiceReference(IProcessContext processContext,IBPELPartnerLink partnerLinkDefinition, PartnerLink.PartnerLinkRoleType roleType){
		
		IServiceReference sref = null;
		switch(roleType){
		case partnerRole:
			sref = extractServiceRef(processContext.getDescriptor(), partnerLinkDefinition, roleType, processContext);
			
			//If there is no service reference available, we check the WSDL and set the first available service, port location
			//this is mainly a convenience for the designers.
			if(sref == null){
				Service service = processContext.getWSDLCache().getService(partnerLinkDefinition.getPartnerLinkType(), partnerLinkDefinition.getName(),partnerLinkDefinition.getPartnerRole());
				// This reference is returned even when createDefaultEpr gives null, for a missing
				// service, no ports or an unsupported address. The caller then gets a non-null
				// reference with a null endpoint.
				sref = new ServiceReference();
				IServiceEndpointReference epr = createDefaultEpr(service);
				sref.setEndPointReference(epr);
			}

			break;
		case myRole:
			//Do we put in the same thing for myRole?
			break;
		default:
			//TODO: Should this generate an exception? Once role name is mandatory this can never happen
			logger.log(1000, ServiceReferenceUtil.class.getSimpleName() +" :" + "getStaticServiceReference - unknown role type ");
		}
		
		return sref;

	}

	/**
	 * Creates a runtime partner link instance, from the defined partner link definition
	 * with the newer partner link 2.0 spec this will initialize myRole references however partner role might not always be set.
	 * @param processContext
	 * @param partnerLink
	 * @return
	 */
	public static IBPELPartnerLinkInstance createPartnerLinkInstance(IProcessContext processContext, IBPELPartnerLink partnerLink){
		BPELPartnerLinkInstance plInstance = new BPELPartnerLinkInstance();
		plInstance.setDefinition(partnerLink);
		plInstance.setProcessName(processContext.getProcessName());
		plInstance.setProcessVersion(processContext.getProcessVersion());
		
		//Sets the partner role if the initialize partner role flag is set "or"
		// we're working with a partner link v1.0 definition
		//the 1.0 allow for optional role definitions, they may be set by a BPELX expression.
		if(partnerLink.getPartnerRole() != null
				&&((partnerLink instanceof IBPELPartnerLink2_0
				&& ((IBPELPartnerLink2_0)partnerLink).isInitializePartnerRole() != null
				&& ((IBPELPartnerLink2_0)partnerLink).isInitializePartnerRole())
				|| !(partnerLink instanceof IBPELPartnerLink2_0))){

			IServiceReference sRef = getStaticServiceReference(processContext,partnerLink, PartnerLink.PartnerLinkRoleType.partnerRole);
			plInstance.setPartnerRoleEpr(sRef);
		}
			
		//Sets the myRole reference if a myRole is defined
		//TODO: need to determine how this works under v 1.0
		if(partnerLink.getMyRole() != null){
			// getStaticServiceReference returns null for myRole, so the myRole EPR is set to null
			// here.
			IServiceReference sRef = getStaticServiceReference(processContext,partnerLink, PartnerLink.PartnerLinkRoleType.myRole);
			plInstance.setMyRoleEpr(sRef);

		}
		return plInstance;

		
	}
	
	/**
	 * Extracts the common service reference from the descriptor
	 * @param descriptor
	 * @param plinkDef
	 * @param roleName
	 * @param processContext
	 * @return
	 */
	public static IServiceReference extractServiceRef(IProcessDescriptor descriptor, IBPELPartnerLink plinkDef, PartnerLink.PartnerLinkRoleType roleName, IProcessContext processContext){
		
		Map<String, String> prefixMap = descriptor.getPrefixMap();
		
		//If partner link defs are not defined, there can be no references in the
		//CDD, so just return null
		if(descriptor.getPartnerLinks() == null){
			return null;
		}
			
		IPartnerLink plink = descriptor.getPartnerLinks().getPartnerLink(plinkDef.getName());
		
		//No partnerlink in the CDD, so return null
		if(plink == null){
			return null;
		}
		
		IServiceReference serviceRef = null;
		
		switch(roleName){
			case partnerRole:
				serviceRef = plink.getPartnerRole().getServiceRef();
				break;
			case myRole:
				serviceRef = plink.getMyRole().getServiceRef();
				break;
			default:
				break;
		}
		
		if(serviceRef != null){
			serviceRef.setPrefixMap(prefixMap);		
			//Last resort, attempt to set the the service EPR details by extracting it from the extension element
			if(serviceRef.getEndPointReference() instanceof IServiceEndpointReference){

				IServiceEndpointReference epr = (IServiceEndpointReference) serviceRef.getEndPointReference();
				
				// The WSDL is consulted only when the service or port name is missing. When that
				// happens, both names may be overwritten from the WSDL.
				if(epr.getServiceName() == null || epr.getPortName() == null){
					initializeEndpointReference(epr, plinkDef, processContext);
				}
			}

		}
		
		return serviceRef;

	}

	/**
	 * Performs last resort initialization of the service EPR based on information from the WSDL.
	 * @param epr
	 * @param pLink
	 * @param processContext
	 */
	@SuppressWarnings("unchecked")
	public static void initializeEndpointReference(IServiceEndpointReference epr,IBPELPartnerLink pLink, IProcessContext processContext ){
		
		if(epr == null || processContext == null || pLink ==  null)
			return;
		
		Service service = processContext.getWSDLCache().getService(pLink.getPartnerLinkType(), pLink.getName(),pLink.getPartnerRole());
		
		if(service == null) {
			return;
		
		}
		
		/**
		 * Set the correct service QName
		 */
		if(!service.getQName().equals(epr.getServiceName())){
			
			logger.log(300,"overwriting service name in EPR from " + epr.getServiceName() + " to " + service.getQName());
			epr.setServiceName(service.getQName());
		}
		
		if(service != null){
			
			/**
			 * Set the port name if it differs and try and extract the endpoint location from the WSDL
			 * The WSDL might not have an endpoint, however if the service is a HTTP exposed service
			 * the we can retrieve it.
			 */
			
			if(epr instanceof ISoapHttpEndpoint){
				Port port = WSDLUtils.getPortWithExtension(SOAPAddress.class, service);
				if(port != null){
					if(!port.getName().equals(epr.getPortName())){
						logger.log(300,"overwriting port name in EPR from " + epr.getPortName() + " to " + port.getName());
						epr.setPortName(port.getName());
					}
					 if(((ISoapHttpEndpoint)epr).getUrl() == null){
						 
						 try{
							SOAPAddress sAdd = (SOAPAddress) WSDLUtils.getExtensibilityElement(SOAPAddress.class, port.getExtensibilityElements());
							((ISoapHttpEndpoint)epr).setUrl(sAdd.getLocationURI());
						 }catch(Exception e){
							 e.printStackTrace();
						 }
					 }
					
				}
				
			}else if(epr instanceof IJavaEndpoint){
				
				Port port = WSDLUtils.getPortWithExtension(JavaAddress.class, service);
				if(port != null){
					if(!port.getName().equals(epr.getPortName())){
						logger.log(300,"overwriting port name in EPR from " + epr.getPortName() + " to " + port.getName());
						epr.setPortName(port.getName());
					}
					if(((IJavaEndpoint)epr).getClassName() == null){
						try{
							JavaAddress jAdd = (JavaAddress) WSDLUtils.getExtensibilityElement(JavaAddress.class, port.getExtensibilityElements());
							((IJavaEndpoint)epr).setClassName(jAdd.getClassName());
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
			}else if(epr instanceof IMJQEndpoint){
				
				Port port = WSDLUtils.getPortWithExtension(MJQAddress.class, service);
				
				if(port != null){
					if(!port.getName().equals(epr.getPortName())){
						logger.log(300,"overwriting port name in EPR from " + epr.getPortName() + " to " + port.getName());
						epr.setPortName(port.getName());
					}
					// The extension is read once if either field is missing. Each field is then
					// filled separately, so a configured host is kept while only the queue name is
					// taken from the WSDL.
					if((((IMJQEndpoint)epr).getQueueName() == null) || ((IMJQEndpoint)epr).getHost()==null){
						try{
							MJQAddress mjqAdd = (MJQAddress) WSDLUtils.getExtensibilityElement(MJQAddress.class, port.getExtensibilityElements());
							if(((IMJQEndpoint)epr).getQueueName() == null){
								((IMJQEndpoint)epr).setQueueName(mjqAdd.getQueueName());
							}
							if(((IMJQEndpoint)epr).getHost()==null){
								((IMJQEndpoint)epr).setHost(mjqAdd.getHost());
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
			}
		}

	}

	
	/**
	 * Only the first port in the service's port map is used, and only its first extensibility
	 * element. Returns null for a null service, a service with no ports, a port without
	 * extensions, or a first extension that is not a SOAP, Java or MJQ address.
	 */
	public static IServiceEndpointReference createDefaultEpr(Service service){
		
		if(service == null || service.getPorts().size() == 0)
			return null;
		
		
		Object o = null;
		//Uses the first port of the service
		Port port = (Port) service.getPorts().values().iterator().next();
		List<?> extElems = port.getExtensibilityElements();
		
		if(extElems.size() > 0){
	
			Object extElem = extElems.get(0);
			if(extElem instanceof SOAPAddress){
				o = new SoapHttpEndpoint();
				((ISoapHttpEndpoint)o).setUrl(((SOAPAddress)extElem).getLocationURI());
			}else if(extElem instanceof JavaAddress){
				o = new JavaEndpoint();
				((IJavaEndpoint)o).setClassName(((JavaAddress)extElem).getClassName());
			}else if(extElem instanceof MJQAddress){
				o = new MJQEndpoint();
				((IMJQEndpoint)o).setHost(((MJQAddress)extElem).getHost());
				((IMJQEndpoint)o).setQueueName(((MJQAddress)extElem).getQueueName());
			}else{
				//Unsupported address extension
				return null;
			}

			((IServiceEndpointReference)o).setServiceName(service.getQName());
			((IServiceEndpointReference)o).setPortName(port.getName());

			return (IServiceEndpointReference)o;
		}
		
		return null;
		
	}


}
