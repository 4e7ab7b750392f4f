package com.lorvemex.core.factories;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * Gives the list filter classes to JAXB contexts, so that list criteria can be written as XML.
 * <p>
 * Registration, as for {@link EntityFactory}: a filter class is listed by its fully qualified
 * name, one a line, in a classpath resource named {@value #LIST_FILTER_LIST} ('#' starts a
 * comment line); every resource of that name is read. The class must carry
 * {@link XmlRootElement}. A class that cannot be loaded is logged and left out.
 */
public class ListFilterFactory implements IJavaClassCollection
{
    /** The classpath resource(s) listing the list filter classes. */
    public static final String LIST_FILTER_LIST = "com/lorvemex/core/factories/listFilters.list";

    private static final Logger logger = Logger.getLogger(ListFilterFactory.class);

    private static ListFilterFactory instance;

    private final List<Class<?>> classes = new ArrayList<Class<?>>();

    private ListFilterFactory()
    {
        for (String className : XMLSerializerFactory.readClassList(LIST_FILTER_LIST))
        {
            try
            {
                classes.add(Class.forName(className));
            }
            catch (Exception | LinkageError e)
            {
                logger.log(1000, "Cannot register the list filter " + className, e);
            }
        }
    }

    /**
     * @return the factory.
     */
    public static synchronized ListFilterFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ListFilterFactory();
        }
        return instance;
    }

    @Override
    public List<String> getClassNames()
    {
        List<String> names = new ArrayList<String>();
        for (Class<?> filterClass : classes)
        {
            names.add(filterClass.getName());
        }
        return names;
    }

    @Override
    public List<Class<?>> getClasses()
    {
        return new ArrayList<Class<?>>(classes);
    }

    @Override
    public List<String> getPackageNames()
    {
        LinkedHashSet<String> packages = new LinkedHashSet<String>();
        for (Class<?> filterClass : classes)
        {
            packages.add(filterClass.getPackage().getName());
        }
        return new ArrayList<String>(packages);
    }

    /**
     * Describes each filter class with the element name of its {@link XmlRootElement}.
     */
    @Override
    public List<IJaxbClassInfo> getJaxbClassInfos()
    {
        List<IJaxbClassInfo> infos = new ArrayList<IJaxbClassInfo>();
        for (final Class<?> filterClass : classes)
        {
            XmlRootElement root = filterClass.getAnnotation(XmlRootElement.class);
            String simpleName = Character.toLowerCase(filterClass.getSimpleName().charAt(0)) + filterClass.getSimpleName().substring(1);
            final QName name = new QName(root == null || "##default".equals(root.namespace()) ? "" : root.namespace(),
                root == null || "##default".equals(root.name()) ? simpleName : root.name());
            infos.add(new IJaxbClassInfo()
            {
                public String getClassName()
                {
                    return filterClass.getName();
                }

                public boolean hasClass()
                {
                    return true;
                }

                public Class<?> loadClass()
                {
                    return filterClass;
                }

                public QName getElementName()
                {
                    return name;
                }

                public QName getTypeName()
                {
                    return name;
                }
            });
        }
        return infos;
    }
}
