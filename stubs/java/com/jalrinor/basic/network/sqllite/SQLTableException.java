/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: an SQL error
 * of a table.
 */
package com.jalrinor.basic.network.sqllite;

public class SQLTableException extends Exception {

    public SQLTableException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
