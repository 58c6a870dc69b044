/*
 * Checks that reserving a resource list for an order action of type PR also reserves the children
 * of a parent resource whose catalog item names itself as its package parent. The nested abstract
 * subclasses come from Instances.newInstance, and each overrides one getter so that the test fixes
 * the catalog item and the order action.
 */
package mellano.oms.osact.resource;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.reflect.Instances;
import mellano.oms.apbiz.ApResource;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ResourceStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcResource;

import org.junit.jupiter.api.Test;

class NegotiateResourceValueTest {

  /** A resource of the catalog item it is given. */
  public abstract static class Resource extends ApResource {
    /**
     * The test sets this directly, and getCatalogItem returns it, so the test controls the package
     * parent value.
     */
    PcResource catalogItem;

    @Override
    public PcCatalogItem getCatalogItem() {
      return catalogItem;
    }
  }

  /** The activity of a provide order action. */
  public abstract static class Negotiate extends NegotiateResourceValue {
    /**
     * Created with the instance, so the test can set its order type before it calls
     * reserveResourceList.
     */
    OmOrderAction orderAction = (OmOrderAction) Instances.newInstance(OmOrderAction.class);

    @Override
    public OmOrderAction getOrderAction() {
      return orderAction;
    }
  }

  @Test
  void theMembersOfAPackageParentToBeReservedAreReservedWithIt() {
    new IlSession("NegotiateResourceValueTest").setCurrentIlSession();
    PcResource packageItem = (PcResource) Instances.newInstance(PcResource.class);
    packageItem.setcId("PKG");
    // The package parent value equals the item's own id, PKG, so this item is its own package
    // parent.
    packageItem.setpackageParentVal("PKG");
    Resource resource = (Resource) Instances.newInstance(Resource.class);
    resource.catalogItem = packageItem;
    DispResource parent = (DispResource) Instances.newInstance(DispResource.class);
    parent.setitem(resource);
    parent.setNewValue("5551000");
    parent.setNewResourceStatus(ResourceStatusTP.NE);
    DispResource member = (DispResource) Instances.newInstance(DispResource.class);
    member.setNewValue("5551000");
    member.setNewResourceStatus(ResourceStatusTP.NE);
    // The member appears only in the parent's children list and is not passed to
    // reserveResourceList, so finding it in the result shows that the parent brought it in.
    parent.setchildrenResources(new ArrayList<>(List.of(member)));
    Negotiate negotiate = (Negotiate) Instances.newInstance(Negotiate.class);
    negotiate.orderAction.setorderTypeName(ActionTypeTP.PR);

    List reserved = negotiate.reserveResourceList(new ArrayList<>(List.of(parent)));

    assertTrue(reserved.contains(member));
  }
}
