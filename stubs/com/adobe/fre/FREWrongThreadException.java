/*
 * Stand-in for the AIR runtime's Java API: an exception that FREObject's readers declare; this
 * stand-in never throws it.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
