package mellano.oms.cih.services.orderingactivities;

/**
 * Offer result kinds; reordering constants changes their ordinal values.
 */
public enum OfferResultIdEnum {
	CatalogOffers,
	ExistingTargetOffers,
	ExistingSourceOffers
}
