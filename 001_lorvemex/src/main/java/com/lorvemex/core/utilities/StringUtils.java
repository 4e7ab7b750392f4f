package com.lorvemex.core.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lorvemex.core.config.IPropertyConfigs;

/**
 * String helpers of the platform.
 */
public final class StringUtils {

    /** A placeholder: <code>${name}</code>. */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    /**
     * Tells whether the text is null, empty or only white space.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Tells whether the value is null, or its text form is empty or only white space.
     */
    public static boolean isEmpty(Object value) {
        return value == null || isEmpty(value.toString());
    }

    /**
     * The opposite of {@link #isEmpty(String)}.
     */
    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Splits the text at any of the delimiter characters; empty parts are left out and the parts
     * are trimmed. A null text gives an empty array.
     */
    public static String[] splitString(String text, String delimiters) {
        List<String> parts = new ArrayList<String>();
        if (text != null) {
            StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
            while (tokenizer.hasMoreTokens()) {
                String part = tokenizer.nextToken().trim();
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Replaces every <code>${name}</code> in the text by the property of that name, looked up in
     * the configurations registered in {@link PropertyRegistry} under the given ids (in order),
     * then in the core configuration, then in the system properties. A placeholder that none of
     * them knows stays as it is. A null text gives null.
     */
    public static String resolvePlaceholders(String text, Collection<String> sourceConfigIds) {
        if (text == null || text.indexOf("${") < 0) {
            return text;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = lookup(matcher.group(1).trim(), sourceConfigIds);
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String lookup(String name, Collection<String> sourceConfigIds) {
        if (sourceConfigIds != null) {
            for (String id : sourceConfigIds) {
                Object configs = PropertyRegistry.getPropertyConfigs(id);
                if (configs instanceof IPropertyConfigs) {
                    String value = ((IPropertyConfigs) configs).getProperty(name);
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        IPropertyConfigs core = PropertyRegistry.getCoreConfigs();
        String value = core != null ? core.getProperty(name) : null;
        return value != null ? value : System.getProperty(name);
    }

    /**
     * Returns a new random UUID as text.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the digest of the UTF-8 bytes of the text, in lower-case hex, with the given
     * algorithm (e.g. "MD5"). A null text gives null.
     */
    public static String createDigest(String algorithm, String text) throws NoSuchAlgorithmException {
        if (text == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            hex[2 * i] = HEX[(digest[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[digest[i] & 0xf];
        }
        return new String(hex);
    }
}
