/*
 * Stand-in for the AIR runtime's Java API: an exception that FREObject's readers declare.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
