package mellano.oms.aif.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.osproduct.IItemDiff;

import org.junit.jupiter.api.Test;

class AifFulfillmentFilterTest {

  /** A ceased item whose attributes and references changed too is sent as a cease. */
  @Test
  void ceaseWithAttributeAndReferenceChangesIsTranslatedAsCease() {
    int diff = IItemDiff.ceaseCN + IItemDiff.attrChangedCN + IItemDiff.referencedChangedCN;
    assertEquals(diff, IItemDiff.ceasePlusAttrChangedPlusReferencedChangedCN);
    assertEquals("CE", AifFulfillmentFilter.FillTranlatedActionTypes().get(diff));
  }
}
