// Stand-in for the service interface library (outside code, not available): output of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class RelinquishOrderFromProcessOutput extends NavigationOutputBase {
}
