/*
 * Stand-in for the AIR runtime's Java API: a value passed between the game and Java. The runtime
 * stand-in builds the arguments with newObject, and a function's result is read with getAsString.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException("not a string: " + value);
        }
        return (String) value;
    }
}
