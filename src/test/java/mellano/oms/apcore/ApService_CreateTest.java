/*
 * Checks that ApOffer's createNewBusinessItems and createNewCommitmentTerms report failure when
 * the offer has no order context. Both offers are made through Instances.newInstance, and each
 * holder starts at successCN, so errorCN can only come from the call under test. CatalogOffer
 * supplies a composite catalog item, so the commitment-term call has a catalog offer to read. Each
 * call must return an empty list along with errorCN.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.reflect.Instances;
import mellano.epi.util.EpiCollections;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The creation of an item's missing business items. */
class ApService_CreateTest {

  /** An offer of a catalog offer, which may have commitment terms. */
  public abstract static class CatalogOffer extends ApOffer {
    @Override
    public CompositeCatalogItem getCompositeItem() {
      // Each call returns a new ProductOfferDefinition, with nothing set on it.
      return (CompositeCatalogItem) Instances.newInstance(ProductOfferDefinition.class);
    }
  }

  private final IlSession session = new IlSession("ApService_CreateTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  /** An offer outside of any order context cannot read its associations. */
  @Test
  void aFailedCreationOfTheBusinessItemsOfAnOfferIsReportedToTheCaller() {
    ApOffer offer = (ApOffer) Instances.newInstance(ApOffer.class);
    ErrorCodeHolder status = new ErrorCodeHolder(ErrorCode.successCN);
    // The requested item types are a typed list holding only CT.
    assertTrue(offer.createNewBusinessItems(EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CT), status).isEmpty());
    assertSame(ErrorCode.errorCN, status.value);
  }

  @Test
  void aFailedCreationOfTheCommitmentTermsOfAnOfferIsReportedToTheCaller() {
    ApOffer offer = (ApOffer) Instances.newInstance(CatalogOffer.class);
    ErrorCodeHolder status = new ErrorCodeHolder(ErrorCode.successCN);
    assertTrue(offer.createNewCommitmentTerms(status).isEmpty());
    assertSame(ErrorCode.errorCN, status.value);
  }
}
