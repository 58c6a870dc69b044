// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class ReturnToOutputBase extends NavigationOutputBase {
}
