// Stand-in for the CRM system's client library (outside code, not available): the CustomerInfo type; it keeps the values it is given.
package com.clarify.api.morder.datatypes;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
}
