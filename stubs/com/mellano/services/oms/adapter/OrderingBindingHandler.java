// Stand-in for the maker's shared service library (outside code, not available): the shared service library's binding handler: it reads the security token of the ordering context of a call.
package com.mellano.services.oms.adapter;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.services.customerdomain.customerorder.OrderingContext;

public class OrderingBindingHandler {
    public static String getSecurityToken(OperationInputs inputs) {
        Object ctx = inputs == null ? null : inputs.toMap().get("OrderingContext");
        return ctx instanceof OrderingContext ? ((OrderingContext) ctx).getSecurityToken() : null;
    }
}
