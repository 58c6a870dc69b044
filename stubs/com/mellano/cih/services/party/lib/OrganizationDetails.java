// Stand-in for the service interface library (outside code, not available): party datatype
package com.mellano.cih.services.party.lib;

import java.io.Serializable;

public class OrganizationDetails implements Serializable {
}
