package com.lorvemex.core.jaxb;

import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a Locale as text ("en_GB"), or as its language tag ("zh-Hant-TW") when it has a script
 * or extension; reads "en_GB" or the language tag form "en-GB".
 */
public class LocaleAdapter extends XmlAdapter<String, Locale> {

    @Override
    public Locale unmarshal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return Locale.forLanguageTag(value.trim().replace('_', '-'));
    }

    @Override
    public String marshal(Locale locale) {
        if (locale == null) {
            return null;
        }
        String text = locale.toString();
        return text.indexOf('#') < 0 ? text : locale.toLanguageTag();
    }
}
