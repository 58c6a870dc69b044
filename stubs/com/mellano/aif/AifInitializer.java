// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's start check; the in-process part needs no set-up.
package com.mellano.aif;

public class AifInitializer {
    public static boolean isInitialized() {
        return true;
    }
}
