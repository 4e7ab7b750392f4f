/*
 * Declares a service-integration entity that holds one web service invocation setting, named by
 * WEB_SERVICE_INVOCATION.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

public interface IServiceIntegration extends IEntity {

    public static final String WEB_SERVICE_INVOCATION = "webServiceInvocation";

    public IWebServiceInvocation getWebServiceInvocation();

    public void setWebServiceInvocation(IWebServiceInvocation webServiceInvocation);

}
