// Stand-in for the maker's adapter integration framework (outside code, not available): the base of an operation's inputs.
package com.mellano.aif.consumer;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OperationInputs implements Serializable {
    /** The readable properties, by capitalised name. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass(), OperationInputs.class).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null) {
                    String n = pd.getName();
                    map.put(Character.toUpperCase(n.charAt(0)) + n.substring(1), pd.getReadMethod().invoke(this));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
