package com.lorvemex.bpel.rt.xjc.plugin;

import com.sun.codemodel.JMethod;
import com.sun.tools.xjc.Options;
import com.sun.tools.xjc.Plugin;
import com.sun.tools.xjc.outline.ClassOutline;
import com.sun.tools.xjc.outline.Outline;

import org.xml.sax.ErrorHandler;

/**
 * XJC names the reader of a java.lang.Boolean property isX(). Java bean introspection (and so the
 * XPath and bean utilities of the runtime) only accepts isX() for a primitive boolean, so such a
 * property cannot be read. This plugin renames those readers to getX().
 */
public class BooleanIsToGetConverterPlugin extends Plugin {

    public String getOptionName() {
        return "booleanIsToGet";
    }

    public String getUsage() {
        return " -booleanIsToGet : names the readers of java.lang.Boolean properties getX() instead of isX()";
    }

    /**
     * Renames every generated no-argument isX() method that returns java.lang.Boolean to getX().
     */
    public boolean run(Outline outline, Options opt, ErrorHandler errorHandler) {
        for (ClassOutline classOutline : outline.getClasses()) {
            for (JMethod method : classOutline.implClass.methods()) {
                String name = method.name();
                if (name.length() > 2 && name.startsWith("is") && method.params().isEmpty()
                        && Boolean.class.getName().equals(method.type().fullName())) {
                    method.name("get" + name.substring(2));
                }
            }
        }
        return true;
    }
}
