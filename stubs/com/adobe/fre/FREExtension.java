/*
 * Stand-in for the AIR runtime's Java API (the runtime is not served by any registry): the entry
 * point that the runtime loads, starts and ends.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
