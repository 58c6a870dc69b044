/*
 * Checks that filtering relations for stand-alone offers keeps the relation whose parent is a
 * stand-alone offer and drops the one whose parent is a product. The offer gets an SL date period
 * covering the current time. Objects come from make() and are deleted in leave(). The session is
 * made current inside the test.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PcProductDefinitionTest {

  private final IlSession session = new IlSession("PcProductDefinitionTest");
  private final List<Object> made = new ArrayList<>();

  private <T> T make(Class<T> cls, String key) {
    T o = cls.cast(Factory.Create(cls, "PcProductDefinitionTest-" + key));
    made.add(o);
    return o;
  }

  private Relation from(PcCatalogItem parent, String key) {
    // Each relation has only its parent set.
    Relation r = make(Relation.class, key);
    r.setPARENTVal(parent);
    return r;
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aRelationFromAProductDoesNotDropTheRelationsFromOffers() {
    session.setCurrentIlSession();
    PcProductDefinition product = make(PcProductDefinition.class, "product");
    product.setitemType(CatalogItemTypeTP.PR);
    ProductOfferDefinition offer = make(ProductOfferDefinition.class, "offer");
    offer.setitemType(CatalogItemTypeTP.OF);
    offer.setisStandAlone(BooleanValTP.TRUE);
    offer.setSUB_RELATIONs(new TypedListSet(Relation.class));
    Dates sale = make(Dates.class, "sale");
    sale.setDateContextVal(DateContextTP.SL);
    sale.setFromDateVal(new Date(0));
    // The sale period runs from the epoch to Long.MAX_VALUE / 2 ms, which includes any current
    // time.
    sale.setUntilDateVal(new Date(Long.MAX_VALUE / 2));
    offer.setDATEs(new TypedListSet(Dates.class));
    offer.addDATEs(sale);
    Relation fromOffer = from(offer, "fromOffer");
    TypedListSet relations = new TypedListSet(Relation.class);
    relations.add(from(product, "fromProduct"));
    relations.add(fromOffer);
    // Of the two relations, only the one from the offer remains. The result is copied into a list
    // to compare by content.
    assertEquals(List.of(fromOffer), new ArrayList<>(PcProductDefinition.filterStandAlonOfferRelation(relations)));
  }
}
