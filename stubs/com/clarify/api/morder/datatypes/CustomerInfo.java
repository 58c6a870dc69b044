// Stand-in for the CRM system's client library (outside code, not available): the CustomerInfo type; it keeps the values it is given.
package com.clarify.api.morder.datatypes;

public class CustomerInfo {
}
