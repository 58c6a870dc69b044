// Stand-in for the maker's ordering foundation (outside code, not available): CancelProblem, why a cancel is refused.
package mellano.ofc.process;

public final class CancelProblem {

  public static final CancelProblem CancelReasonRequired = new CancelProblem("CancelReasonRequired");
  public static final CancelProblem CannotBeCancelledDependentOnOA = new CancelProblem("CannotBeCancelledDependentOnOA");
  public static final CancelProblem CannotCancelCounterPartMoveOA = new CancelProblem("CannotCancelCounterPartMoveOA");
  public static final CancelProblem CantCancelMigrateOA = new CancelProblem("CantCancelMigrateOA");
  public static final CancelProblem FailedRetrieveCancelMode = new CancelProblem("FailedRetrieveCancelMode");
  public static final CancelProblem FailedRetrieveOA = new CancelProblem("FailedRetrieveOA");
  public static final CancelProblem FailedRetrieveOrder = new CancelProblem("FailedRetrieveOrder");
  public static final CancelProblem FailedRetrieveProducts = new CancelProblem("FailedRetrieveProducts");
  public static final CancelProblem ItemInvalidForCancelAssigned = new CancelProblem("ItemInvalidForCancelAssigned");
  public static final CancelProblem MandatoryProduct = new CancelProblem("MandatoryProduct");
  public static final CancelProblem MinMaxRestriction = new CancelProblem("MinMaxRestriction");
  public static final CancelProblem MustCancelDependentOAs = new CancelProblem("MustCancelDependentOAs");
  public static final CancelProblem MustCancelMigrateGroupOA = new CancelProblem("MustCancelMigrateGroupOA");
  public static final CancelProblem NotAllowedForStage = new CancelProblem("NotAllowedForStage");
  public static final CancelProblem NotAllowedForStatus = new CancelProblem("NotAllowedForStatus");
  public static final CancelProblem OfferAssigned = new CancelProblem("OfferAssigned");
  public static final CancelProblem OfferBecomesInvalid = new CancelProblem("OfferBecomesInvalid");
  public static final CancelProblem OfferCanNotBeCancelledNotAllOAs = new CancelProblem("OfferCanNotBeCancelledNotAllOAs");
  public static final CancelProblem OrderActionNotActive = new CancelProblem("OrderActionNotActive");
  public static final CancelProblem OrderCanNotBeCancelledNotAllOAs = new CancelProblem("OrderCanNotBeCancelledNotAllOAs");
  public static final CancelProblem OrderIsLocked = new CancelProblem("OrderIsLocked");
  public static final CancelProblem OrderNotActive = new CancelProblem("OrderNotActive");
  public static final CancelProblem PointOfNoReturn = new CancelProblem("PointOfNoReturn");
  public static final CancelProblem ReplaceOfferCantCancelChildOA = new CancelProblem("ReplaceOfferCantCancelChildOA");

  private final String name;

  private CancelProblem(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
