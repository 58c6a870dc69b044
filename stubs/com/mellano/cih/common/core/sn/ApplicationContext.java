// Stand-in for the service interface library (outside code, not available): common core type
package com.mellano.cih.common.core.sn;

import java.io.Serializable;

public class ApplicationContext implements Serializable {
}
