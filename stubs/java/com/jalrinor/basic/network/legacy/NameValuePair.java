/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: a form field.
 */
package com.jalrinor.basic.network.legacy;

public interface NameValuePair {

    String getName();

    String getValue();
}
