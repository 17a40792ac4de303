// Stand-in for the AIR runtime's Java API (a host program, not rebuilt here).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
