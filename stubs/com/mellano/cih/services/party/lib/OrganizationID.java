// Stand-in for the service interface library (outside code, not available): identifier of the party services
package com.mellano.cih.services.party.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrganizationID extends EntityIDBase {
    public String getId() {
        return getMasterId();
    }
}
