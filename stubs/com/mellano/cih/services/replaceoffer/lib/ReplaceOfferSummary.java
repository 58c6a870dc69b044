// Stand-in for the service interface library (outside code, not available): replaceoffer datatype
package com.mellano.cih.services.replaceoffer.lib;

public class ReplaceOfferSummary {
}
