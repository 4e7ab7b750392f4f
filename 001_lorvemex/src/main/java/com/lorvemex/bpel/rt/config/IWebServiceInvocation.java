/*
 * Declares web service invocation settings: a default invocation framework chosen from a nested
 * enum, plus Axis2 and WSIF2 configuration objects.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

public interface IWebServiceInvocation extends IEntity {

    @XmlType(name = "WSInvocationFramework")
    @XmlEnum
    public enum WSInvocationFramework {

        wsif_2

    };

    public static final String DEFAULT_INVOCATION_FRAMEWORK = "defaultInvocationFramework";
    public static final String AXIS2_CONFIGS = "axis2Configs";
    public static final String WSIF2_CONFIGS = "wsif2Configs";

    public IAxis2Configs getAxis2Configs();

    public void setAxis2Configs(IAxis2Configs axis2Configs);

    public WSInvocationFramework getDefaultWSInvocationFramework();

    public void setDefaultWSInvocationFramework(WSInvocationFramework defaultWSInvocationFramework);

    public IWsif2Configs getWsif2Configs();

    public void setWsif2Configs(IWsif2Configs wsif2Configs);
}
