/*
 * Stand-in for the AIR runtime's Java API: an exception that FREObject's readers declare.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}
