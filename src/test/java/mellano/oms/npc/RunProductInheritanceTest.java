/*
 * Runs product inheritance on a main node and checks which component products end up in its
 * component map. Stub products carry a given catalog item and answer any association query with a
 * fixed component list. A stub component definition reports null sub relations. An anonymous
 * RunProductInheritance returns one affecting product, whose single component has catalog id CO1.
 * The support flag is forced on only for the run and restored afterwards.
 */
package mellano.oms.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import mellano.epi.reflect.Instances;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import org.junit.jupiter.api.Test;

class RunProductInheritanceTest {

  /** A product of the catalog item it is given, with the components it is given. */
  public abstract static class Product extends ApPricePlan {
    PcCatalogItem catalogItem;
    /**
     * Returned for every getAssociations call whatever the direction, types, roles, mandatory flag
     * or status, so the test alone decides which components are found.
     */
    ListSet components = new TypedListSet(ApItem.class);

    @Override
    public PcCatalogItem getCatalogItem() {
      return catalogItem;
    }

    @Override
    public String getCatalogItemIdVal() {
      // Reads the id through catalogItem, so it needs catalogItem set; the component product has
      // one, the glp product does not.
      return catalogItem.getCIdVal();
    }

    @Override
    public ListSet getAssociations(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes,
        Boolean mandatory, APStatusTP.APStatus iStatus) {
      return components;
    }
  }

  /** A component definition with no sub relations. */
  public abstract static class Component extends PcComponentDefinition {
    @Override
    public synchronized ListSet getSubRelations() {
      // Null, not an empty set, is what this component definition reports for its sub relations.
      return null;
    }
  }

  @Test
  void theComponentsOfTheAffectingProductsReachTheMainNodeAfterInheritance() {
    // Makes a named session current before any catalog object is built; this test never pops it.
    new IlSession("RunProductInheritanceTest").setCurrentIlSession();
    PcComponentDefinition componentItem = (PcComponentDefinition) Instances.newInstance(Component.class);
    componentItem.setcId("CO1");
    // Item type CO and id CO1; CO1 becomes the key of the expected component map.
    componentItem.setitemType(CatalogItemTypeTP.CO);
    Product component = (Product) Instances.newInstance(Product.class);
    component.catalogItem = componentItem;
    Product glp = (Product) Instances.newInstance(Product.class);
    // The glp's only association is this component, so exactly one component can be inherited.
    glp.components.add(component);
    Relation toOffer = (Relation) Instances.newInstance(Relation.class);
    // Each relation's child is a fresh definition; the parent side uses the stub Component, so its
    // sub relations come back null.
    toOffer.setCHILD((PcProductDefinition) Instances.newInstance(PcProductDefinition.class));
    Relation toParent = (Relation) Instances.newInstance(Relation.class);
    toParent.setCHILD((PcComponentDefinition) Instances.newInstance(Component.class));
    NPCMainNode main = new NPCMainNode();
    main.setRelationToOffer(toOffer);
    main.setRelationToParent(toParent);
    // Overrides the lookup of affecting products so that only glp is returned.
    RunProductInheritance inheritance = new RunProductInheritance() {
      @Override
      protected List<ApItem> getAffectingGLPS() {
        return List.of(glp);
      }
    };
    inheritance.setMainNode(main);
    // The global flag is saved, forced on for the run and restored in finally, so later tests see
    // its earlier value even if executeImpl throws.
    boolean supported = Ilinitializer.isProductInheritanceSupported();
    Ilinitializer.setSupportProductInheritance(true);
    try {
      inheritance.executeImpl();
    } finally {
      Ilinitializer.setSupportProductInheritance(supported);
    }

    // One entry: key CO1, taken from the component's catalog item, and as value the component
    // product itself.
    assertEquals(Map.of("CO1", component), main.getGlpComponents());
  }
}
