// Stand-in for the service interface library (outside code, not available): input of a assignedproduct service
package com.mellano.cih.services.assignedproduct.lib;

public class AvailableProductsAndQuotesForAssignedOfferInput {
}
