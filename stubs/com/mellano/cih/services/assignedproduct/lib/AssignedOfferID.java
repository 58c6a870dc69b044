// Stand-in for the service interface library (outside code, not available): identifier of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class AssignedOfferID extends EntityIDBase {
}
