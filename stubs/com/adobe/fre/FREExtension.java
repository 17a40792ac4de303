// Stand-in for the AIR runtime's Java API (a host program, not rebuilt here): the class AIR loads
// first, which creates the extension's context.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
