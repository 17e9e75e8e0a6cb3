/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: a form field.
 */
package com.jalrinor.basic.network.legacy;

public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
