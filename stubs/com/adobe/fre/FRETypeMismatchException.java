/*
 * Stand-in for the AIR runtime's Java API: an exception that FREObject's readers declare.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
