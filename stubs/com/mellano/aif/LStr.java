// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's localisable log text: a key and its parameters.
package com.mellano.aif;

import java.io.Serializable;

public class LStr implements Serializable {
    protected final String key;
    protected final Object[] params;

    protected LStr(String key, Object[] params) {
        this.key = key;
        this.params = params;
    }

    public static LStr make(String key, Object... params) {
        return new LStr(key, params);
    }

    public String toString() {
        return key + java.util.Arrays.toString(params);
    }
}
