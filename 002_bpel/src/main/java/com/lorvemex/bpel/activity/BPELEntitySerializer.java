/*
 * Template for BPEL entity serializers. serialize writes the start tag, then the base content,
 * then the child elements, then the end tag. Subclasses plug in by overriding getAttributes and
 * serializeChildElements. addStartTagWithNamespace declares the bpel11 namespace on the first tag
 * that needs it and skips the declaration while it is already known.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.entities.BaseXMLSerializer;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.XMLSerializerFactory;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * Base serializer for BPEL entities, writing their tags in the BPEL 1.1 namespace.
 */
public class BPELEntitySerializer extends BaseXMLSerializer implements IXMLSerializer {

	@Override
	public void serialize(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
		// When writeEnclosingTags is false, only the content is written. For example, a caller can
		// embed the entity inside a tag it wrote itself.
		if (writeEnclosingTags)
			addStartTagWithNamespace(writer, serializable);

		// Passes false so the base class adds no tags of its own. The enclosing tags come only
		// from this method.
		super.serialize(writer, false, serializable);

		// Runs between the start and end tags, so anything a subclass writes here lands inside the
		// element.
		serializeChildElements(writer, writeEnclosingTags, serializable);

		if (writeEnclosingTags)
			addEndTagWithNamespace(writer, serializable);
	}

	/**
	 * Default for entities without attributes. A new set is returned on each call, so callers may
	 * add to it freely.
	 */
	protected XMLAttributes getAttributes(IXMLSerializable serializable) {
		XMLAttributes attr = new XMLAttributes();
		return attr;
	}

	/**
	 * Default for leaf entities: writes nothing.
	 */
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
	}

	@Override
	protected void addStartTagWithNamespace(IXMLWriter writer, IXMLSerializable serializable) throws XMLSerializationException {
		// Error code 5 is raised for objects that are not IEntity, because the tag name comes from
		// getEntityQName.
		if (!(serializable instanceof IEntity))
			throw new XMLSerializationException(5, "This serializer requires IEntity");

		// The namespace object is looked up by the entity's local name, then its prefix and URI
		// are overwritten with the BPEL 1.1 values.
		currentNamespace = XMLSerializerFactory.getInstance().getDefaultNamespaceByName(
				((IEntity) serializable).getEntityQName().getLocalPart());

		currentNamespace.setPrefix("bpel11");
		currentNamespace.setURI("http://schemas.xmlsoap.org/ws/2003/03/business-process/");

		XMLAttributes attributes = getAttributes(serializable);
		// The xmlns declaration is added only the first time this namespace is seen, so nested
		// elements do not repeat it.
		if (currentNamespace != null && !containsNamespace(currentNamespace)) {
			addNamespace(currentNamespace);

			// Covers subclasses whose getAttributes returns null, so the namespace declaration
			// still has a set to go into.
			if (attributes == null)
				attributes = new XMLAttributes();
			attributes.add(getPrefixedName("xmlns", currentNamespace.getPrefix()), currentNamespace.getURI());
		}

		if (attributes != null)
			writer.addStartTag(getPrefixedName(getStartEndTagName(serializable)), attributes);
		else
			writer.addStartTag(getPrefixedName(getStartEndTagName(serializable)));
	}

	/**
	 * Writes BPEL booleans as words: true gives "yes" and false gives "no".
	 */
	protected static String format(boolean value) {
		return value ? "yes" : "no";
	}
}
