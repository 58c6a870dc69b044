// Stand-in for the service interface library (outside code, not available): datatype of the party services
package com.mellano.cih.services.party.lib;

import java.io.Serializable;

public class OrganizationRef implements Serializable {
}
