// Stand-in for the service interface library (outside code, not available): identifier of the address services
package com.mellano.cih.services.address.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class PhysicalAddressID extends EntityIDBase {
}
