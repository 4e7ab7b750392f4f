package com.lorvemex.core.webService;

/**
 * Calls an operation of a web service described by a definition D, at an endpoint E.
 *
 * @param <D> the service description, such as a WSDL definition
 * @param <E> the endpoint, such as a WSDL service or an endpoint reference
 */
public interface IWebServiceInvoker<D, E> {

    /**
     * Calls the operation and returns its answer: with wrapped messaging the output wrapper as the
     * only element, otherwise one value per output part, in WSDL order.
     *
     * @param parts the input: the wrapper alone with wrapped messaging, otherwise one value per
     *            input part (or per child of the input wrapper), in WSDL order
     * @param classLoader the class loader of the caller's classes, used during the call
     * @param wrapped whether the wrapper element is sent as it is
     * @param bindingNamespace the namespace of the binding to use
     */
    Object[] invokeInputOutputSync(D definition, E endpoint, String operationName, Object[] parts,
            ClassLoader classLoader, boolean wrapped, String bindingNamespace) throws WebServiceInvocationException;

    /**
     * Sends the input of the operation without waiting for an answer; parameters as above.
     */
    void invokeInputOnly(D definition, E endpoint, String operationName, Object[] parts, ClassLoader classLoader,
            boolean wrapped, String bindingNamespace) throws WebServiceInvocationException;
}
