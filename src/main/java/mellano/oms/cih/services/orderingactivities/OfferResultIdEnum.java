package mellano.oms.cih.services.orderingactivities;

/**
 * Offer result kinds; reordering constants changes their ordinal values.
 * Order Action mode identifier.
 * Map the working mode on the target array and vice-versa.
 * Key - :ordinal value:
 * 0 - Catalog Offers
 * 1 - Target offers
 * 2 - Source Offers
 */
public enum OfferResultIdEnum {
    /**
     * Ordinals are array indexes into m_searchResult; reordering moves results between slots.
     */
	CatalogOffers,
	ExistingTargetOffers,
	ExistingSourceOffers
}
