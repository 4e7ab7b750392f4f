/*
 * Maps the text of an XML Schema built-in simple type to the Java value JAXB binds it to, choosing
 * the conversion by the type's local name. Text that the conversion rejects gives null instead of
 * an exception. Types outside the XML Schema namespace, and built-in names that are not listed,
 * also give null.
 */
package com.lorvemex.core.utilities;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.XMLConstants;
import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

/**
 * Helpers for XML Schema built-in types.
 */
public class XMLSchemaUtils {

    /**
     * Returns the Java value (as JAXB binds the type) of the text of a built-in XML Schema simple
     * type; null for other types or text that is not valid for the type.
     */
    public static Object getPrimitiveObject(QName type, String value) {
        // A QName in any other namespace gives null even when its local part is, say, "int".
        if (type == null || value == null || !XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(type.getNamespaceURI())) {
            return null;
        }
        String text = value.trim();
        try {
            switch (type.getLocalPart()) {
                // String-like types return the untrimmed value, so surrounding space is kept;
                // every other case parses the trimmed text.
                case "string": case "normalizedString": case "token": case "anyURI": case "language":
                case "Name": case "NCName": case "NMTOKEN": case "ID": case "IDREF": case "ENTITY":
                    return value;
                case "boolean":
                    // Only the four xs:boolean lexical forms pass, so "yes" gives null rather than
                    // a value.
                    if (!text.matches("true|false|1|0")) {
                        return null;
                    }
                    return DatatypeConverter.parseBoolean(text);
                // Unsigned types go into the next wider Java type, as JAXB binds them; only the
                // lexical form is checked, not the bounds of the derived type.
                case "int": case "unsignedShort":
                    return Integer.valueOf(DatatypeConverter.parseInt(text));
                case "long": case "unsignedInt":
                    return Long.valueOf(DatatypeConverter.parseLong(text));
                case "short": case "unsignedByte":
                    return Short.valueOf(DatatypeConverter.parseShort(text));
                case "byte":
                    return Byte.valueOf(DatatypeConverter.parseByte(text));
                case "integer": case "nonNegativeInteger": case "positiveInteger": case "negativeInteger":
                case "nonPositiveInteger": case "unsignedLong":
                    // A leading + is dropped first, so "+42" gives 42.
                    return new BigInteger(text.startsWith("+") ? text.substring(1) : text);
                case "decimal":
                    return new BigDecimal(text.startsWith("+") ? text.substring(1) : text);
                case "double":
                    return Double.valueOf(DatatypeConverter.parseDouble(text));
                case "float":
                    return Float.valueOf(DatatypeConverter.parseFloat(text));
                case "dateTime": case "date": case "time": case "gYear": case "gYearMonth": case "gMonth":
                case "gMonthDay": case "gDay":
                    // The text's own lexical form decides which calendar fields are set.
                    return DatatypeFactory.newInstance().newXMLGregorianCalendar(text);
                case "duration":
                    return DatatypeFactory.newInstance().newDuration(text);
                case "base64Binary":
                    return DatatypeConverter.parseBase64Binary(text);
                case "hexBinary":
                    return DatatypeConverter.parseHexBinary(text);
                default:
                    return null;
            }
        } catch (IllegalArgumentException | DatatypeConfigurationException e) {
            return null;
        }
    }
}
