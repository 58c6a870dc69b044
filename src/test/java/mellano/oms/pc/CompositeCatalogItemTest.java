/*
 * Tests how a catalog component definition chooses its relevant sub-relations and related items,
 * using objects built in memory through Factory while Queryagent is set to use data maps. Each
 * object the test makes is recorded. After each test, leave also collects the
 * CacheGetRelevantSubRels entries whose key starts with the component's string form and a slash,
 * deletes all of them, and restores the static flag and the session state. The last test has two
 * reads of a product's main component relation run through AtOnce, repeated for 100 fresh
 * products.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.infra.AtOnce;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompositeCatalogItemTest {

  private final IlSession session = new IlSession("CompositeCatalogItemTest");
  /**
   * The static flag is saved so leave can restore it after enter sets it to true.
   */
  private final boolean dataMaps = Queryagent.ms_specificVerUseDataMaps;
  /**
   * Every object created through make, plus this component's cache entries, is deleted in leave.
   */
  private final List<Object> made = new ArrayList<>();
  private PcComponentDefinition component;
  private Relation toPlan;
  private Relation toResource;
  private Relation toOtherPlan;

  private <T> T make(Class<T> cls, String key) {
    T o = cls.cast(Factory.Create(cls, "CompositeCatalogItemTest-" + key));
    made.add(o);
    return o;
  }

  private PcCatalogItem item(Class<? extends PcCatalogItem> cls, String key, CatalogItemTypeTP.CatalogItemType type) {
    PcCatalogItem i = make(cls, key);
    i.setitemType(type);
    i.setcId(key);
    return i;
  }

  /**
   * Each relation has the component as parent and root item, maximum quantity 1, is not deleted
   * and has no refined relations, so a test changes one field to make a relation differ from the
   * rest.
   */
  private Relation relation(String key, PcCatalogItem child) {
    Relation r = make(Relation.class, key);
    r.setRelationIdVal(key);
    r.setPARENTVal(component);
    r.setCHILDVal(child);
    r.setROOT_ITEMVal(component);
    r.setMaximumQuantityVal(1);
    r.setIsDeletedVal(BooleanValTP._0);
    r.setREFINED_RELATIONs(new TypedListSet(RefinedRelation.class));
    return r;
  }

  /** A component of the catalog, as kept in memory, with relations to a price plan, a resource and a second plan. */
  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    Queryagent.ms_specificVerUseDataMaps = true;
    // The component must exist before relation is called, because relation reads this field.
    component = (PcComponentDefinition) item(PcComponentDefinition.class, "component", CatalogItemTypeTP.CO);
    toResource = relation("toResource", item(PcResource.class, "resource", CatalogItemTypeTP.RS));
    toPlan = relation("toPlan", item(PcPricePlan.class, "plan", CatalogItemTypeTP.PP));
    toOtherPlan = relation("toOtherPlan", item(PcPricePlan.class, "otherPlan", CatalogItemTypeTP.PP));
    Relation deleted = relation("deleted", item(PcPricePlan.class, "deletedPlan", CatalogItemTypeTP.PP));
    // A deleted relation and one with maximum quantity 0 sit between the others; the first test
    // expects neither of them to be relevant.
    deleted.setIsDeletedVal(BooleanValTP._1);
    Relation none = relation("none", item(PcPricePlan.class, "nonePlan", CatalogItemTypeTP.PP));
    none.setMaximumQuantityVal(0);
    component.setSUB_RELATIONs(new TypedListSet(Relation.class));
    // They are added in the order resource, deleted, plan, none, otherPlan, yet the expected order
    // is plan, otherPlan, resource, so the result order does not follow the order they were added.
    for (Relation r : List.of(toResource, deleted, toPlan, none, toOtherPlan))
      component.addSUB_RELATIONs(r);
    component.setremoveDeletedSubRelations(true);
  }

  @AfterEach
  void leave() throws Exception {
    // Cache keys start with the component's string form and "/", which picks out only the entries
    // computed for this component.
    String cached = Utils.strCast(component) + "/";
    for (Object c : CacheGetRelevantSubRels.getAllObjects())
      if (String.valueOf(DataManagerFactory.get().getPrimaryKey(c)).startsWith(cached))
        made.add(c);
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    Queryagent.ms_specificVerUseDataMaps = dataMaps;
    // Clears the sales channel that the first test sets.
    session.setSalesChannel(null);
    session.popCurrentSession();
    session.terminate();
  }

  private List<Object> relevant(Relation root, String selectionGroup) {
    return new ArrayList<>(component.getRelevantSubRelations(
        RelationsParameters.createRelationsParameters(root, null, selectionGroup)));
  }

  @Test
  void theRelevantSubRelationsOfAComponentLeaveOutDeletedOnesAndComeInTheOrderOfTheirChildren() {
    assertEquals(List.of(toPlan, toOtherPlan, toResource), relevant(null, null));
    // Once a relation has selection group "speeds", filtering by that group returns only that
    // relation, and an unknown group such as "colours" returns nothing.
    toOtherPlan.setpcSelectionGroupIDVal("speeds");
    assertEquals(List.of(toOtherPlan), relevant(null, "speeds"));
    assertTrue(relevant(null, "colours").isEmpty());
    // In channel "shop", toResource gets sort order 1 and toOtherPlan gets 2, while toPlan has
    // none and is expected last.
    session.setSalesChannel("shop");
    HashMap<String, Integer> first = new HashMap<>();
    first.put("shop", 1);
    toResource.setsortOrderBySalesChannels(first);
    HashMap<String, Integer> second = new HashMap<>();
    second.put("shop", 2);
    toOtherPlan.setsortOrderBySalesChannels(second);
    assertEquals(List.of(toResource, toOtherPlan, toPlan), relevant(null, null));
  }

  @Test
  void underARootRelationOnlyTheRelationsOfItsItemsAreRelevant() {
    PcCatalogItem offer = item(PcProductDefinition.class, "offer", CatalogItemTypeTP.PR);
    Relation root = make(Relation.class, "root");
    root.setPARENTVal(offer);
    root.setCHILDVal(component);
    // The root relation links the offer to the component. toPlan now has another item as its root
    // item and is dropped, toResource is rooted at the offer and kept, and toOtherPlan keeps the
    // component as its root item and is kept.
    toPlan.setROOT_ITEMVal(item(PcPricePlan.class, "elsewhere", CatalogItemTypeTP.PP));
    toResource.setROOT_ITEMVal(offer);
    assertEquals(List.of(toOtherPlan, toResource), relevant(root, null));
  }

  @Test
  void aRelationWithoutItsItemLeavesOutOnlyItselfFromTheRelatedItems() {
    component.setSUB_RELATIONs(new TypedListSet(Relation.class));
    // This relation has a null child, and only toPlan's child is expected among the related items.
    component.addSUB_RELATIONs(relation("noItem", null));
    component.addSUB_RELATIONs(toPlan);
    boolean checks = ApController.performSalabilityChecks;
    // The static salability flag is turned off for this one call and restored in finally, even if
    // the assertion fails.
    ApController.performSalabilityChecks = false;
    try {
      assertEquals(List.of(toPlan.getCHILDVal()), new ArrayList<>(component.getRelatedItems(null, null, null)));
    } finally {
      ApController.performSalabilityChecks = checks;
    }
  }

  @Test
  void twoSessionsThatFirstReadAProductAtOnceBothFindItsMainComponent() throws Exception {
    for (int i = 0; i < 100; i++) {
      PcProductDefinition product = (PcProductDefinition) item(PcProductDefinition.class, "product" + i, CatalogItemTypeTP.PR);
      Relation toComponent = relation("toComponent" + i, component);
      product.setSUB_RELATIONs(new TypedListSet(Relation.class));
      for (Relation r : List.of(toPlan, toComponent, toResource))
        product.addSUB_RELATIONs(r);
      // getSubRelations is read before the main component is asked for, and both results returned
      // by AtOnce.twice must be toComponent.
      List<Relation> read = AtOnce.twice(() -> {
        product.getSubRelations();
        return product.getRelationToMainComponent();
      });
      assertSame(toComponent, read.get(0), "product" + i);
      assertSame(toComponent, read.get(1), "product" + i);
    }
  }
}
