/*
 * Configures and starts the AP core from a settings map. Each recognised optional key is applied
 * through a setter, and absent keys leave the current value untouched. The constructor then
 * initialises the state-transition, menu, class-name, constraint and name-group tables, the
 * controller events and the cache in a fixed order, stopping at the first that does not return
 * success. Finally it chooses the extended price plan and creates the attributes grammar. The
 * settings are stored in static fields of ApController and Tree, so they apply process-wide rather
 * than per instance.
 */
package mellano.oms.apcore;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.apbiz.ApPricePlanExtended;
import mellano.oms.apqs.Tree;
import mellano.oms.apqs.xmlatrs.AttributesGrammar;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.TreeViewDisplayModeTP;

import java.util.HashMap;

public class ApCoreInitializer extends ConfigurableCls implements ApCoreInitializerMBean
{
  public ApCoreInitializer(HashMap initialSettings) throws ManagementException
  {
    super(initialSettings);

    try
    {
      // Each setting is cast to its expected type; a value of another type throws
      // ClassCastException, which ends in the catch below.
      String treeViewDisplayMode     = (String) initialSettings.get("APTreeViewDisplayMode");
      if (treeViewDisplayMode != null) setAPTreeViewDisplayMode(treeViewDisplayMode);

      Boolean performSalabilityChecks = (Boolean) initialSettings.get("performSalabilityChecks");
      if (performSalabilityChecks != null) setperformSalabilityChecks(performSalabilityChecks.booleanValue());

      Integer startAPID = (Integer) initialSettings.get("startAPID");
      if (startAPID != null) setstartAPID(startAPID.intValue());

      String checkSalabilityOption     = (String) initialSettings.get("checkSalabilityOption");
      if (checkSalabilityOption != null) setcheckSalabilityOption(checkSalabilityOption);

      String dateForSalabilityOnAmendOA     = (String) initialSettings.get("dateForSalabilityOnAmendOA");
      if (dateForSalabilityOnAmendOA != null) setdateForSalabilityOnAmendOA(dateForSalabilityOnAmendOA);
      
      Boolean createVersionForCEComp =  (Boolean) initialSettings.get("createVersionForCEComp");
      if(createVersionForCEComp != null ) setcreateVersionForCEComp(createVersionForCEComp.booleanValue());
      
      Boolean upgradeByOriginalCatalogVer = (Boolean) initialSettings.get("upgradeByOriginalCatalogVer");
	  // These three keys have no getter or setter in this class and are applied directly to
	  // ApController.
	  if(upgradeByOriginalCatalogVer != null) ApController.upgradeByOriginalCatalogVer = upgradeByOriginalCatalogVer.booleanValue();
	  
	  Boolean returnPCDateFormat = (Boolean) initialSettings.get("returnPCDateFormat");
	  if(returnPCDateFormat != null) ApController.returnPCDateFormat = returnPCDateFormat;
      
	  Boolean returnSubscriptionLevelOnlyInSearch = (Boolean) initialSettings.get("returnSubscriptionLevelOnlyInSearch");
      if(returnSubscriptionLevelOnlyInSearch != null) ApController.setReturnSubscriptionLevelOnlyInSearch(returnSubscriptionLevelOnlyInSearch);
      
      // Each step must return successCN; the first failure stops the sequence with a
      // ManagementException naming the table that failed.
      ErrorCode retStatus = OaStateTransition.Initialize();
      if (retStatus != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize OASTATE_TRANSITION");
      }

      retStatus = OaMenuList.Initialize();
      if (retStatus != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize OAMENU_LIST");
      }

      retStatus = ApClassName.Initialize();
      if (retStatus != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize APCLASS_NAME");
      }

      retStatus = ApOaConstraintList.Initialize();
      if (retStatus != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize APOA_CONSTRAINT_LIST");
      }

      retStatus = OaNameGroup.Initialize();
      if (retStatus != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize OANAME_GROUP.");
      }

      if (ApController.InitEvents() != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize APCONTROLLER");
      }

      if (ApCacheHolder.Initialize() != ErrorCode.successCN)
      {
        throw new ManagementException("Failed to initialize APCACHE_HOLDER");
      }

      // Comes after ApClassName.Initialize because it asks ApClassName for the configured price
      // plan class name.
      setExtendedPricePlan();

      AttributesGrammar.create();
    }
    catch (Exception e)
    {
      // Any exception raised in the block is pushed as message 3009 and rethrown as a
      // ManagementException with that exception as its cause.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new ManagementException("Failed to initialize APCORE",e);
    }
  }

  /**
   * Loads the class named for catalog item type PP; Class.forName throws if that class cannot be
   * found, and the exception propagates to the constructor's catch.
   */
  protected void setExtendedPricePlan() throws Exception
  {
    String className = ApClassName.getAPComponentNameByType(CatalogItemTypeTP.PP);
    Class cls = Class.forName(className);
    // The extended price plan is used when the configured price plan class derives from ApPricePlanExtended.
    ApController.setExtendedPricePlan(ApPricePlanExtended.class.isAssignableFrom(cls));
}

  public String getAPTreeViewDisplayMode(){
    return(Tree.APTreeViewDisplayMode.getCode());
  }

  public void setAPTreeViewDisplayMode(String val)
  {
    // The code is resolved through TreeViewDisplayModeTP, and the getter returns the code of
    // whatever value was stored.
    Tree.APTreeViewDisplayMode = (TreeViewDisplayModeTP.TreeViewDisplayMode)TreeViewDisplayModeTP.def.findByCode(val);
  }

  public boolean getperformSalabilityChecks() {
    return(ApController.performSalabilityChecks);
  }

  public void setstartAPID(int val) {
    // The value is stored as given, without a range check.
    ApController.startAPID=val;
  }

  public int getstartAPID() {
    return(ApController.startAPID);
  }

  public void setperformSalabilityChecks(boolean val) {
    ApController.performSalabilityChecks=val;
  }

  public String getcheckSalabilityOption() {
    return(ApController.checkSalabilityOption.toString());
  }

  public void setcheckSalabilityOption(String val) {
    ApController.checkSalabilityOption=CheckSalabilityOption.valueOf(val);
  }

  public String getdateForSalabilityOnAmendOA() {
    return(ApController.dateForSalabilityOnAmendOA.toString());
  }

  public void setdateForSalabilityOnAmendOA(String val) {
    ApController.dateForSalabilityOnAmendOA=DateForSalabilityOnAmendOA.valueOf(val);
  }

	/**
	 * These two go through ApController accessors, while the other settings here read and write
	 * its fields directly.
	 */
	public boolean getcreateVersionForCEComp() {
		return(ApController.getCreateVersionForCECompVal());
	}

	public void setcreateVersionForCEComp(boolean val) {
		ApController.setCreateVersionForCECompVal(val);
	}
}
