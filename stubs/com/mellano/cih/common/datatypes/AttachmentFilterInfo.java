// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import java.io.Serializable;

public class AttachmentFilterInfo implements Serializable {
}
