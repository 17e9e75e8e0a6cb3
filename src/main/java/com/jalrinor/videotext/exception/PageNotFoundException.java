package com.jalrinor.videotext.exception;

/**
 * The Class PageNotFoundException.
 */
public class PageNotFoundException extends Exception {

}
