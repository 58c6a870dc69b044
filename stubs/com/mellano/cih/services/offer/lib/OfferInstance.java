// Stand-in for the service interface library (outside code, not available): offer datatype
package com.mellano.cih.services.offer.lib;

public class OfferInstance {
}
