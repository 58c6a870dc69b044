// Stand-in for the service interface library (outside code, not available): output of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import java.io.Serializable;

public class UndoReplaceOfferOutput implements Serializable {
}
