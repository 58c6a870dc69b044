// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.common.core.EntityIDBase;

public class CatalogID extends EntityIDBase {
}
