/*
 * Checks that a main node finds the stored products of its offer by catalog id. A stub offer
 * returns a forced-product set that the test fills itself, and a stub product reports a catalog
 * id. The main node is set as its own main node and given an offer node that wraps the offer. It
 * is then asked for the products named by that id.
 */
package mellano.oms.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import mellano.epi.reflect.Instances;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;

import org.junit.jupiter.api.Test;

class NPCNodeTest {

  /** An offer whose forced products are the ones it is given. */
  public abstract static class Offer extends ApOffer {
    /**
     * Filled by the test itself; getForcedProducts returns this same set.
     */
    ListSet forced = new TypedListSet(ApItem.class);

    @Override
    public ListSet getForcedProducts() {
      return forced;
    }
  }

  /** A stored product of a catalog id. */
  public abstract static class Product extends ApPricePlan {
    String catalogId;

    @Override
    public String getProductDefinitionIdVal() {
      return catalogId;
    }

    @Override
    public String getAPIdVal() {
      // Derived from the catalog id, so PR2 gives AP-PR2; the lookup below is asked for PR2, not
      // for this AP id.
      return "AP-" + catalogId;
    }
  }

  @Test
  void aStoredProductOfTheOfferIsFoundWhenTheRulesRunWithNoCrossProducts() {
    Offer offer = (Offer) Instances.newInstance(Offer.class);
    Product other = (Product) Instances.newInstance(Product.class);
    other.catalogId = "PR2";
    offer.forced.add(other);
    OfferNode offerNode = new OfferNode();
    offerNode.setApOffer(offer);
    NPCMainNode main = new NPCMainNode();
    // The node is registered as its own main node before the offer node is attached.
    main.setMainNode(main);
    main.setOfferNode(offerNode);

    // Asked by catalog id PR2 with no cross products set up; the one forced product is expected
    // back as a one-element list.
    List<RuleAuxMethodsInterface> found = main.getAllProductsInOfferByName("PR2");

    assertEquals(List.of(other), found);
  }
}
