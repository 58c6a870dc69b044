// Stand-in for the service interface library (outside code, not available): processmanager datatype
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class ProcessInstanceID extends EntityIDBase {
}
