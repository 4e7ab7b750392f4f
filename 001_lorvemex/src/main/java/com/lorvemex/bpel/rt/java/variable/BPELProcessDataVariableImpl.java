/*
 * A BPEL variable backed by an application process data map, whose entries are typed by a name and
 * a Java class name. Part reads, name listings and removals delegate to that map. Lookups of
 * absent entries are turned into null or skipped instead of propagating an exception. Writes build
 * a type entry from the value's runtime class and turn storage errors into
 * IllegalArgumentException. The map is created lazily, so every accessor goes through getData.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class BPELProcessDataVariableImpl extends BPELVariableImpl implements IBPELProcessDataVariableImpl {

  /**
   * Stays null until first use or until setData replaces it.
   */
  private IApplicationProcessData data;

  public IApplicationProcessData getData() {
    if (data == null) {
      data = new ApplicationProcessData();
    }
    return data;
  }

  public void setData(IApplicationProcessData data) {
    this.data = data;
  }

  @Override
  public Object getObjectPart(String partName) {
    try {
      return getData().getData(partName);
    }
    catch (NoApplicationDataElementException e) {
      // An absent part reads as null, which cannot be told apart from a part stored with a null
      // value.
      return null;
    }
  }

  @Override
  public Iterator<String> getObjectPartNames() {
    List<String> names = new ArrayList<String>();
    IApplicationProcessData data = getData();

    for (Iterator<IApplicationProcessDataType> types = data.iterator(); types.hasNext();) {
      IApplicationProcessDataType dataType = types.next();
      // Names are listed in the order the map's iterator returns its types.
      names.add(dataType.getName());
    }
    return names.iterator();
  }

  @Override
  public Iterator<Object> getObjectParts() {
    List<Object> names = new ArrayList<Object>();
    IApplicationProcessData data = getData();

    for (Iterator<IApplicationProcessDataType> types = data.iterator(); types.hasNext();) {
      try {
        names.add(data.getData(types.next()));
      }
      catch (NoApplicationDataElementException e) {
        // Types with no stored element are skipped, so this iterator can be shorter than the one
        // from getObjectPartNames.
        ;
      }
    }
    return names.iterator();
  }

  @Override
  public Object removeObjectPart(String partName) {
    // The prior value is read before removal so it can be returned. It is null when the part did
    // not exist.
    Object data = getObjectPart(partName);
    getData().remove(partName);
    return data;
  }

  @Override
  public void setObjectPart(String partName, Object value) {
    ApplicationProcessDataType type = null;
    
    if (value != null) {
      // The type name comes from the value's runtime class. For example, an Integer value gives
      // "java.lang.Integer".
      String typeName = value.getClass().getName();
      if (value.getClass().isPrimitive()) {
        typeName = JavaUtils.getAutoBox(value.getClass().getName()).getName();
      }
      type = new ApplicationProcessDataType(partName, typeName);
    }
    else {
      // A null value is stored under the generic Object type.
      type = new ApplicationProcessDataType(partName, Object.class.getName());
    }
    
    try {
      getData().setData(type, value);
    }
    catch (ApplicationProcessException e) {
      // The original storage exception is kept as the cause.
      throw new IllegalArgumentException("Could not store part " + partName, e);
    }
  }

  @Override
  public QName getPartDisplayName(Object part){
      // Parts in this variable have no qualified names, so the result is always null.
      return null;//ignore for process data
  }
}
