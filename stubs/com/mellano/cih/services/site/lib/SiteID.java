// Stand-in for the service interface library (outside code, not available): identifier of the site services
package com.mellano.cih.services.site.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class SiteID extends EntityIDBase {
}
