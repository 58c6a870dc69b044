// Stand-in for the service interface library (outside code, not available): orderpool datatype
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class Team implements Serializable {
}
