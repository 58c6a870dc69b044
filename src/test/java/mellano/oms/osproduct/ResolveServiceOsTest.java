/*
 * Tests ResolveServiceOs.doAutoMode with a stub service. Its ICS type carries both the cease and
 * temporary flags, and it has one removed component, which in turn has one associating component.
 * The stub records each order action type passed to icsBatchAssignSolution instead of assigning a
 * solution, so the test can see which types auto mode chose.
 */
package mellano.oms.osproduct;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.reflect.Instances;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayRemovedComponent;

import org.junit.jupiter.api.Test;

class ResolveServiceOsTest {

  /** A removed component with the associating components it is given. */
  public abstract static class Removed extends DisplayRemovedComponent {
    /**
     * Holds the associating components the test adds; the override returns this same set, so later
     * additions are seen.
     */
    ListSet associating = new TypedListSet(DisplayDependingComponent.class);

    @Override
    public ListSet getDISPLAY_ASSOCIATING_COMPONENTsVal() {
      return associating;
    }
  }

  /** A resolve service of the given ICS type that records the order action types it assigns. */
  public abstract static class Service extends ResolveServiceOs {
    ListSet removed = new TypedListSet(DisplayRemovedComponent.class);
    List<String> assigned = new ArrayList<>();

    @Override
    public ErrorCode calculateIcsType(IntegerHolder io_icsType) {
      // ORing the two flags gives an ICS type that is both a cease and a temporary product.
      io_icsType.value = cease | temporary;
      return ErrorCode.successCN;
    }

    @Override
    public ListSet getDISPLAY_REMOVED_COMPONENTs() {
      return removed;
    }

    @Override
    public ErrorCode icsBatchAssignSolution(ApDependencySolutionHolder ioProposedSolution, String iTypeOA) {
      // The type is recorded before errorCN is returned; the test expects exactly one recorded
      // call, with "CE".
      assigned.add(iTypeOA);
      return ErrorCode.errorCN;
    }
  }

  @Test
  void autoModeOfACeaseOfATemporaryProductCeasesItsAssociatingComponents() {
    new IlSession("ResolveServiceOsTest").setCurrentIlSession();
    Removed removed = (Removed) Instances.newInstance(Removed.class);
    removed.associating.add(Instances.newInstance(DisplayDependingComponent.class));
    Service service = (Service) Instances.newInstance(Service.class);
    service.removed.add(removed);

    service.doAutoMode();

    assertEquals(List.of("CE"), service.assigned);
  }
}
