/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.jalrinor.videotext.exception;

public class NoMorePagesAvailableException extends RuntimeException {
}
