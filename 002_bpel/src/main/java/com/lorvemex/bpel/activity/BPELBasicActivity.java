/*
 * Abstract marker type for basic activities. It adds no state to BPELActivity and is bound as XML
 * type BasicActivity.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELBasicActivity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicActivity")
public abstract class BPELBasicActivity extends BPELActivity implements
        IBPELBasicActivity {
}
