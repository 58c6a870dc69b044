// Stand-in for the CRM system's client library (outside code, not available): the RelatedEntity type; it keeps the values it is given.
package com.clarify.api.support.library;

import java.io.Serializable;

public class RelatedEntity implements Serializable {
}
