// Stand-in for the service interface library (outside code, not available): assignedproduct datatype
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class AssignedOfferID extends EntityIDBase {
}
