// Stand-in for the CRM system's client library (outside code, not available): the TransactionInfo type; it keeps the values it is given.
package com.clarify.api.morder.datatypes;

import java.io.Serializable;

public class TransactionInfo implements Serializable {
}
