package mellano.oms.api.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.omsinterface.DynamicProduct;

/**
 * Every hook here returns true by default, so each check or completion step runs. Overriding a
 * hook to return false switches that step off.
 */
public abstract class AssignedProductServicesHooks
  implements BusinessObject, NonTransactional {

  public static final String atch$AssignedProductServicesHooks$NoTransaction = "yes";

  public static final String atch$AssignedProductServicesHooks$PrimaryKey = "ObjName";

  public abstract String getObjName();

  public abstract void setObjName(String objName) throws
      ReadOnlyAttributeException;

  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AssignedProductServicesHooks.class, pk);
  }

  public static IlEntity create
      (String pk) throws
      DataManagerException {

    return (IlEntity)DataManagerFactory.get().create(AssignedProductServicesHooks.class, pk);
  }
  private static AssignedProductServicesHooks theOne = null;

  /**
   * The class is abstract, so the single instance comes from Factory.CreateAnon rather than a
   * constructor.
   */
  public static synchronized AssignedProductServicesHooks getInstance()
  {
    if (theOne == null)
      createInstance();
    return theOne;
  }

  private static synchronized void createInstance()
  {
    // Called only from the synchronized getInstance, so at most one instance is created.
    theOne = (AssignedProductServicesHooks) Factory.CreateAnon(AssignedProductServicesHooks.class);
  }

  //Hook to control price plans verification.
  public boolean isCheckPricePlans() {
     return true;
  }

  //Hook to control rules execution.
  public boolean  isCheckRules() {
     return true;
  }

  //Hook to control associated products checking.
  public boolean isCheckAssociatedProducts() {
     return true;
  }

  //Hook to control the transition mode verifications.
  public boolean  isCheckTransitionMode() {
     return true;
  }

  //Hook to control the resolve dependencies operations.
  public boolean  isCheckResolveDependencies() {
     return true;
  }

  //Hook to control the verification of an existing
  //assigned product with the same id.
  public boolean isCheckForDuplicatedAP() {
     return true;
  }

  //Hook to control the verification of other pending actions
  //on the same assigned product.
  public boolean isCheckForPendingOrders() {
     return true;
  }

  //Hook to control the validation of the assigned product start date
  public boolean isCheckStartDateValidity() {
     return true;
  }

  //Hook to control completion of mandatory components.
  public boolean isCompleteMandatoryComponents() {
     return true;
  }

  //Hook to control whether a missing mandatory property
  //value makes the operation fail.
  public boolean isFailOnMandatoryPropMissingValue() {
     return true;
  }

  //Hook to control mandatory price plan auto adding.
  public boolean isCompleteMandatoryPricePlans() {
    return true;
  }

  //Hook to control charge info creation.
  public boolean isCreateChargeInfos() {
    return true;
  }

  //Hook to control installation address validation
  public boolean isCheckInstallationAddress() {
    return true;
  }

  //Hook to control offer compatibility validation
  public boolean isCheckOfferCompatibility() {
    return true;
  }

  //Hook to control retrieval of all components.
  public boolean isRetrieveAllComponents() {
    return true;
  }

  //Hook to control whether an installation address is required
  public boolean isInstallationAddressRequired(DynamicProduct newProduct, ApItem mainItem) {
    // The default ignores both arguments and always requires an address.
    return true;
  }

}
