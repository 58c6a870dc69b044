package mellano.oms.ics;

import mellano.oms.infra.ErrorCode;
import mellano.oms.osact.foundation.ProvideOffer;

import java.util.List;

/**
 * <code>ProvideOfferService</code> is the base service <code>XmlMapped</code> interface
 * in the ProvideOffer (PO) request context.
 */
public interface ProvideOfferService extends Service
{
  /**
   * Returns the catalog offers.
   * @return The catalog offers list
   */
  public List getCatalogOffers();

  /**
   * Maps the given <code>ProvideOffer</code>.
   * @param provideOffer The <code>ProvideOffer</code> business object under mapping.
   * @return mapping status
   */
  public ErrorCode map(ProvideOffer provideOffer);

}
