package com.lorvemex.task.registry;

import com.lorvemex.core.IModuleContext;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The WS-HumanTask definitions of a module, read from the files named <code>*.htd</code> in a
 * folder of the module (a process's working folder, which holds its archive) and its subfolders
 * when the registry is made.
 * <p>
 * Each file is an <code>htd:humanInteractions</code> document (namespace
 * {@value #HTD_NAMESPACE}); every <code>htd:tasks/htd:task</code> and
 * <code>htd:notifications/htd:notification</code> in it is known by the QName of the document's
 * <code>targetNamespace</code> and its <code>name</code>. A definition may carry the
 * BPEL4People scheduled actions as an extension element:
 * <code>b4p:scheduledActions</code> (namespace {@value #B4P_NAMESPACE}) with
 * <code>b4p:deferActivation</code> and <code>b4p:expiration</code>, each holding
 * <code>b4p:for</code> with an xs:duration after the creation of the instance, or
 * <code>b4p:until</code> with an xs:dateTime (a literal, quoted or not). A file that cannot be
 * read is logged and left out.
 * <p>
 * {@link #findDefinition(QName)} resolves a name in the registry of the current module (the
 * context object {@value #CONTEXT_OBJECT_NAME} of the current ModuleContext), then in every
 * registry not yet disposed.
 */
public class TaskRegistry implements ITaskRegistry
{
    /** The WS-HumanTask namespace. */
    public static final String HTD_NAMESPACE = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803";

    /** The BPEL4People namespace. */
    public static final String B4P_NAMESPACE = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803";

    /** The name under which a module context holds its registry. */
    public static final String CONTEXT_OBJECT_NAME = "TaskRegistry";

    private static final Logger logger = Logger.getLogger(TaskRegistry.class);

    private static final Set<TaskRegistry> openRegistries = ConcurrentHashMap.newKeySet();

    private final Map<QName, TaskDefinition> definitions = new ConcurrentHashMap<QName, TaskDefinition>();

    /**
     * Reads the definitions of a module.
     * @param moduleDataContext     the module's folder; null or a missing folder gives no
     *                              definitions.
     */
    public TaskRegistry(String moduleDataContext)
    {
        File folder = moduleDataContext == null ? null : new File(moduleDataContext);
        if (folder != null && folder.isDirectory())
        {
            List<Path> files;
            try (Stream<Path> paths = Files.walk(folder.toPath()))
            {
                files = paths.filter(path -> path.toString().endsWith(".htd") && Files.isRegularFile(path)).sorted().collect(Collectors.toList());
            }
            catch (IOException e)
            {
                logger.log(1000, "Cannot list the task definitions in " + folder, e);
                files = new ArrayList<Path>();
            }
            for (Path file : files)
            {
                load(file.toFile());
            }
        }
        logger.log(600, definitions.size() + " task definition(s) read from " + moduleDataContext);
        openRegistries.add(this);
    }

    /**
     * @param name  the name of a task or notification definition.
     * @return the definition from the current module's registry, else from any open registry;
     *         null if none has it.
     */
    public static TaskDefinition findDefinition(QName name)
    {
        IModuleContext module = ModuleContext.getCurrentModuleContext();
        Object current = module == null ? null : module.getContextObject(CONTEXT_OBJECT_NAME);
        TaskDefinition definition = current instanceof ITaskRegistry ? ((ITaskRegistry) current).getDefinition(name) : null;
        for (TaskRegistry registry : openRegistries)
        {
            if (definition == null)
            {
                definition = registry.getDefinition(name);
            }
        }
        return definition;
    }

    @Override
    public TaskDefinition getDefinition(QName name)
    {
        return name == null ? null : definitions.get(name);
    }

    @Override
    public void dispose()
    {
        openRegistries.remove(this);
        definitions.clear();
    }

    private void load(File file)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            if (!HTD_NAMESPACE.equals(root.getNamespaceURI()) || !"humanInteractions".equals(root.getLocalName()))
            {
                logger.log(800, file + " is no htd:humanInteractions document; left out.");
                return;
            }
            String targetNamespace = root.getAttribute("targetNamespace");
            List<TaskDefinition> read = new ArrayList<TaskDefinition>();
            for (Element tasks : children(root, HTD_NAMESPACE, "tasks"))
            {
                for (Element task : children(tasks, HTD_NAMESPACE, "task"))
                {
                    read.add(definition(targetNamespace, task, false));
                }
            }
            for (Element notifications : children(root, HTD_NAMESPACE, "notifications"))
            {
                for (Element notification : children(notifications, HTD_NAMESPACE, "notification"))
                {
                    read.add(definition(targetNamespace, notification, true));
                }
            }
            for (TaskDefinition definition : read)
            {
                definitions.put(definition.getName(), definition);
            }
        }
        catch (Exception e)
        {
            logger.log(1000, "Cannot read the task definitions of " + file, e);
        }
    }

    private static TaskDefinition definition(String targetNamespace, Element element, boolean notification) throws DatatypeConfigurationException
    {
        Element scheduled = child(element, B4P_NAMESPACE, "scheduledActions");
        Element defer = scheduled == null ? null : child(scheduled, B4P_NAMESPACE, "deferActivation");
        Element expire = scheduled == null ? null : child(scheduled, B4P_NAMESPACE, "expiration");
        return new TaskDefinition(new QName(targetNamespace, element.getAttribute("name")), notification, duration(defer), dateTime(defer), duration(expire),
            dateTime(expire));
    }

    private static Duration duration(Element details) throws DatatypeConfigurationException
    {
        String literal = literal(details, "for");
        return literal == null ? null : DatatypeFactory.newInstance().newDuration(literal);
    }

    private static Date dateTime(Element details) throws DatatypeConfigurationException
    {
        String literal = literal(details, "until");
        return literal == null ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(literal).toGregorianCalendar().getTime();
    }

    /**
     * @return the text of the b4p child of the given name, without one pair of enclosing quotes;
     *         null if there is no such child.
     */
    private static String literal(Element details, String name)
    {
        Element child = details == null ? null : child(details, B4P_NAMESPACE, name);
        if (child == null)
        {
            return null;
        }
        String text = child.getTextContent().trim();
        if (text.length() > 1 && (text.charAt(0) == '\'' || text.charAt(0) == '"') && text.charAt(text.length() - 1) == text.charAt(0))
        {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    private static Element child(Element parent, String namespace, String localName)
    {
        List<Element> found = children(parent, namespace, localName);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String namespace, String localName)
    {
        List<Element> found = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName()))
            {
                found.add((Element) node);
            }
        }
        return found;
    }
}
