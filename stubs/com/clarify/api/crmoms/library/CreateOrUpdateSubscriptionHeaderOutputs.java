// Stand-in for the CRM system's client library (outside code, not available): the CreateOrUpdateSubscriptionHeaderOutputs type; it keeps the values it is given.
package com.clarify.api.crmoms.library;

import java.io.Serializable;

public class CreateOrUpdateSubscriptionHeaderOutputs implements Serializable {
}
