package mellano.oms.osact.general;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.billingconnector.DynProp;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PortingStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SwitchCategoryTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynFeatureValueTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.omsinterface.DynamicProperty;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.OmsalesChannelRefHolder;
import mellano.oms.osact.group.DispGroupMember;
import mellano.oms.osact.group.NegotiateHuntingGroup;
import mellano.oms.osact.porting.HandleNumberPortIn;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApCpe;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.osproduct.ApFeatureContainer;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.osproduct.ApPayerReferenceInv;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSubscriptionNumberHolder;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.osproduct.ApTech;
import mellano.oms.osproduct.ApTechHolder;
import mellano.oms.osproduct.ApTimeMaterialFeature;
import mellano.oms.osproduct.OmsFeatureCode;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Service helpers for order activities. Nearly every method catches all exceptions, pushes message
 * 3009 with the exception onto the session message stack and returns a neutral value (null, false,
 * an empty list, errorCN or -2147483647). Callers therefore check the return value and the message
 * stack rather than expect an exception.
 */
public abstract class ActivityServices extends IlEntity implements BusinessObject, NonTransactional {

  private static final Log log = LogManagerFactory.get().find(ActivityServices.class);
  public static final String atch$ActivityServices$NoTransaction = "yes";
  public static final String atch$ActivityServices$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ActivityServices.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(ActivityServices.class, pk);
  }
  private static Object getAllpropertiesLock = new Object();
    /**
     * Static, so the instance getter and setter of AfterConversionTest read and write one value
     * shared by every instance and thread.
     */
    public static  boolean afterConversionTest =false;
  
  /**
   * These settings are JVM-wide and have plain static accessors with no synchronization; a set is
   * seen by every later getter call.
   */
  public static  boolean m_supportBilling =false;
  
  public static  ChargeFrequencyTP.ChargeFrequency m_frequencyUsedInTotals;
  
  public static  Integer m_multiplierUsedInTotals;

  public static boolean getm_supportBilling(){
    return m_supportBilling;
  }

  public static void setm_supportBilling(boolean supportBilling){
      m_supportBilling=supportBilling;
  }

  public static ChargeFrequencyTP.ChargeFrequency getm_frequencyUsedInTotals(){
    return m_frequencyUsedInTotals;
  }

  public static void setm_frequencyUsedInTotals( ChargeFrequencyTP.ChargeFrequency frequencyUsedInTotals){
      m_frequencyUsedInTotals=frequencyUsedInTotals;
  }

  public static Integer getm_multiplierUsedInTotals(){
    return m_multiplierUsedInTotals;
  }

  public static void setm_multiplierUsedInTotals(Integer multiplierUsedInTotals){
      m_multiplierUsedInTotals=multiplierUsedInTotals;
  }

  public static  int noOfMinutesInWaitOnProcess=5;

  public static int getnoOfMinutesInWaitOnProcess(){
    return noOfMinutesInWaitOnProcess;}

  public static void  setnoOfMinutesInWaitOnProcess(int newval){
      noOfMinutesInWaitOnProcess=newval;
  }
/**
 * We will create an instance of the activityServices and return it if needed
 * 
 */
private static ActivityServices activityServiceObj = null;

/**
 * Builds the shared instance lazily under the class lock, so concurrent first calls get the same
 * object.
 */
private static synchronized ActivityServices getEmptyActivityServices(){
  if(activityServiceObj == null){
    createActivityServicesObj();
  }
  return activityServiceObj;
}

/**
 * Called only from getEmptyActivityServices, which already holds the same class lock.
 */
private static synchronized void createActivityServicesObj(){
  //this is a double check
  if(activityServiceObj == null){
    activityServiceObj = (ActivityServices)Factory.CreateAnon(ActivityServices.class);
  }
}
  /** method:     getAfterConversionTest
   *  parameters: none
   *  returns:    boolean;
   *  This Method is returning AfterConversionTest
   */
  public boolean getAfterConversionTest(){
    try{
      return afterConversionTest;
    }catch(Exception par_Ex){
      IlMessage myMessage = new IlMessage(3009,par_Ex,true);
      IlSession.getSession().getMessageStack().push(myMessage);
      return false;
    }
  }

  /** method:     setAfterConversionTest
   * @param     boolean newval
   *  returns:    void:
   *  This Method sets AfterConversionTest
   */
  public void setAfterConversionTest(boolean newval){
    try{
      afterConversionTest = newval;  
    }catch(Exception par_Ex){
      IlMessage myMessage = new IlMessage(3009,par_Ex,true);
      IlSession.getSession().getMessageStack().push(myMessage);
    }
  }

/** method:     getInstance
 *  returns:    :service:
 *  Returns the instance of ActivityServices object
 * if the object is empty it created in sync way
 * 
 */
public static ActivityServices getInstance(){
  // Null only when creation throws; the static wrappers that call through it then fail inside
  // their own try and return their error value.
  try{
    return getEmptyActivityServices();
  }catch(Exception par_Ex){
      IlMessage myMessage = new IlMessage(3009,par_Ex,true);
      IlSession.getSession().getMessageStack().push(myMessage);
      return null;
  }
}
/** method:     getProductName
 * @param :iItem In Item value \data<\data
 * @cName>getProductName<\cName
 *  returns:    String
 * Returning the product name through product definition:
 */

public static String getProductName(ApItem iItem){
try{
  if(iItem == null){
    return null;  
  }
  //first get the product definition
  PcProductDefinition productDefinition = iItem.getProductDefinition();
  if(productDefinition == null){
    //no product definition, so there is no product name
    return null;  
  }
  //then get the name
  PcName name = productDefinition.getNameByPurpose(null);
  if(name == null){
    //could not find a name 
    return null;  
  }
  return name.getNameTextVal();
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return null;
  }
}

/** method:     getSubscriptionNumbersForCustomer
 * @param iCustomerId String: 
 * @param iRelations  ListSet: 
 * @param iOrderAction OmOrderAction: 
 * @param iType      String: 
 * @cName>getSubscriptionNumbersForCustomer<\cName
 * returns:    :object:
 * This method returns :SubscriptionNumbersForCustomer: by :customer id:
 *  This method gets all customer's products and, using the given relations, finds the
 *  numbers of the customer's switched services that could be used for selection.
 *  For each such number a disp of type iType is created and returned.
 */
public static List getSubscriptionNumbersForCustomer(String iCustomerId,
                                                     ListSet iRelations,
                                                     OmOrderAction iOrderAction,
                                                     String iType){
try{

  ListSet sourceItems = new TypedListSet(SourceItem.class);
  String pcSnCId = null;
  PcCatalogItem pcSn =null;
  List items = new TypedList(ApSubscriptionNumber.class);
  PcProductDefinition pcProduct = null;
  DispSn dispSn = null;
  List retVal = new TypedList(DispSn.class);
  ListSet customerProducts = EpiCollections.EMPTY_LISTSET;
  Date date = null;
  ErrorCode ostatus = null;
  List msgParams = new TypedList(String.class);
  String serviceId = null;

  // Products are read as of the order action's due date, and only those where the customer has
  // role APOWNER_REFERENCE.
  date = iOrderAction.getDueDateVal();
  //Now receive from AP the list of customer products  
  ErrorCodeHolder ostatusH = new ErrorCodeHolder(ostatus);
  customerProducts = new ProtectableListSet(ApController.getProductsByCustomer(iCustomerId,
                                         CustomerRoleTP.APOWNER_REFERENCE,date,
                                         false,
                                                 ostatusH));
   ostatus = ostatusH.value;
  Iterator customerProductIterator = customerProducts.iterator();

  while(customerProductIterator.hasNext()){
    ApItem customerProduct = (ApItem) customerProductIterator.next();
    //first get the product definition
    pcProduct = customerProduct.getProductDefinition();
    //go over the given relations and validate them against the product
    Iterator iRelationIterator = iRelations.iterator();

    while(iRelationIterator.hasNext()){
      Relation iRelation = (Relation) iRelationIterator.next();

      //check if the relation affects that main product
      sourceItems = new ProtectableListSet(iRelation.getSOURCE_ITEMsVal());
      pcSn = iRelation.getCHILDVal();
      pcSnCId = pcSn.getCIdVal();

      Iterator sItemIterator = sourceItems.iterator();

      while(sItemIterator.hasNext()){
        SourceItem sItem = (SourceItem)sItemIterator.next();

        // A relation applies to this product when one of its source items affects the product's
        // catalog item, compared by CId.
        if (pcProduct.getCIdVal().equals(sItem.getAFFECTED_ITEMVal().getCIdVal())){

          if(customerProduct instanceof ApSwitchedService){
            items = new ProtectableList(((ApSwitchedService)customerProduct).getSNs());

            Iterator itemIterator = items.iterator();

            // Only the first subscription number of the switched service is looked at. It is
            // offered when it has a service id and its catalog item is the relation's child.
            if(itemIterator.hasNext()){
              ApSubscriptionNumber item = (ApSubscriptionNumber)itemIterator.next();
              serviceId =  item.getServiceIdVal();

              if(serviceId != null && pcSnCId.equals(item.getCatalogItem().getCIdVal())){
                IlEntityHolder dispSnH = new IlEntityHolder(dispSn);
                // A disp that cannot be created ends the whole search: message 602 with the type
                // name is pushed and an empty list returned, dropping the disps already collected.
                if(Factory.createEntity(iType,dispSnH) != ErrorCode.successCN){
                   msgParams.add(iType);
                  IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
                  return Collections.EMPTY_LIST;
                }
                dispSn = (DispSn)dispSnH.value;
                dispSn.populateDispAttributes(customerProduct,item);
                retVal.add(dispSn);
              }
            }
          }

        }
      }
    // A relation without source items is not tied to any product, so it applies to every switched
    // service of the customer.
    if(sourceItems.isEmpty()){
      if(customerProduct instanceof ApSwitchedService){
        items = new ProtectableList(((ApSwitchedService)customerProduct).getSNs());

        Iterator itemIterator = items.iterator();

        if(itemIterator.hasNext()){
          ApSubscriptionNumber item = (ApSubscriptionNumber)itemIterator.next();
          serviceId =  item.getServiceIdVal();

          if(serviceId != null && pcSnCId.equals(item.getCatalogItem().getCIdVal())){
            IlEntityHolder dispSnH = new IlEntityHolder(dispSn);
            if(Factory.createEntity(iType,dispSnH) != ErrorCode.successCN){
               msgParams.add(iType);
              IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
              return Collections.EMPTY_LIST;
            }
            dispSn = (DispSn)dispSnH.value;
            dispSn.populateDispAttributes(customerProduct,item);
            retVal.add(dispSn);
          }
        }
      }

    }

    }

  }

  return retVal;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return Collections.EMPTY_LIST;
  }
}
/** method:     updateApFeaturesMy
 * @param iFeatureContainer ApFeatureContainer: 
 * @param iDisps            ListSet: 
 * @cName>updateApFeaturesMy<\cName
 *  returns:    ErrorCode
 * This method updates a AP features according to the disp sent to AP:
 */

public ErrorCode updateApFeaturesMy(ApFeatureContainer iFeatureContainer,ListSet iDisps){
// Applies each disp's selection to the AP in list order and stops at the first failure, so a
// failure leaves the earlier disps applied.
try{
    ApFeature feature = null;
    ErrorCode stat = null;
    ApVersion association = null;
    boolean constant = false;
    ApFeatureContainer mainItem = null;
    DynFeatureValueTP.DynFeatureValue featureValue = null;
    String eSCPSFeatureCode = null;

    eSCPSFeatureCode = OmsFeatureCode.getCatalogFeatureCodeStr("ES_CPS");

    mainItem =(ApFeatureContainer) iFeatureContainer.getMainItem();
    Iterator dispIterator = iDisps.iterator();

    while(dispIterator.hasNext()){
      DispFeature disp = (DispFeature)dispIterator.next();
      //get feature and association
      feature = (ApFeature)disp.getMAIN_ITEM_REL();
      association = iFeatureContainer.getAssociation(feature);
      constant = feature.isConstant();

      //check if was selected
      if(disp.getSelectedIndVal() == true){
        // A constant feature is selected through the container, and only when it changes from
        // unselected to selected; other features set the selected flag on their association.
        if(constant){
          if(disp.getWasSelectedVal() == false){
            iFeatureContainer.setSelectedConstantSub(feature);
          }


        }else{
          // in this case do stuff with association:
          if(association.getSelectedVal() == false){
            //then select:
            association.setSelectedVal(true);
          }
        }
        //the ES_CPS feature must have a feature value
        if(Utils.strCast(feature.getPropertyDefaultValue("featureCode")).equals(eSCPSFeatureCode) ){
        // A selected ES_CPS feature without a feature value stops the update with message 1039.
        featureValue = disp.getFeatureValueVal();
        
        if(featureValue == null){
          IlSession.getSession().getMESSAGE_STACKVal().push(1039,new TypedList(String.class), null, null, null, null, 0);
          return  ErrorCode.errorCN;
        }
        
        }
        //check if something has changed:
        boolean same = disp.compareAttributesBetweenApAndDisp();

        if (same == false){
          // Attributes are written only when they differ from the AP, and into the version
          // returned for change; the family update below then gets that version.
          feature = (ApFeature)feature.getVersionForChange();
          
          stat = disp.populateAttributesInAP(feature);
          
          if(stat != ErrorCode.successCN){
            return ErrorCode.errorCN;
          }
        }
        // Runs for every selected disp, changed or not, with whichever version the step above left
        // in feature.
        stat = disp.handleUpdateFeatureFamily(feature);
        if(stat != ErrorCode.successCN){
          return ErrorCode.errorCN;
        }

      }else{
        //it is not selected right now::

        if(constant){
          // A constant feature is unselected only if it was selected before; the association of a
          // non-constant feature is cleared unconditionally.
          if(disp.getWasSelectedVal() == true){
            //then unselect
            iFeatureContainer.unselectConstantSub(feature);  
          }
        }else{
          // in this case do stuff with association:
          association.setSelectedVal(false);//unselect
        }

      }
  }

  return ErrorCode.successCN;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     updateApFeatures
 * @param iFeatureContainer ApFeatureContainer: 
 * @param iDisps            ListSet: 
 * @cName>updateApFeatures<\cName
 *  returns:    ErrorCode:
 * This method updates a AP features according to the disp sent to AP:
 */
public static ErrorCode updateApFeatures(ApFeatureContainer iFeatureContainer,ListSet iDisps){
try{
  return ActivityServices.getInstance().updateApFeaturesMy(iFeatureContainer,iDisps);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}
/** method:     getFeaturesDispsMy
 * @param iIsProvideNew  boolean: 
 * @param iApItem ApItem: 
 * @param iSearchCondition String:  
 * @param iDispType        String: 
 * @cName>getFeaturesDispsMy<\cName
 * returns:    :object:
 * This method return the disps for all sub features.
 * iSearchCondition indicates whether we should look only in AP, from PC, or both.
 */
public List getFeaturesDispsMy(boolean iIsProvideNew,
                                                  ApItem iApItem,
                                                  String iSearchCondition,
                                                  String iDispType){
// iSearchCondition filters the feature associations. OnlyAP keeps constant and selected ones;
// OnlyPC drops selected ones and adds the optional constant subs; PCandAP keeps all and adds those
// subs. Any other value keeps all without the subs, and the result is sorted by
// DispFeature.sortDispFeatures.
try{
  APStatusTP.APStatus apStatus = null;
  ListSet optionalSubs = iApItem.getOPTIONAL_CONSTANT_SUBsVal();
  apStatus = iApItem.getItemStatusVal();
  // Only associations of type CN with role FE in the item's current status are read.
  ListSet associations = new ProtectableListSet(iApItem.getAssociations(true,
                                                       EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
                                                                       EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.FE),
                                                       new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                        null,
                                                        apStatus));
  if(iSearchCondition.equals("OnlyAP")){
    Iterator assocIterator = associations.iterator();
    while(assocIterator.hasNext()){
      ApVersion assoc = (ApVersion)assocIterator.next();
      if((assoc.isConstant() == false ) && (assoc.getSelectedVal() == false)){
        associations.remove(assoc);                 
      }
    }
  }

  if(iSearchCondition.equals("OnlyPC")){
    Iterator assocIterator = associations.iterator();
    while(assocIterator.hasNext()){
      ApVersion assoc = (ApVersion)assocIterator.next();
      if(assoc.getSelectedVal() == true){
        associations.remove(assoc);                 
      }
    }

    //add Constant Subs also
    associations.addAll(optionalSubs);
  }

  if(iSearchCondition.equals("PCandAP")){
     //add constant subs also
    associations.addAll(optionalSubs);
  }
  List dispFeatures = new ProtectableList(searchFeaturesInAP(iIsProvideNew,
                              associations,
                              iDispType,
                                                             iApItem));
   ListHolder dispFeaturesH = new ListHolder(dispFeatures);
  DispFeature.sortDispFeatures(dispFeaturesH);
   dispFeatures = new ProtectableList(dispFeaturesH.value);

  return dispFeatures;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}
/** method:     getFeaturesDisps
 * @param iIsProvideNew  boolean: 
 * @param iApItem ApItem: 
 * @param iSearchCondition String:  
 * @param iDispType        String: 
 * @cName>getFeaturesDisps<\cName
 * returns:    :object:
 * This method return the disps for all sub features.
 * iSearchCondition indicates whether we should look only in AP, from PC, or both.
 */

public static  List getFeaturesDisps(boolean iIsProvideNew,
                                                 ApItem iApItem,
                                                 String iSearchCondition,
                                                 String iDispType){
// Same filtering and sorting as getFeaturesDispsMy; the two copies must be changed together.
try{
  APStatusTP.APStatus apStatus = null;
  ListSet optionalSubs = iApItem.getOPTIONAL_CONSTANT_SUBsVal();
  apStatus = iApItem.getItemStatusVal();
  ListSet associations = new ProtectableListSet(iApItem.getAssociations(true,
                                                       EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
                                                                       EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.FE),
                                                       new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                        null,
                                                        apStatus));
  if(iSearchCondition.equals("OnlyAP")){
    Iterator assocIterator = associations.iterator();
    while(assocIterator.hasNext()){
      ApVersion assoc = (ApVersion)assocIterator.next();
      if((assoc.isConstant() == false ) && (assoc.getSelectedVal() == false)){
        associations.remove(assoc);                 
      }
    }
  }

  if(iSearchCondition.equals("OnlyPC")){
    Iterator assocIterator = associations.iterator();
    while(assocIterator.hasNext()){
      ApVersion assoc = (ApVersion)assocIterator.next();
      if(assoc.getSelectedVal() == true){
        associations.remove(assoc);                 
      }
    }

    //add Constant Subs also
    associations.addAll(optionalSubs);
  }

  if(iSearchCondition.equals("PCandAP")){
     //add constant subs also
    associations.addAll(optionalSubs);
  }
  List dispFeatures = new ProtectableList(searchFeaturesInAP(iIsProvideNew,
                              associations,
                              iDispType,
                                                             iApItem));
   ListHolder dispFeaturesH = new ListHolder(dispFeatures);
  DispFeature.sortDispFeatures(dispFeaturesH);
   dispFeatures = new ProtectableList(dispFeaturesH.value);

  return dispFeatures;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}


/** method:     searchFeaturesInAP
 * @param  iIsProvideNew boolean: 
 * @param  iAssociations ListSet:  
 * @param  dispType      String: 
 * @param  iApItem       ApItem: 
 * @cName>searchFeaturesInAP<\cName
 *  returns:    List
 * This method returns features disps for an ap associations
 */
public static List searchFeaturesInAP(
  boolean iIsProvideNew,
  ListSet iAssociations,
  String dispType,
                       ApItem iApItem){
// Builds one disp per feature association, grouped by PC relation in the order the relations were
// collected. A constant sub has no PC relation of its own, so the relation from the main item to
// it is used instead.
try{
  ApItem subItem = null;
  List dispParamList = new TypedList(DispFeature.class);
  DispFeature dispFeature = null;
  String secretFeatureCode = null;
  String vanityFeatureCode = null;
  ListSet pcRelations = new TypedListSet(Relation.class);
  Relation pcRel = null;
  int defaultQuantity = 0;
  String featureCode = null;

   /**To get the Feature code of feature secret number */  
   secretFeatureCode = OmsFeatureCode.getCatalogFeatureCodeStr("CSN");
  vanityFeatureCode = OmsFeatureCode.getCatalogFeatureCodeStr("VAN");

   //in case features are constant subs use relation between
   // Ap and the main item.
   
  Iterator assocIterator = iAssociations.iterator();
  while(assocIterator.hasNext()){
    ApVersion assoc = (ApVersion)assocIterator.next();
    if(assoc.isConstant()){
      //then get relation to main item
      pcRel = iApItem.getRelationToSubordinateItem((ApItem)assoc,
                                                   iApItem.getRootRelationVal(),
                                                   iApItem.getPreviousRelationVal());
      
    }else{
      pcRel = assoc.getPCRelation();
    }
    pcRelations.add(pcRel);
  }

  Iterator relIterator = pcRelations.iterator();

  // Every relation in this list drives a full pass over the associations, so a relation listed
  // twice would produce its features twice.
  while(relIterator.hasNext()){
    Relation rel = (Relation) relIterator.next();
    
    //first check how many times this feature appears
    defaultQuantity = rel.getDefaultQuantityVal();
    
    Iterator associationIterator = iAssociations.iterator();

    while(associationIterator.hasNext()){
      ApVersion association = (ApVersion) associationIterator.next();
      
      if(association.isConstant()){
        //then get relation to main item
        pcRel = iApItem.getRelationToSubordinateItem((ApItem)association,
                                                     iApItem.getRootRelationVal(),
                                                     iApItem.getPreviousRelationVal());
      }else{
        pcRel = association.getPCRelation();  
      }

      //find the pair relation association, relations
      if(pcRel == rel){
        // Relations are compared by identity, so an association pairs only with the very relation
        // object collected above.
        subItem = association.getSubordinateItem();
        
        featureCode = Utils.strCast(subItem.getPropertyDefaultValue("featureCode"));
        
        IlEntityHolder dispFeatureH = new IlEntityHolder(dispFeature);
        // A disp that cannot be created ends the search with an empty list and pushes no message
        // of its own.
        if(Factory.createEntity(dispType,dispFeatureH)!= ErrorCode.successCN){
          dispFeature =(DispFeature)dispFeatureH.value;
          return Collections.EMPTY_LIST;
        }
        dispFeature =(DispFeature)dispFeatureH.value;
        dispFeature.setParentItemVal(iApItem);
        dispFeature.populateAttributesFromAP(subItem);
        dispFeature.handleFeatureFamily(association,iIsProvideNew);
        //on provide new, mark as many features as selected as the default quantity
        if(iIsProvideNew && (defaultQuantity > 0)){
          dispFeature.markAsSelected();
        }
        // Counts down for each matching association, so on provide new only the first
        // defaultQuantity features of a relation start out selected. With default quantity 2 and
        // three associations on the relation, the first two are marked and the third is not.
        defaultQuantity--;
        dispParamList.add(dispFeature);
      }
    }
  }

  return dispParamList;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}
/** method:     getPropertyValue
 * @param iProduct ApItem: 
 * @param         iPropertyName String: 
 * @cName>getPropertyValue<\cName
 * returns:    String
 *I want to get the value of property according to iPropertyName
 *Example: Installation Date
 *propertyName = installationDate
 **/

public static String getPropertyValue(ApItem iProduct,String iPropertyName){
try{
  if(iProduct == null){
    return null;
  }

  // Reads the property's default value from the catalog item, not a value set on this AP item.
  PcCatalogItem catalogItem = iProduct.getCatalogItem();
  return catalogItem.getDefaultValueOfProperty(iPropertyName);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     parseStringOfTABs
 * @param iStringToParse String:
 * @cName>parseStringOfTABs<\cName
 * returns:    :object:
 *This Method returns List of strings from string of strings separated by the "^" char
 * The delimiters are only inserted between the strings.
 * This means that there is no delimiter at the first and last cell of the given string
 */

public static List parseStringOfTABs(String iStringToParse){
// A null string makes length() throw, which the catch turns into message 3009 and an empty list.
try{
  //define diferent paramaters:
  int locationOfDelimiterInStr = 0;
  //initialize this parameter to invalid value
  int lengthOfString = -2147483647;
  int lengthOfRestOfStr = -2147483647;
  String strBeforeDelimiter = null;
  String strAfterDelimiter = iStringToParse;
  //initialize the out bounded list
  List oListOfTABs = new TypedList(String.class);

  // Each pass cuts the text at the first caret: the part before it is added and the rest becomes
  // the next input. When no caret is left, the remainder itself is added and the loop ends. So
  // "a^b^c" gives [a, b, c], a trailing caret as in "a^" gives [a, ""], and an empty string gives
  // one empty entry.
  while(locationOfDelimiterInStr != -1){
    lengthOfString =strAfterDelimiter.length();
    //first get the location of the delimiter
    locationOfDelimiterInStr = strAfterDelimiter.indexOf("^");
    //put the first part of string in strBeforeDelimiter
    strBeforeDelimiter = Ilstring.left(strAfterDelimiter,locationOfDelimiterInStr);
    // With no caret found, locationOfDelimiterInStr is -1, so this becomes the full length and
    // right() keeps the whole remainder, which the last-string branch then adds.
    lengthOfRestOfStr = lengthOfString - locationOfDelimiterInStr -1;
    //now put the the string after the first "^" sign in strAfterDelimiter
    strAfterDelimiter = Ilstring.right(strAfterDelimiter,lengthOfRestOfStr);
    //now check if we are in the last string
    if(locationOfDelimiterInStr == -1){
      //put the last string in the list:
      oListOfTABs.add(strAfterDelimiter);
    }else{
      oListOfTABs.add(strBeforeDelimiter);
    }
  }
  return oListOfTABs;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}

/** method:     getComponentName
 * @param pcCatalogItem PCCatalogItem:
 * @cName>getComponentName<\cName
 * returns:    String
 * In this method will get the component name
 * the method will check the class:
 * if PcProduct:getProductTemplateName:
 * if Pccomponent will get implemented component name:
 */

public static String getComponentName(PcCatalogItem pcCatalogItem){
try{
  if(pcCatalogItem == null){
    return null;  
  }
  
  // A product gives its template name and a component its implemented component name; any other
  // catalog item type gives null.
  if (pcCatalogItem instanceof PcProductDefinition){
    return ((PcProductDefinition)pcCatalogItem).getProductTemplateNameSimple();
  }else{
    if(pcCatalogItem instanceof PcComponentDefinition){
      return ((PcComponentDefinition)pcCatalogItem).getImplementedComponentNameSimple();
    }
  }

  return null;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getCustomerSwitchServices
 * @param iOrderAction OmOrderAction:
 * @param         iCustId       String:
 * @cName>getCustomerSwitchServices<\cName
 * returns:    :list:
 * This method gets the customer's switched services that are not ceased
 */
public static ListSet getCustomerSwitchServices(OmOrderAction iOrderAction,
                                               String iCustId){
try{
  ListSet switchedServices = new TypedListSet(ApSwitchedService.class);
  ListSet customerProducts = EpiCollections.EMPTY_LISTSET;
  Date date = null;
  ErrorCode oStatus = null;
  ApItem cp = null;
  date = iOrderAction.getDueDateVal();
  //first get all customer related items:
  ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
  customerProducts = new ProtectableListSet(ApController.getProductsByCustomer(iCustId,
                                                 CustomerRoleTP.APOWNER_REFERENCE,
                                                 date,
                                                 false,
                                                 oStatusH));
  oStatus = oStatusH.value;
  if(customerProducts.isEmpty()){
    return EpiCollections.EMPTY_LISTSET;
  }
  Iterator customerProductIterator = customerProducts.iterator();

  while(customerProductIterator.hasNext()){
    cp =(ApItem) customerProductIterator.next();
    // Only switched services that are not in status CE count; products are read as of the order
    // action's due date.
    if((cp instanceof ApSwitchedService)
       && (cp.getItemStatusVal() != APStatusTP.CE)){
      //then add it to switch services
      switchedServices.add((ApSwitchedService)cp);
    }
  }
  return switchedServices;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return EpiCollections.EMPTY_LISTSET;
  }
}

/** method:     getObjectFromUniqueAttr
 * @param iClassName String:
 * @param iObjName   String:
 * @param oValue AnyObjectHolder:
 * @cName>getObjectFromUniqueAttr<\cName
 * returns:    ErrorCode
 * gets the object of the given class by its unique name
 */
public static ErrorCode getObjectFromUniqueAttr(String iClassName,
                                               String iObjName,
                                               AnyObjectHolder oValue){
try{                          
  // Success exactly when Uti.isMem finds an object of that class with that name; the holder is set
  // either way.
  oValue.value = Uti.isMem(iClassName,iObjName);
  
  if(oValue.value != null){
    return ErrorCode.successCN;
  }else{
  return ErrorCode.errorCN;
  }

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}
/** method:     formatBillDescription
 * @param  iOaRefNum      String: 
 * @param  iEventDecode String: 
 * @cName>formatBillDescription<\cName
 * returns:    String
 * This method formats the bill description
 */

public static String formatBillDescription(String iOaRefNum,
                                          String iEventDecode){
try{
  String description = " ";
  int length = Utils.strCast(iOaRefNum).length();
  int maxRefNumLength = 32;
  int refNumDelimiterLength = 7;

  if(length > maxRefNumLength){
    description = description + Ilstring.left(Utils.strCast(iOaRefNum) , maxRefNumLength);
    length = maxRefNumLength;
  }else{
    description = description + Utils.strCast(iOaRefNum);
  }
  // Pads so the reference number and the spaces after it take 39 characters (32 + 7), which puts
  // the event text at a fixed position after the leading space. A 4-character reference gets 35
  // spaces; a 40-character one is cut to 32 and gets 7.
  while(length < (maxRefNumLength + refNumDelimiterLength))
  {
    description = description + " ";
    length = length + 1;
  }
  description = description + iEventDecode;

  return description;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     applyPricePlanAndCharges
 * @param iItem         ApItem:
 * @param  chargeEvent ChargeEventTP.ChargeEvent:
 * @param  isInRedoMode boolean:
 * @param  oa       OmOrderAction:
 * @cName>applyPricePlanAndCharges<\cName
 * returns:    ErrorCode
 * This method currently does nothing and returns success
 */

public ErrorCode applyPricePlanAndCharges(ApItem iItem,
                                         ChargeEventTP.ChargeEvent  chargeEvent,
                                         boolean  isInRedoMode,
                                         OmOrderAction oa){
try{
  return ErrorCode.successCN;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     findWhatQuantityToSendToAIC
 * @param: inQuantity int:
 * @param: mainComp   ApItem:
 * @param: item       ApItem:
 * @cName>findWhatQuantityToSendToAIC<\cName
 * returns:    int
 *  For a CPE component the quantity is multiplied by the bulk quantity.
 *  For a time material feature with a positive quantity, the quantity is multiplied
 *  by the time material quantity; otherwise the given quantity is used.
 */

public static int findWhatQuantityToSendToAIC(int inQuantity,ApItem mainComp,ApItem item){
try{
  int totalQuantity = 1;
  int cPEbulkQuantity = -2147483647;
  int timeAndMaterialQty = -2147483647;
  
  // -2147483647 serves as the unset integer value throughout this class; an unset order quantity
  // counts as 1.
  if(inQuantity == -2147483647){
    inQuantity = 1;
  }
  
  if (mainComp instanceof ApCpe){
    cPEbulkQuantity = ((ApCpe)mainComp).getBulkQuantityVal();
    totalQuantity = inQuantity * cPEbulkQuantity;

    // For a CPE whose item is a time-and-material feature, the bulk quantity is replaced, not
    // combined: the result is the order quantity times the T&M quantity, or the order quantity
    // alone. With quantity 3 and bulk 10, a plain item gives 30, a T&M item with quantity 4 gives
    // 12, and one with quantity 0 gives 3.
    if(item instanceof ApTimeMaterialFeature){
      timeAndMaterialQty = (int)((ApTimeMaterialFeature)item).getQuantityVal();
        
        if((timeAndMaterialQty != -2147483647) && (timeAndMaterialQty > 0)){
          totalQuantity = inQuantity * (int)((ApTimeMaterialFeature)item).getQuantityVal();
        }else{
          totalQuantity = inQuantity;
        }       

    }
  }else{
    if(item instanceof ApTimeMaterialFeature){
    timeAndMaterialQty = (int)((ApTimeMaterialFeature)item).getQuantityVal();

    //if there is no quantity for TM, then send the order quantity

      if((timeAndMaterialQty != -2147483647) && (timeAndMaterialQty > 0)){
        totalQuantity = inQuantity * (int)((ApTimeMaterialFeature)item).getQuantityVal();
      }else{
        totalQuantity = inQuantity;
      }
    }else{
      totalQuantity = inQuantity;
    }
  }

   return totalQuantity;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  // -2147483647 tells the caller that no quantity could be computed.
  return -2147483647;
  }
}

/** method:     getChargeRemark
 * @param: orderAction  OmOrderAction:
 * @cName>getChargeRemark<\cName
 * returns:    String
 * This method return the chargeRemark
 */

public static String getChargeRemark(OmOrderAction orderAction){
try{
  String eventDecode = null;
  ChargeEventTP.ChargeEvent eventCode = null;
  String parentOrderUnitId = null;
  OmOrderAction orderActionForDescription = null;
  
  eventCode = getChargeEvent(orderAction,null);
  eventDecode = eventCode.getDecode(IlSession.getSession().getLocale());
  orderActionForDescription = orderAction;

  // For a cancel order action the reference number comes from the parent order action, found by
  // the parent order unit id; the event text still comes from the given one.
  if(orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA){
    //for a cancel order action use the parent order action
    parentOrderUnitId = orderAction.getParentOrderUnitIdVal();
     AnyObjectHolder orderActionForDescriptionH = new AnyObjectHolder(orderActionForDescription);
    IlQuery.getEntityByKey(OmOrderAction.class,Utils.strCast(parentOrderUnitId),orderActionForDescriptionH );
    orderActionForDescription = (OmOrderAction )orderActionForDescriptionH.value;
  }

  return formatBillDescription(orderActionForDescription.getReferenceNumberVal(),
                               eventDecode);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getChargeEvent
 * @param: : Order Action:   OmOrderAction:
 * @param: : Action Type:    ActionTypeTP.ActionType:
 * @cName>getChargeEvent<\cName
 * returns:    ChargeEventTP.ChargeEvent
 * This method currently always returns null
 */

public static ChargeEventTP.ChargeEvent getChargeEvent(OmOrderAction orderAction,
                                                      ActionTypeTP.ActionType actionMadeOnComponent){
try{
  ChargeEventTP.ChargeEvent chargeEvent = null;

  if(actionMadeOnComponent == null){
    //means that this was product level
    //assign order Action type
    actionMadeOnComponent = orderAction.getOrderTypeNameVal();
  }

  return chargeEvent;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getMinDate
 * @param  dates List 
 * @cName>getMinDate<\cName
 * returns:    Date
 * This method takes as input a List of Date objects and returns the min date:
 */

public static Date getMinDate(List dates){
try{
  Date minDate = null;
  boolean firstTimeInd = false;

  Iterator dateIterator = dates.iterator();

  while(dateIterator.hasNext()){
    Date date = (Date) dateIterator.next();
    
    if(firstTimeInd == false){
      minDate = date;
      firstTimeInd = true;
    }else{
      // The minimum is replaced only when compare returns 1, so among equal dates the first in the
      // list is kept; an empty list gives null.
      int returnValue = DateTime.compare(minDate,date);
      
      if(returnValue == 1){
        minDate = date;
      }
    }
  }

  return minDate;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}
/** method:     getMaxDate
 * @param  dates List 
 * @cName>getMaxDate<\cName
 * returns:    Date
 * This method takes as input a List of Date objects and returns the max date:
 */

public static Date getMaxDate(List dates){
try{
  Date maxDate = null;
  boolean firstTimeInd = false;

  Iterator dateIterator = dates.iterator();

  while(dateIterator.hasNext()){
    Date date = (Date) dateIterator.next();
    //first check if this is the one
    if(firstTimeInd == false){
      maxDate = date;
      firstTimeInd = true;
    }else{
      // The maximum is replaced only when compare returns -1, so among equal dates the first in
      // the list is kept; an empty list gives null.
      int returnValue = DateTime.compare(maxDate,date);

      if(returnValue == -1){
        maxDate = date;
      }
    }
  }

  return maxDate;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     isParagraphGoingToBeCeased
 * @param  relevantParagraph ApTech: 
 * @cName>isParagraphGoingToBeCeased<\cName
 * returns:    boolean
 * This method check if the relevant paragraph is going to be ceased
 */

public static boolean isParagraphGoingToBeCeased(ApTech relevantParagraph){
try{
  // A main paragraph counts by its final status; a non-main one counts when it is CE itself or its
  // main item's final status is CE.
  if((relevantParagraph.isMain() == true) && (relevantParagraph.getFinalStatusVal() == APStatusTP.CE)){
    return true;
  }else{
    if((relevantParagraph.isMain() == false) && ((relevantParagraph.getItemStatusVal() == APStatusTP.CE) || (relevantParagraph.getMainItem().getFinalStatusVal() == APStatusTP.CE))){
      return true;
    }else{
      return false;
    }
  }
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     isInCeaseTypeOA
 * @param orderAction      OmOrderAction: 
 * @cName>isInCeaseTypeOA<\cName
 * returns:    boolean
 * This method is checking if the orderAction is of a cease type
 */

public static boolean isInCeaseTypeOA(OmOrderAction orderAction)
{
  // Not wrapped like the other methods, so an exception here, e.g. from a null order action,
  // reaches the caller.
  ActionTypeTP.ActionType oATypeName = orderAction.getOrderTypeNameVal();
  return OaNameGroup.getInstance().isCeaseOA(oATypeName);
}

/** method:     isProductCIRCUITorSW
 * @param  product ApItem:
 * @cName>isProductCIRCUITorSW<\cName
 * returns:    boolean
 * This method returns if ap item is of product type CIRCUIT or SW
 */

public static boolean isProductCIRCUITorSW(ApItem product){
try{
  return FoundationServices.getInstance().isProductCIRCUITorSW(product);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     getInstallationAddressByMainProduct
 * @param: product              ApItem:
 * @param: o_installationAddress Address:
 * @cName>getInstallationAddressByMainProduct<\cName
 * returns:    ErrorCode
 * Method gets the installation address of the given product
 */

public static ErrorCode getInstallationAddressByMainProduct(ApItem product,
                                                           AddressHolder o_installationAddress){
try{
  String addressId =  null;
  addressId = product.getInstallationAddressIdVal();

  // A missing address id is not an error and gives success with a null address. An id that does
  // not resolve pushes message 873 and returns errorCN.
  if(addressId == null){
    //no installation address
    o_installationAddress.value = null;
    return ErrorCode.successCN;
  }

  o_installationAddress.value = Address.getAddressById(addressId);

  if(o_installationAddress.value == null){
    IlSession.getSession().getMESSAGE_STACKVal().push(873,new TypedList(String.class), null, null, null, null, 0);
    return ErrorCode.errorCN;
  }

  return ErrorCode.successCN;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     determineNaCategory
 * @param  iSwitchService ApSwitchedService: 
 * @param  iSN            ApSubscriptionNumber: 
 * @cName>determineNaCategory<\cName
 * returns:    SwitchCategoryTP.SwitchCategory
 * This method returns the NA category
 */

public SwitchCategoryTP.SwitchCategory determineNaCategory(ApSwitchedService iSwitchService,
                                                      ApSubscriptionNumber iSN){
try{
  DynServiceTypeTP.DynServiceType serviceType = iSwitchService.getServiceTypeVal();
  
  DynSubscriptionTypeTP.DynSubscriptionType snType = null;
  
  if((serviceType == ActConstants.guidanceNumber) ||
     (serviceType == ActConstants.iLine) ||
     (serviceType == ActConstants.dDIIndaillingMaintenance)||
     (serviceType == ActConstants.nonOperatedPayphone)||
     (serviceType == ActConstants.operatedPayphone)){
    // These service types map straight to the switch category with the same code, so both domains
    // must keep matching codes.
    return (SwitchCategoryTP.SwitchCategory)SwitchCategoryTP.def.findByCode(serviceType.getCode());
  }
                
  //check if the first version is temporary
  boolean tempInd = ((ApTech)iSwitchService.getFirstVersion()).getTemporaryIndVal();

  //in dialling service and no temporary number
  if((iSwitchService instanceof ApSwitchSrvInDialling) && !tempInd){

    // A non-temporary in-dialling service gives DDISU for a retention number, DDIOP when the
    // number equals the service's operator number, and DDIR otherwise.
    snType = iSN.getSubscriptionTypeVal();
    
    if(snType == ActConstants.retentionNumber){
      //then this is a retention service
      return SwitchCategoryTP.DDISU;   
    }

    //now compare the operator number of the in dialling service with
    // current number:
    
    if (Utils.strCast(((ApSwitchSrvInDialling)iSwitchService).getOperatorNumberVal()).equals(Utils.strCast(iSN.getServiceIdVal()))){
    
      return SwitchCategoryTP.DDIOP;
    
    }else{
    
      return SwitchCategoryTP.DDIR;
    }
    
  
    
  }else{
      
    //distinguish by pbx:
    
    if(serviceType == DynServiceTypeTP.PBX){

      // A temporary in-dialling service also reaches this branch and is sorted like any other
      // service.
      ListSet associations = iSwitchService.getAssociations(false,
                                                            EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
                                                            EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.GM),
                                                            EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO),
                                                            null,
                                                            null);

       //now we have to find the hunting association
      
      Iterator assIterator = associations.iterator();
      ApVersion ass = null;
      while(assIterator.hasNext()){
        ass = (ApVersion) assIterator.next();
        if(ass instanceof ApHuntingAssociation){
          break;
        }
        // Reset for every non-matching element, so ass is null after the loop unless a hunting
        // association was found.
        ass = null;
      }

      if(ass == null){
        prepareErrorMessageForPBX(iSwitchService);
        // A PBX without a hunting association has no category: the error message is pushed and
        // null returned.
        return null;
      }

      if(((ApHuntingAssociation)ass).isGDN()){
      
        return SwitchCategoryTP.PBXCP;
      
      }else{
      
        return SwitchCategoryTP.PBXCNP;
      
      }
    
    }else{
      //default
      //if its a temporary number return TEMP
      if(tempInd) {
        return SwitchCategoryTP.TEMP;
      }
      else {
        return SwitchCategoryTP.Other;
      }
          
    } 
  }
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}
/** method:     prepareErrorMessageForPBX
 * @param: iSwitchService ApSwitchedService
 * @cName>prepareErrorMessageForPBX<\cName
 * @cVisibility>Protected<\cVisibility
 *  returns:    none
 * prepare suitable error message for user indicating that it is impossible to create the PBX
 */
  protected void prepareErrorMessageForPBX(ApSwitchedService iSwitchService){
    try{
  // Message 1041 takes five values in this order: activity name, parent service type, this service
  // type, then the two service types again. The parent is taken from the first dominant relation
  // of type RE.
  List msgParams = new TypedList(String.class);
  
  NegotiableActivity lActivity = null;
  String lParentDispName = null;
  PcCatalogItem lCatalogItem = iSwitchService.getCatalogItem();
  Locale locale = IlSession.getSession().getLocale();
  // Both catalog items are cast to PcComponentDefinition; any other type throws and ends in
  // message 3009.
  String lDispName = ((PcComponentDefinition)lCatalogItem).getServiceType().getDecode(locale);
  ListSet lDomRels = new ProtectableListSet(lCatalogItem.getDomRelations());
  Iterator rIterator = lDomRels.iterator();
        
  while(rIterator.hasNext()){
    Relation r = (Relation)rIterator.next();
    if(r.getAssociationTypeVal() ==AssociationTypeTP.RE){
      PcCatalogItem lParent = r.getPARENTVal();
      lParentDispName = ((PcComponentDefinition)lParent).getServiceType().getDecode(locale);
      break;
    }
  }
 lActivity = (NegotiableActivity) IlSession.getSession().getActivityVal();
    //get the name of the current activity
    String lName = lActivity.getDescriptionForGUI();
        
    //Prepare the params for our message
  msgParams.add(lName);
    msgParams.add(Utils.strCast(lParentDispName));
  msgParams.add(Utils.strCast(lDispName));
    msgParams.add(Utils.strCast(lParentDispName));
    msgParams.add(Utils.strCast(lDispName));
        
  IlSession.getSession().getMESSAGE_STACKVal().push(1041, msgParams, null, null, null, null, 0);

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  }
}
/** method:     getMainSNban
 * @param  product            ApItem: 
 * @param  io_oStatus          ErrorCodeHolder: 
 * @param  oPaymentAgreement  String:  
 * @param  o_relevantParagraph  ApTech: 
 * @cName>getMainSNban<\cName
 * returns:    : BAN:
 * This returns the main SN BAN:
 */

public String getMainSNban(ApItem product,
                          ErrorCodeHolder io_oStatus,
                          StringHolder oPaymentAgreement,
                          ApTechHolder o_relevantParagraph){
try{
  ApSubscriptionNumber mainSN = null;
  List msgParams = new TypedList(String.class);
  PcCatalogItem catalogItem = null;
  
  io_oStatus.value = ErrorCode.successCN;
  
  //find main SN
   ApSubscriptionNumberHolder mainSNH = new ApSubscriptionNumberHolder(mainSN);
  // The product must be an ApSwitchedService. On failure, message 874 gets the catalog GUI name
  // and service id, and o_relevantParagraph is left unchanged.
  io_oStatus.value = ((ApSwitchedService)product).getMainParagraph(mainSNH);
   mainSN = mainSNH.value;
  if(io_oStatus.value == ErrorCode.errorCN){
    catalogItem = product.getCatalogItem();
     msgParams.add(Utils.strCast(catalogItem.getNameForGUIVal()));
     msgParams.add(Utils.strCast(product.getServiceIdVal()));
    IlSession.getSession().getMESSAGE_STACKVal().push(874,msgParams, null, null, null, null, 0);
    return null;
  }
   // Set only once the main number was found; the BAN then comes from that number through
   // getSNbanMy.
   o_relevantParagraph.value = mainSN;
   return ActivityServices.getInstance().getSNbanMy(mainSN,io_oStatus,oPaymentAgreement);
   
  }catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return null;
  }
}
/** method:     getSNban
 * @param  sn              ApSubscriptionNumber: 
 * @param  oStatus           ErrorCodeHolder: 
 * @param  oPaymentAgreement StringHolder: 
 * @cName>getSNban<\cName
 * returns:    : BAN:
 * This returns the passed SN's BAN:
 */

public  static String getSNban(ApSubscriptionNumber sn,
                              ErrorCodeHolder oStatus,
                              StringHolder oPaymentAgreement){
try{
  return ActivityServices.getInstance().getSNbanMy(sn,oStatus,oPaymentAgreement);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getSNbanMy
 * @param  sn              ApSubscriptionNumber: 
 * @param  oStatus           ErrorCodeHolder: 
 * @param  oPaymentAgreement StringHolder: 
 * @cName>getSNbanMy<\cName
 * returns:    : BAN:
 * This returns the passed SN's BAN:
 */

public String getSNbanMy(ApSubscriptionNumber sn,
                                     ErrorCodeHolder oStatus,
                                     StringHolder oPaymentAgreement){
try{
  ListSet payers = EpiCollections.EMPTY_LISTSET;
  String relevantBan = null;
  List msgParams = new TypedList(String.class);
  
   oPaymentAgreement.value = null;
   oStatus.value = ErrorCode.successCN;

  //get relevant payers:
  payers = new ProtectableListSet(sn.getPayers());
  if(!payers.isEmpty()){
    //get the ban of the first payer
    relevantBan = ((ApPayerReference)payers.get(0)).getBanVal();
    if(relevantBan == null){
      //error , there is no relevant ban for that number
      msgParams.add(Utils.strCast(sn.getServiceIdVal()));
      IlSession.getSession().getMESSAGE_STACKVal().push(381, msgParams, null, null, null, null, 0);
      oStatus.value = ErrorCode.errorCN;
      return null;
    }
    // The payer is cast to ApPayerReferenceInv to read the payment agreement; on every other path
    // oPaymentAgreement stays null.
    oPaymentAgreement.value= ((ApPayerReferenceInv)(ApPayerReference)payers.get(0)).getPaymentAgreementVal();
    return relevantBan;
  }else{
    //only a first version may be without a ban
    if(!sn.isFirstVersion()){
      //error , there is no relevant ban for that number
      msgParams.add(Utils.strCast(sn.getServiceIdVal()));
      IlSession.getSession().getMESSAGE_STACKVal().push(381, msgParams, null, null, null, null, 0);
      oStatus.value = ErrorCode.errorCN;
      return null;
    }
    // A first version without payers is accepted as success with a null BAN.
    oStatus.value = ErrorCode.successCN;
    return null;
  }

 }catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return null;
  }
}

/** method:     getstartDateToCalculateEndDateOfPP
 * @param  item    ApItem:
 * @param  product ApItem:
 * @cName>getstartDateToCalculateEndDateOfPP<\cName
 * returns:    Date
 * This method return the start date to calculate the end date of pp
 */

public static Date getstartDateToCalculateEndDateOfPP(ApItem item, ApItem product){
try{
  ApVersionInterface firstVersionItem = null;
  Date date = null;
  OmOrderAction oAofFirstVersion = null;
  
  firstVersionItem = item.getFirstVersionInterface();
  if(firstVersionItem != null){
    // Order of preference: the first version's provisioning date, then the due date of that
    // version's order action, then the first version's start date. Without a first version the
    // result is null.
    date = firstVersionItem.getProvisioningDateVal();
    //The Provisioning Date may be null, then use the due date of the order action
    if(date == null){
        // An ApVersion holds its order action directly; any other version interface has only the
        // id, so the order action is fetched by unit id.
        if(firstVersionItem instanceof ApVersion){
          oAofFirstVersion = ((ApVersion)firstVersionItem).getOrderAction();
        }else{
          String oAIDofFirstVersion = firstVersionItem.getOrderActionIdVal() ;
            OmOrderActionHolder oaHolder = new OmOrderActionHolder();
            OmOrderAction.getOrderActionByUnitId(oAIDofFirstVersion, false, oaHolder);
            oAofFirstVersion = oaHolder.value;

        }
      if(oAofFirstVersion != null){
          date = oAofFirstVersion.getDueDateVal();
        }

    }
  }
    //if no date was found use the start date
  if(date == null){
      if(firstVersionItem != null){
          date = firstVersionItem.getStartDateVal();
        }
      }
  
  return date;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     isReachedSendToSAP
 * @param: iOrderAction OmOrderAction
 * @param: iItem        ApItem
 * @cName>isReachedSendToSAP<\cName
 * returns:    boolean
 * This method checks if the order action already has a SAP element
 */

public static boolean isReachedSendToSAP(OmOrderAction iOrderAction,
                                               ApItem iItem){
try{
  NativeQuery ilQuery = null;
  String orderActionId = null;
  List resultList = new TypedList(Object.class);

  orderActionId = iOrderAction.getOrderUnitIdVal();
  IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
    // True only when query SAP_RetrieveSapElement returns a row for the order action id; a missing
    // query or a failed run counts as not reached.
    if(IlQuery.getTheQuery("SAP_RetrieveSapElement", ilQueryH)!= ErrorCode.successCN){
      return false;
    }
    ilQuery = (NativeQuery)ilQueryH.value;
  ilQuery.addParameter(orderActionId);

  if(ilQuery.executeQuery(resultList)!= ErrorCode.successCN)
  {
    return false;
  }

  if(resultList.isEmpty())
  {
    return false;
  }

  return true;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}
/** method:     isCPEValidForAmend
 * @param  iOrderAction OmOrderAction: 
 * @param  iItem        ApItem: 
 * @cName>isCPEValidForAmend<\cName
 * returns:    boolean
 * This method always returns true
 */

public static boolean isCPEValidForAmend(OmOrderAction iOrderAction,
                                               ApItem iItem){
  return true;

}

/** method:     getCancelModeForCPE
 * @param  iOrderAction OmOrderAction: 
 * @param  ioCancelMode   CancelModeTP.CancelMode: 
 * @cName>getCancelModeForCPE<\cName
 * returns:    ErrorCode
 * This method returns the Cancel Mode to be used for CPE:
 */

public static ErrorCode getCancelModeForCPE(OmOrderAction iOrderAction,
                                           CancelModeHolder ioCancelMode){
try{
  ApItem product = null;

  product = iOrderAction.getAPITEM_RELVal();

  ioCancelMode.value = CancelModeTP.D;

  if(product instanceof ApCpe){
    iOrderAction.getOrderUnitIdVal();
    if( ((ApCpe)product).getDeliveryMethodVal() != DynCPEDeliveryMethodTP.TXP){
      if(iOrderAction.isReached(MilestoneTypeTP.Committed) != BooleanValTP._1){
        ioCancelMode.value = CancelModeTP.I; 
      }
    }else{
      //Send to SAP flow::

      if(!isReachedSendToSAP(iOrderAction, null)){
        
        ioCancelMode.value = CancelModeTP.I; 
      }
    }     
  }

  return ErrorCode.successCN;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
} 
/** method:     getDocAddressDetails
 * @param  iAgsDocAddressId  String: 
 * @param  iAbrDocAddressId  String: 
 * @param  oFormatedAddress  String: 
 * @cName>getDocAddressDetails<\cName
 * returns:    ErrorCode
 * Get doc address details for GUI:
 */

public static ErrorCode getDocAddressDetails(String iAgsDocAddressId,
                                              String iAbrDocAddressId,
                                              StringHolder oFormatedAddress){
try{
  Address docAddress = null;

  oFormatedAddress.value = null;

  // A null Ags id means no address: success with null text. Otherwise the address is read by the
  // Abr id, and an id that finds nothing gives message 873 and errorCN.
  if(iAgsDocAddressId == null){
    return ErrorCode.successCN;
  }

   docAddress = Address.getAddressById(iAbrDocAddressId);
  
  if(docAddress == null){
    IlSession.getSession().getMESSAGE_STACKVal().push(873,new TypedList(String.class), null, null, null, null, 0);
    return ErrorCode.errorCN;   
  }
   StringHolder oFormatedAddress_valueH = new StringHolder(oFormatedAddress.value);
  docAddress.formatAddress(oFormatedAddress_valueH);
   oFormatedAddress.value = oFormatedAddress_valueH.value;

  return ErrorCode.successCN;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     getQuantityIfOApartOfQuantity
 * @param: orderAction OmOrderAction
 * @param: oStatus ErrorCodeHolder
 * @cName>getQuantityIfOApartOfQuantity<\cName
 * returns:    int
 * if given OA is part of Quantity OA return the quantity else return 1:
 */

public static int getQuantityIfOApartOfQuantity(OmOrderAction orderAction, ErrorCodeHolder oStatus){
try{
  ConfigurationTP.Configuration configOA = orderAction.getConfigOAVal();
  OmOrderUnit orderUnit = null;

  oStatus.value = ErrorCode.successCN;
  // Only an order action with configuration inQuantity takes its parent order unit's quantity;
  // every other one counts as 1.
  if(configOA != Ilconstant.inQuantity)
  {
    return 1;
  }
   OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
  if(orderAction.getParentOrderUnit(orderUnitH)!= ErrorCode.successCN)
  {
     orderUnit = orderUnitH.value;
    oStatus.value = ErrorCode.errorCN;
  }else{
     orderUnit = orderUnitH.value;
  }

  return ((OmOrderAction )orderUnit).getQuantityVal();

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return -2147483647;
  }
}
/** method:     rescheduleOrderAction
 * @param: orderAction OmOrderAction
 * @param:     iDueDate  Date
 * @cName>rescheduleOrderAction<\cName
 * returns:    ErrorCode
 * This method move dates according to the given due date:
 */
 public ErrorCode rescheduleOrderAction(OmOrderAction orderAction,
                                       Date iDueDate){
try{
   // On an exception the message is pushed and control falls through to errorCN after the try.
   return FoundationServices.getInstance().rescheduleOrderAction(orderAction,iDueDate);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  }
  return ErrorCode.errorCN;
}

/** method:     doScheduleRendezvousDateImpl
 * @param: rendezvousId String
 * @param  iDueDate          Date
 * @param  moveNextMilestone boolean
 * @cName>doScheduleRendezvousDateImpl<\cName
 * returns:    boolean
 */

public boolean doScheduleRendezvousDateImpl(String rendezvousId,
                                           Date iDueDate,
                                           boolean moveNextMilestone){
try{
  return FoundationServices.getInstance().doScheduleRendezvousDateImpl(rendezvousId,iDueDate,moveNextMilestone);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  }
  return false;
}

/** method:     scheduleOAMilestones
 * @param  newDueDate          Date
 * @param  milestoneType       MilestoneTypeTP.MilestoneType
 * @param  io_iOrderAction OmOrderActionHolder
 * @cName>scheduleOAMilestones<\cName
 * returns:    ErrorCode
 * This method shift dates:
 */
 public ErrorCode scheduleOAMilestones(Date newDueDate,
                                      MilestoneTypeTP.MilestoneType milestoneType,
                                     OmOrderActionHolder io_iOrderAction){
try{
  return FoundationServices.getInstance().scheduleOAMilestones(newDueDate,milestoneType,io_iOrderAction);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  }
  return ErrorCode.errorCN;
}
/** method:     isUserAllowedToEditPrices
 * @param : : Activity:  NegotiableActivity
 * @cName>isUserAllowedToEditPrices<\cName
 * returns:    boolean
 * The method will return true/false depends on the privileges (NGPRP - for NegotiateAgreement / NGPRC - for other activities)
 */

public static boolean isUserAllowedToEditPrices(NegotiableActivity activity){
try{
  IlSession currentClient = IlSession.getSession();
  List privs = new ProtectableList(currentClient.getPrivileges());

  // NegotiateAgreement needs privilege NGPRP; every other activity needs NGPRC.
  if(activity instanceof NegotiateAgreement){
    if(Uti.strInList("NGPRP",privs) == true) {
      return true;
    }else{
      return false;
    }
  }else{
    if(Uti.strInList("NGPRC",privs) == true) {
      return true;
    }else{
      return false;
    }
  }

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     isUserAuthorizedForActionByRole
 * @param: List:  allowedRoleList
 * @cName>isUserAuthorizedForActionByRole<\cName
 * returns:    boolean
 * The method will return true/false depending on the privileges for a given role or empty privilege list
 */

public static boolean isUserAuthorizedForActionByRole(List<String> allowedRoleList){
try{
  boolean isAllowed = false;
  
  //For security considerations if no privileges given -> NO PERMISSIONS :
  if (!allowedRoleList.isEmpty()){
    IlSession currentClient = IlSession.getSession();
    List<String> clientPrivs = new ProtectableList(currentClient.getPrivileges());
    
    // Allowed as soon as any one of the user's privileges appears in the list.
    for (String clientPriv : clientPrivs) {
       if(Uti.strInList(clientPriv,allowedRoleList) == true) {
         isAllowed =true;
         break;
       }
     }//end of check each user priviledge
  } //end of given role privileges list

  return isAllowed;
  
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}
/** method:     getRemainingDays
 * @param   ceaseDate  Date
 * @param   ppEndDate  Date
 * @param   oStatus ErrorCode
 * @cName>getRemainingDays<\cName
 * returns:    int
 * This method returns number of days between the cease date and the price plan end date, counting 30 days per month
 */
public static int getRemainingDays(Date ceaseDate,
                                  Date ppEndDate,
                                ErrorCode oStatus){
try{
  //a day 31 is treated as 30
  int dayInMonthOfCeaseDate = DateTime.getDay(ceaseDate);
  int noOfDaysInFirstMonth = -2147483647;
  int diffInMonths = -2147483647;
  int noOfDaysInLastMonth = DateTime.getDay(ppEndDate);
  int totalDays = -2147483647;
  int monthOfCeaseDate = DateTime.getMonth(ceaseDate);
  int monthOfPPendDate = DateTime.getMonth(ppEndDate);
  int yearOfCeaseDate = DateTime.getYear(ceaseDate);
  int yearOfPPendDate = DateTime.getYear(ppEndDate);

  oStatus = ErrorCode.successCN;

  if(dayInMonthOfCeaseDate == 31){
    dayInMonthOfCeaseDate = 30;
  }

  if(noOfDaysInLastMonth == 31){
    noOfDaysInLastMonth = 30;
  }

  // In the same month and year only the day difference counts: a cease on the 5th and an end on
  // the 31st give 30 - 5 = 25, and an end day before the cease day gives a negative number.
  if((yearOfCeaseDate == yearOfPPendDate) && (monthOfCeaseDate == monthOfPPendDate)){
    return (noOfDaysInLastMonth - dayInMonthOfCeaseDate);
  }else{
    // Every month counts as 30 days and a 31st counts as the 30th. With a cease on the 10th, an
    // end on the 20th and a month difference of 2, that is 20 days left in the first month, 30 for
    // the one full month between and 20 in the last, 70 in all.
    noOfDaysInFirstMonth = 30 - dayInMonthOfCeaseDate;
    diffInMonths = DateTime.getDiffInMonths(ppEndDate,ceaseDate);
    totalDays =  noOfDaysInFirstMonth + 30*(diffInMonths-1) + noOfDaysInLastMonth;
    return totalDays;
  }

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return -2147483647;
  }
}

/** method:     isUserPrivileged
 * @param iPrivilegeId String
 * @cName>isUserPrivileged<\cName
 * returns:    boolean
 * This method return true if user is privileged otherwise return false
 */

public static boolean isUserPrivileged(String iPrivilegeId){
try{
   return ActivityServices.getInstance().isUserPrivilegedMy(iPrivilegeId);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     isUserPrivilegedMy
 * @param iPrivilegeId String
 * @cName>isUserPrivilegedMy<\cName
 * returns:    boolean
 * This method return true if user is privileged otherwise return false
 */

public boolean isUserPrivilegedMy(String iPrivilegeId){
try{
  List userPrivileges = new TypedList(String.class);
  IlSession session = IlSession.getSession();

  // Without a session the privilege list stays empty and the answer is false.
  if (session != null){
    userPrivileges = new ProtectableList(session.getPrivileges());
  }

  if(Uti.strInList(iPrivilegeId,userPrivileges) == false) {
    return false;
  }else{
    return true;
  }
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}
/** method:     isContractNumValid
 * @param : contractNum  String
 * @cName>isContractNumValid<\cName
 * returns:    boolean
 * This method will decide whether contract num is valid
 * or not: the last two digits must equal the rest of the number modulo 97
 */

public static boolean isContractNumValid(String contractNum){
try{
  String contractNumStr = null;
  double mainNumber = 0;
  int control = 0;
  int result = 0;
  double tempNum = 0;
  String finalNum = null;
  double finalNumInt = 0;
  String tempNumStr = null;
  int comp = 0;
   List msgParams = new TypedList(String.class);
  
  long contractNumInt = -2147483647L;

  // A null number pushes message 490 naming the field.
  if(contractNum == null){
       msgParams.add("contract Number");
    IlSession.getSession().getMESSAGE_STACKVal().push(490,msgParams, null, null, null, null, 0);
    return false;
  }


  contractNumStr = Utils.strCast(contractNum);
  //To exclude minus contract number scenario as in case "-1234" length wil be 5
  contractNumInt = Long.parseLong(contractNumStr);

  // Fewer than 3 characters leaves no main number in front of the two check digits. Text that is
  // not an integer already made parseLong throw above, which the catch turns into false with
  // message 3009 instead of 603.
  if((contractNumStr.length() < 3) || (contractNumStr.length() > 13) || (contractNumInt < 0)){
    IlSession.getSession().getMESSAGE_STACKVal().push(603,new TypedList(String.class), null, null, null, null, 0);
    return false;
  }
  // The last two digits are the check value and the rest is the main number; the number is valid
  // when the check equals the main number modulo 97. For "12345672": 123456 / 97 is 1272.7...,
  // 1272 * 97 = 123384, the remainder is 72 and it matches.
  control =  Integer.parseInt(Ilstring.right(contractNumStr,2));
  mainNumber = Double.parseDouble(Ilstring.left(contractNumStr,contractNumStr.length()-2));
  tempNum = mainNumber / 97 ;

  tempNumStr = BigDecimal.valueOf(tempNum).toPlainString();

  // The quotient is floored by cutting its decimal text at the dot; a quotient without a dot is
  // parsed whole.
  comp = tempNumStr.indexOf("."); 
  if(comp == -1){
    finalNumInt = Double.parseDouble(tempNumStr);
  }else{
    finalNum = Ilstring.left(tempNumStr,comp);
    finalNumInt = Double.parseDouble(finalNum);
  }
  //remainder of the main number divided by 97
  result = new BigDecimal(String.valueOf(mainNumber)).subtract(new BigDecimal(String.valueOf(finalNumInt)).multiply(new BigDecimal("97"))).intValue();

  if((control == result) && (result != -2147483647) && (control != -2147483647)){
    return true;
  }else{
    IlSession.getSession().getMESSAGE_STACKVal().push(603,new TypedList(String.class), null, null, null, null, 0);
    return false;
  }
  
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}
/** method:     reportAutoModeExceptionWithText
 * @param: iMessageText  String
 * @cName>reportAutoModeExceptionWithText<\cName
 * returns:    none
 * empty method
 */

public static void reportAutoModeExceptionWithText(String iMessageText){
     return;
}
/** method:     getActivityNameForGUI
 * @param: Activity  NegotiableActivity
 * @cName>getActivityNameForGUI<\cName
 * returns:    String
 * Gets activity name for GUI:
 */
 public static String getActivityNameForGUI(NegotiableActivity iActivity){
try{
  String newDisplay = null;
  Assignment assignment = null;
  
  DescTextTP.DescText displayName ;
  AssignmentHolder assignmentH = new AssignmentHolder(assignment);
  iActivity.getAssignment(assignmentH);
  assignment = assignmentH.value;
  // The assignment's display name wins; without an assignment, the activity's display name code is
  // looked up. No name gives an empty string, and a name with no decode for the session locale
  // falls back to Utils.strCast of the name.
  if (assignment != null){
    displayName = assignment.getDisplayNameVal();
  }else{
    displayName= (DescTextTP.DescText)DescTextTP.def.findByCode(iActivity.getActDisplayNameVal());
  }
                        
  if(displayName == null)
    return "";
  newDisplay = displayName.getDecode(IlSession.getSession().getLocale());
  if(newDisplay == null)
    return Utils.strCast(displayName);
  else
    return Utils.strCast(newDisplay);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     convertDoubleToGUIString
 * @param: num  double
 * @cName>convertDoubleToGUIString<\cName
 * returns:    String
 * this method convert double to String for GUI:
 */
 public static String convertDoubleToGUIString(double num){
try{
  List msgParams = new TypedList(String.class);
  String convertedStr = null;
  String strToLookFor = ".";
  String strToReplaceWith = ",";
  int floatingPointPos = -2147483647;
  int length = -2147483647;
  int pos = 0;
  
  // NaN pushes message 398 with this method and parameter name and returns null.
  if(Double.isNaN(num)){
       msgParams.add("convertDoubleToGUIString");
       msgParams.add("num");
    IlSession.getSession().getMESSAGE_STACKVal().push(398,msgParams, null, null, null, null, 0);
    return null;
  }
  convertedStr = String.valueOf(num);
  if(convertedStr.indexOf('E') != -1){
    convertedStr = BigDecimal.valueOf(num).toPlainString();
  }
  StringHolder convertedStrH = new StringHolder(convertedStr);
  // replaceFirst swaps the first dot for a comma and returns its position, which marks where the
  // integer digits end; -1 means there was no dot, so the whole string counts as integer digits.
  floatingPointPos = Ilstring.replaceFirst( convertedStrH,strToLookFor,strToReplaceWith);
  convertedStr = convertedStrH.value;
  length = convertedStr.length();

  if(floatingPointPos != -1){
    pos = floatingPointPos;
  }else{
    pos = length;
  }

  //insert a thousands separator every three digits
  while (pos > 0){
    // Steps left from the decimal comma three digits at a time and inserts a dot while digits
    // remain in front of the cut; length grows by one per dot so right() keeps the whole tail.
    // 1234567.5 becomes "1234567,5", then "1234.567,5", then "1.234.567,5".
    pos = pos - 3;
    if(pos > (convertedStr.startsWith("-") ? 1 : 0)){
       convertedStr = Ilstring.left(convertedStr,pos) + "." + Ilstring.right(convertedStr,length - pos);
      length ++;
    }
  }

  return convertedStr;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}
/** method:     isProvideMoveOA
 * @param: iOA  OmOrderAction
 * @cName>isProvideMoveOA<\cName
 * returns:    boolean:
 * This method checks if the OA is provide move OA
 */

public boolean isProvideMoveOA(OmOrderAction iOA){
try{
  ActionTypeTP.ActionType orderActionType = null;

  orderActionType = iOA.getOrderTypeNameVal();

  return orderActionType == ActionTypeTP.PV;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     isProvideMoveOA
 * @param: : Order Action Type: ActionTypeTP.ActionType
 * @cName>isProvideMoveOA<\cName
 * returns:    boolean:
 * This method checks if the OA type is provide move
 */

public boolean isProvideMoveOA(ActionTypeTP.ActionType iOrderActionType){
try{
   return iOrderActionType == ActionTypeTP.PV;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     isReestablishOA
 * @param: : Order Action Type: ActionTypeTP.ActionType
 * @cName>isReestablishOA<\cName
 * returns:    boolean:
 * This method checks if the OA type is reestablish
 */

public boolean isReestablishOA(ActionTypeTP.ActionType iOrderActionType){
try{
   return iOrderActionType == ActionTypeTP.ES;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}

/** method:     sortGroupMembersBySequence
 * This method sorts a list of DispGroupMember by sequence; members with no sequence stay at the end of the list
 * @param: iGroupMembers ListSet
 * @param: oGroupMemberAmount       IntegerHolder
 * @cName>sortGroupMembersBySequence<\cName
 * returns:    ListSet:
 */

public ListSet sortGroupMembersBySequence(ListSet iGroupMembers,
                                         IntegerHolder oGroupMemberAmount){
try{
  ListSet tempGroupMembers = new TypedListSet(DispGroupMember.class);
  ListSet leftGroupMembers = new TypedListSet(DispGroupMember.class);
  ListSet sortedGroupMembers = new TypedListSet(DispGroupMember.class);
  DispGroupMember leftGroupMember = null;
  int counter = -2147483647;
  int index = 0;
  ListSetHolder leftGroupMembersH = new ListSetHolder(leftGroupMembers);
  ListSetHolder tempGroupMembersH = new ListSetHolder(tempGroupMembers);
  NegotiateHuntingGroup.devideList(iGroupMembers,leftGroupMembersH,tempGroupMembersH);
  leftGroupMembers = new ProtectableListSet(leftGroupMembersH.value);
  tempGroupMembers = new ProtectableListSet(tempGroupMembersH.value);
  index = 0; 

  if(!tempGroupMembers.isEmpty()){
    tempGroupMembersH = new ListSetHolder(tempGroupMembers)  ;
    NegotiateHuntingGroup.sortListBySequence(tempGroupMembersH);
    tempGroupMembers = new ProtectableListSet(tempGroupMembersH.value);
    sortedGroupMembers = new ProtectableListSet(tempGroupMembers);
  }
  
  if(!sortedGroupMembers.isEmpty()){
    counter = sortedGroupMembers.size();
    counter = counter - 1;
    index = ((DispGroupMember)sortedGroupMembers.get(counter)).getSequenceVal();
  }

  Iterator leftGroupMemberIterator = leftGroupMembers.iterator();
  
  while(leftGroupMemberIterator.hasNext()){
    leftGroupMember = (DispGroupMember) leftGroupMemberIterator.next();
    // Members in the left list go after the sorted ones in their incoming order and continue the
    // numbering from the last sorted member's sequence. If the sorted part ends at 4, they get 5,
    // 6, ...; with no sorted members they start at 1.
    index ++;
    leftGroupMember.setSequenceVal(index);
    sortedGroupMembers.add(leftGroupMember);
  }

  oGroupMemberAmount.value = sortedGroupMembers.size();

  return sortedGroupMembers;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return EpiCollections.EMPTY_LISTSET;
  }
}

/** method:     checkSequentiality
 * @param: ioGroupMembers  ListSetHolder 
 * @param: iIsFinalCheck boolean 
 * @param: oSequenceUpdated BooleanHolder
 * @cName>checkSequentiality<\cName
 * returns:    ErrorCode
 */
 public ErrorCode checkSequentiality(ListSetHolder ioGroupMembers,
                                    boolean iIsFinalCheck,
                                   BooleanHolder oSequenceUpdated){
try{
  int sequence = 1;
   List msgParameters = new TypedList(String.class);

  Iterator groupMemberIterator = ioGroupMembers.value.iterator();

  while(groupMemberIterator.hasNext()){
    DispGroupMember groupMember = (DispGroupMember) groupMemberIterator.next();    
      
    // Sequences must run 1, 2, 3, ... in list order. Outside the final check a mismatch is
    // renumbered, so 1, 2, 5, 6 becomes 1, 2, 3, 4; in the final check the first out-of-place
    // member fails with message 968 and its subscription number.
    if(groupMember.getSequenceVal() != sequence){
      // Only ever set to true here, so the caller has to start the holder at false.
      oSequenceUpdated.value = true;
        if(iIsFinalCheck){
          msgParameters.add(Utils.strCast(groupMember.getSubscriptionNumberVal()));
          IlSession.getSession().getMESSAGE_STACKVal().push(968,msgParameters, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }else{
          groupMember.setSequenceVal(sequence);
          sequence ++;
        }
    }else{
      sequence ++;
    }
  } 

  return ErrorCode.successCN;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     getAssignmentsByOAIdAndActivityName
 * @param: iOrderActionId      String
 * @param: iActivityName   String
 * @param: oAssignment AssignmentHolder
 * @cName>getAssignmentsByOAIdAndActivityName<\cName
 * returns:    ErrorCode
 * This method gets an assignment
 * according to order action id and activity name
 */
 
public ErrorCode getAssignmentsByOAIdAndActivityName(String iOrderActionId,
                                                     String iActivityName,
                                                     AssignmentHolder oAssignment){
try{
  OmOrderAction orderAction = null;
  ListSet assignments = new TypedListSet(Assignment.class);
 
  OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
  OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, orderActionH);
  orderAction = orderActionH.value;

  // An unknown order action id pushes message 86.
  if(orderAction == null){
    IlSession.getSession().getMESSAGE_STACKVal().push(86, new TypedList(String.class), null, null, null, null, 0);
    return ErrorCode.errorCN;
  }  
  
  ListSetHolder assignmentsH = new ListSetHolder(assignments);
  orderAction.getAssignments(assignmentsH);
  assignments = new ProtectableListSet(assignmentsH.value);


  Iterator aIterator = assignments.iterator();
  while(aIterator.hasNext()){
    Assignment a = (Assignment) aIterator.next();

    // Matches on the step implementation function, and the first match wins.
    if(Utils.strCast(a.getStepImplementationFunctionVal()).equals(iActivityName)){
      oAssignment.value =  a;
       break;
    }
  }

  // The holder is never cleared, so a value already in it on entry makes the method report success
  // even when nothing matched.
  if(oAssignment.value == null){
    return ErrorCode.errorCN;
  }else{
    return ErrorCode.successCN;
  }
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}
/** method:     getProductByServiceId
 * @param: iServiceId String
 * @param: iDate Date
 * @cName>getProductByServiceId<\cName
 * returns:    :ap:
 * Retrieve main ap item by service id
 */
 public ApItem getProductByServiceId(String iServiceId,Date iDate){
try{
  IlQuery ilQuery = null;
  List itemList = new TypedList(Object.class);
  ApItem item = null ;
  BooleanValTP.BooleanVal isMain = null;

  if(iServiceId == null) {
    IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class,iServiceId), null, null, null, null, 0);
    return null;
  }
  IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
  IlQuery.getTheQuery("APITEMByServiceId",ilQueryH);
   ilQuery = ilQueryH.value;
  if(ilQuery != null){
    ilQuery.addParameter(iServiceId);

    // A null date means the current date.
    if(iDate == null){
      DateHolder iDateH = new DateHolder(iDate);
       DateTime.getCurrentDate(iDateH);
       iDate = iDateH.value;
    }

    ilQuery.addParameter(iDate);
    ilQuery.executeQuery(itemList);
  }
  
  // The first item with the main-item flag set is returned; none, or a missing query, gives null.
  if (itemList.isEmpty() != true) {
      Iterator itemInListIterator = itemList.iterator();
      while(itemInListIterator.hasNext()){
        Object itemInList = itemInListIterator.next();
        if (itemInList instanceof ApItem){

           isMain = ((ApItem)itemInList).getIsMainItemVal();
          if(isMain == BooleanValTP._1){
            item = (ApItem)itemInList;
            return item;
          }

        }
      }
    }      
    
    return item;
    
  }catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}
/** method:     isCeasedOrderAction
 * @param: iOrderAction OmOrderAction:
 * @cName>isCeasedOrderAction<\cName
 * returns:    boolean
 * This method checks if the current order Action is member in Cease Group
 */

public boolean isCeasedOrderAction(OmOrderAction iOrderAction){
try{
  return OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"Cease"),iOrderAction.getOrderTypeNameVal());
    
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return false;
  }
}
/** method:     getNewUnfreezeId
 * @param: oStatus,ErrorCodeHolder
 * @cName>getNewUnfreezeId<\cName
 * returns:    String
 * This method return new unfreeze id
 */
  public static String getNewUnfreezeId(ErrorCodeHolder oStatus){
    try{
  DatabaseNameService nameService;
  String newId = null;
  
  nameService = DatabaseNameService.find("UNFREEZE_SN");
  if(nameService == null){
    IlSession.getSession().getMESSAGE_STACKVal().push(782, new TypedList(String.class), null, null, null, null, 0);
    oStatus.value = ErrorCode.errorCN;
    return null;
  }

  newId = nameService.getNextId();
  if(newId == null){
    IlSession.getSession().getMESSAGE_STACKVal().push(782, new TypedList(String.class), null, null, null, null, 0);
    oStatus.value = ErrorCode.errorCN;
    return null;
  }
  
  oStatus.value = ErrorCode.successCN;
  return newId;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     checkIsCancelMsgRONeeded
 * @param: orderAction,OmOrderAction
 * @cName>checkIsCancelMsgRONeeded<\cName
 * returns:    List
 * if RO is needed for treat changes return params for msg RO:, else return null:
 */
 public static List checkIsCancelMsgRONeeded(OmOrderAction orderAction){  
  List ids = new TypedList(String.class);
  List msgParams = new TypedList(String.class);
       msgParams.add(orderAction.getReferenceNumberVal());
       msgParams.add(orderAction.getAPITEM_REL().getOffer().getItemName());  
       ids.add(orderAction.getorderUnitId()); 
       ListHolder outListH = new ListHolder(ids);
       List otherList = new UniqueList();
       // Checks RO treatment for this order action alone. The returned list holds the reference
       // number and offer name for the message, and the method is not wrapped, so exceptions reach
       // the caller.
       boolean needROatMessage = ApManager.checkROTreatmentNeeded(ProvideContextTP.OA, outListH, otherList);   
    if(needROatMessage){
       return msgParams;
    }else{
       return null;
    }
 }
/** :method: getAllActiveAndRemovedPricePlans
 *  :ins: product,:ApItem:
 * Get all active pp + pp that were ceased (not re-ceased) in the order action
 **/

public List getAllActiveAndRemovedPricePlans(ApItem product){
  try{
    List activePricePlans = product.getAllPricePlans(APStatusTP.AC);
    List removedPricePlans = new TypedList(ApPricePlan.class);
    OmOrderAction orderAction = product.getOrderAction();
    List pricePlans = new TypedList(ApPricePlan.class);
    Iterator activePricePlanIterator,versionIterator;

    boolean isMigrateSubscriberOA = false;
    boolean isCeasePartOfMove = false;


    if (orderAction!= null){
      isMigrateSubscriberOA =  OaNameGroup.getInstance().isMigrateSubscriberOA(orderAction);
      isCeasePartOfMove = OaNameGroup.getInstance().isCeasePartOfMoveOA(orderAction.getorderTypeName());
    }

    activePricePlanIterator = activePricePlans.iterator();

    while (activePricePlanIterator.hasNext()) {
      ApPricePlan pricePlan = (ApPricePlan) activePricePlanIterator.next();
      // During a migrate-subscriber order action, active plans migrated to another item are left
      // out unless they are primary.
      if (isMigrateSubscriberOA){
        if ((pricePlan.getMIGRATED_TO_ITEMVal() != null) && (((PcPricePlan)pricePlan.getCatalogItem()).getpricePlanType() != PlanTypeTP.PR))
          //migrated non primary pp is skipped in case of migrate
          continue;
        else
          pricePlans.add(pricePlan);
      }
      else if (isCeasePartOfMove){
        // For a cease that is part of a move, active plans are left out when the move happens on
        // the same date.
        MoveDateType moveDateType = BillingHooks.getMoveType(product, MoveDirection.MovedFrom);
        // if it is MoveOnTheSameDate we should not add it 
        if (moveDateType != MoveDateType.MoveOnTheSameDate){
          pricePlans.add(pricePlan);
        }
        else
          continue;  
      }
      else
        pricePlans.add(pricePlan);
    }

    // add the pp that were changed by this order action from ac to ce 
    if (orderAction !=  null){
      ListSet orderActionAPVersions = orderAction.getAP_VERSIONsVal();
      versionIterator =  orderActionAPVersions.iterator();
      while (versionIterator.hasNext()) {
        ApVersion version = (ApVersion) versionIterator.next();
        if (version instanceof ApPricePlan) {
          ApPricePlan pricePlan = (ApPricePlan)version;
          // If the status was changed to CE on this order action then we should treat this pp as ce  
          // in case the previous status was also CE, this is a re-cease and the pp is not added
          if (pricePlan.getItemStatusVal() == APStatusTP.CE && pricePlan.hasChangedAttr("itemStatus")){
           ApVersionHeader prevHeader = pricePlan.getPreviousVersionHeader();
            if (prevHeader == null || (prevHeader.getItemStatusVal() != APStatusTP.CE)){ 
              // Under migrate, only plans with no migrated-to item are added as removed.
              if (isMigrateSubscriberOA){
                if (pricePlan.getMIGRATED_TO_ITEMVal() == null)
                  removedPricePlans.add(pricePlan);
              }
              else 
                removedPricePlans.add(pricePlan);
            }
          }
          if(pricePlan.getVersionStateVal()==APStateTP.CA && pricePlan.getService_Move().getMovedFromItemVal() !=null){
            //cancelled pp that was moved from another item
            removedPricePlans.add(pricePlan);
          }
        }
      }
      // Removed plans are placed after the active ones.
      pricePlans.addAll(removedPricePlans);
    }
    return pricePlans;
  }
  catch(Exception par_Ex){
          IlMessage myMessage = new IlMessage(3009,par_Ex,true);
          IlSession.getSession().getMessageStack().push(myMessage);
    return Collections.EMPTY_LIST;
  }
}

/** :method: getAllStandaloneCharges
 *  :ins: product,:ApItem:
 * Get all standalone charges,on item and all it's charge codes
 **/

public List getAllStandaloneCharges(ApItem product){
  try{
    List standaloneCharges = new TypedList(ApChargeInfo.class);
    ApChargeInfo standaloneChargeUnderProduct;
    ListSet chargecodes = new TypedListSet(ApChargeCode.class);
    List standaloneChargesUnderProduct = product.getChargeInfos();
    Iterator productChargeIterator = standaloneChargesUnderProduct.iterator();

    while (productChargeIterator.hasNext()) {
      standaloneChargeUnderProduct=(ApChargeInfo)productChargeIterator.next();
      if (standaloneChargeUnderProduct.isRelevantForStandAloneChargesList())
        standaloneCharges.add(standaloneChargeUnderProduct);
     }
    
    // Charge codes are those of the product's own order action id. Only charge infos relevant for
    // the standalone list are kept, the product's own first.
    chargecodes = product.getChargesByOA(product.getOrderActionIdVal(), true);
    Iterator chargecodeIterator = chargecodes.iterator();

    while (chargecodeIterator.hasNext()) { 
      ApChargeCode chargecode = (ApChargeCode) chargecodeIterator.next();
      List standaloneChargesUnderChargeCode = new LinkedList();
      standaloneChargesUnderChargeCode = chargecode.getChargeInfos();
      Iterator chargeInfoIterator = standaloneChargesUnderChargeCode.iterator();

      while (chargeInfoIterator.hasNext()) {  

        ApChargeInfo standaloneChargeUnderChargeCode=(ApChargeInfo)chargeInfoIterator.next();
        if (standaloneChargeUnderChargeCode.isRelevantForStandAloneChargesList())
        standaloneCharges.add(standaloneChargeUnderChargeCode);
      }
    }
  return standaloneCharges;    
  }
  catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return Collections.EMPTY_LIST;
  }
}

/** :method: getAllStandaloneChargesForNotify
 *  :ins: product,:ApItem:
 * Get all standalone charges,on item and all it's charge codes 
 * (if there is a standalone charge we take the stand-alone,if not we take the disp values from the item or charge-code)
 **/

public List getAllStandaloneChargesForNotify(ApItem product, OmOrderAction orderAction){
  try{
    List standaloneCharges = new ArrayList();
    ListSet chargeCodes = new TypedListSet(ApChargeCode.class);
    ApChargeInfo standaloneChargeUnderChargeCode;
    ApChargeCode chargeCode;

    // The result has exactly one entry for the product and one per charge code: its first relevant
    // standalone charge, or a DispChargeInfo built from the order action or charge code when there
    // is none.
    ApChargeInfo chargeUnderProduct = retrieveStandAloneChargeInfo(product);
    if (chargeUnderProduct != null)
      standaloneCharges.add(chargeUnderProduct);
    else{
      DispChargeInfo disp = DispChargeInfo.createByOmOrderAction(product.getOrderActionVal());
      disp.setitemVal(product);
      standaloneCharges.add(disp);

    }

    // Charge codes come from the given order action, or from the product's own when none is given.
    if (orderAction == null)
      chargeCodes = product.getChargesByOA(product.getOrderActionIdVal(), true);
    else
      chargeCodes = product.getChargesByOA(orderAction.getorderUnitId(), true);

    Iterator chargeCodeIterator = chargeCodes.iterator();

    while (chargeCodeIterator.hasNext()) { 
      chargeCode = (ApChargeCode) chargeCodeIterator.next();
      standaloneChargeUnderChargeCode = retrieveStandAloneChargeInfo(chargeCode);
      
      if (standaloneChargeUnderChargeCode != null)
      standaloneCharges.add(standaloneChargeUnderChargeCode);
      else{
        DispChargeInfo disp = DispChargeInfo.createDispByApChargeCode(chargeCode);
        disp.setitemVal(chargeCode);
        standaloneCharges.add(disp);
      }

    }
  return standaloneCharges;    
  }
  catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return Collections.EMPTY_LIST;
  }
}


public List getAllStandaloneChargesForNotify(ApItem product){
  return getAllStandaloneChargesForNotify( product,  null);
}

/** :method: retrieveStandAloneChargeInfo
 *  :ins: item,:ApItem:
 * Get the first standalone charge relevant for the standalone charges list, or null
 **/

private ApChargeInfo retrieveStandAloneChargeInfo(ApItem item){
  try{
    ApChargeInfo standaloneChargeUnderItem;
    List standaloneChargesUnderItem = item.getChargeInfos();
    Iterator itemChargeIterator = standaloneChargesUnderItem.iterator();

    while (itemChargeIterator.hasNext()) {
      standaloneChargeUnderItem=(ApChargeInfo)itemChargeIterator.next();
      // Irrelevant entries are removed through the iterator of the list getChargeInfos returned;
      // the first remaining entry is the result, or null if none remain.
      if (!standaloneChargeUnderItem.isRelevantForStandAloneChargesList())
        itemChargeIterator.remove();
    }

    if(standaloneChargesUnderItem.isEmpty())
     return null;
    else
      return (ApChargeInfo) standaloneChargesUnderItem.get(0);
    
  }
  catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
    return null;
  }
}

/** method:     getQuote
 * @param billingInfo IlEntity:
 * @param orderAction OmOrderAction:
 * @param customer    MlCustomer:
 * @param product     ApTech:
 * @param chargeInfos List:
 * @param pricePlans  List:
 * @param chargeInfosOut List:
 * @cName>getQuote<\cName
 * returns     ErrorCode
 * Reads the quotation info from the billing interface
 */

public ErrorCode getQuote(IlEntity billingInfo,
                          OmOrderAction orderAction,
                          MlCustomer    customer,
                          ApTech        product,
                          List          chargeInfos,
                          List          pricePlans,
                  List          chargeInfosOut){
try{
  return BillingInterface.getBillingInstance().readQuotationInfo(billingInfo,
                                            orderAction,
                                            customer,
                                            product,
                                                                 chargeInfos,
                                            pricePlans,
                                                                 chargeInfosOut);
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}

/** method:     getDynPropertiesByPropID
 * @param propertyID  String:
 * @cName>getDynPropertiesByPropID<\cName
 * returns: :out list:
 * This method returns all Dynamic properties related to the given element Id:
 */

public List getDynPropertiesByPropID(String propertyID){
try{
  List outSet = new TypedList(DynProp.class);
  String sqlStr = "select ELEMENT_ID,ELEMENT_TYPE," +
                   "PROPERTY_NAME,VALUE from TBDYNAMIC_BILL_PROP where " +
                   "ELEMENT_ID = ?";

  PreparedStatement stmt = null;
  Connection conn = null;
  ResultSet rs = null;
   
  DynProp tempDynProp = null;

  if (propertyID == null){ //Validate that the first input param isn't null
    return Collections.EMPTY_LIST;
  }else{
  Exception closeProblem = null;
  try {
      conn = DbUtil.getConnection();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, propertyID);
      //run the querry
      rs = stmt.executeQuery();

      while (rs.next()) {
        //an existing property with the same name is reused
        tempDynProp = getDynProp(rs);
         
        // A row that cannot be turned into a DynProp discards everything read so far and the
        // method returns an empty list.
        if(tempDynProp == null){
          //then there was error ,no need to continue
          outSet.clear();
          outSet = Collections.EMPTY_LIST;
        break;
        }

        outSet.add(tempDynProp);
       
      }//end of while
        
    } catch (Exception b) {
      // A failure while querying is logged and rethrown; the outer catch turns it into message 3009
      // and an empty list.
      log.info("DataBase Error");
      throw b;
    } finally {
      try {
        if (null != rs)
              rs.close();
      } catch (Exception e) {
        closeProblem = e;
      }
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception e) {
        closeProblem = e;
      }
        
    //Cleanup
        if (conn != null) {
      // The result set and statement are closed first, then the connection goes through
      // cleanupConnection before its own close.
      AppServerInfoFactory.get().cleanupConnection(conn);
          try{
            conn.close();
          } catch(SQLException e){
              IlMessage msg = new IlMessage(1000507, "Connection", e,true);
              IlSession.getSession().getMessageStack().push(msg);
          }
        }
      // Thrown only after the connection is released; the outer catch turns it into message 3009
      // and an empty list.
      if (closeProblem != null) {
        throw new AssertionException("Unable to close JDBC Statement");
      }
    }
  }
        
  return outSet;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}
/** method:     getDynProp
 * This method gets DynProp out of the current row of the result set:
 * Synch is necessary for not creating duplicates in a case of
 * bulk entries with same properties
 * @param rs  ResultSet:
 *  returns: DynProp
 */
 private static DynProp getDynProp(ResultSet rs){
try{
  DynProp tempDynProp = null;

  try{
    // Lookup and creation run under one static lock, so threads reading rows with the same
    // element, type and property share one DynProp instead of each creating one.
    synchronized (getAllpropertiesLock) {
      String elementId = rs.getString(1);
      String elementType = rs.getString(2);
      String propertyName = rs.getString(3);
      // The entity name joins element id, element type and property name with underscores, e.g.
      // 12_AC_rate; rows with the same three columns map to the same object.
      String Name = elementId + "_"+ elementType +"_"+propertyName;
      tempDynProp = (DynProp) Uti.isMem(DynProp.class, Name);
      //in case if there is no such property create it otherwise use the existing one
      if(tempDynProp == null){
        IlEntityHolder tempDispH = new IlEntityHolder(tempDynProp);
        ErrorCode retStatus = Factory.createEntity(DynProp.class,
                                                   Name,
                                                 tempDispH);
        tempDynProp = (DynProp) tempDispH.value;
        if(retStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
          return null;
        }
        tempDynProp.setElementIdVal(elementId);
        tempDynProp.setElementTypeVal(elementType);
        tempDynProp.setPropertyNameVal(rs.getString(3));
        tempDynProp.setValueVal(rs.getString(4));
      }
      return tempDynProp;
    }//end synch
    } catch (SQLException e) {
      IlMessage myMessage = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(myMessage);
    }
    
    return null;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction
 * @param product ApItem: 
 * @param orderAction OmOrderAction: 
 * @cName>getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction<\cName
 * returns:    List
 * This method get all PP active and removed PP according product and order action
 */

public List getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction(ApItem product, OmOrderAction orderAction){
try{
  /* This method will choose the pp according in the following order
   * 1) if given OA is not a cancel OA - return all pp of the given product
   * 2) if there is a previous version item for the given product - return all its pp
   * 3) get the primary pricePlan
   * */
   
  List pricePlans = new ArrayList();
  ApPricePlan primaryPricePlan;
  ApItem previousMainItem = null;
  
  // A null product or order action gives an empty list, not an error.
  if(product == null || orderAction== null){
    return pricePlans;
  } 
  
  if(orderAction.isCancel() == BooleanValTP._0){
    pricePlans = ActivityServices.getInstance().getAllActiveAndRemovedPricePlans(product);
  }else{
    previousMainItem = (ApItem)product.getPreviousVersion();
    if(previousMainItem != null){
      pricePlans = ActivityServices.getInstance().getAllActiveAndRemovedPricePlans(previousMainItem);
    }// end of if previousMain item exists
    
    // Falls back to the product's own primary plan when there is no previous version or it has no
    // plans.
    if(pricePlans.isEmpty()){
      primaryPricePlan = getPrimaryPricePlan(product);
      if(primaryPricePlan != null){
        pricePlans.add(primaryPricePlan);
      }
    }// end of in case no pricePlan has been found
  } // end of else cancel OA
   
  return pricePlans;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return Collections.EMPTY_LIST;
  }
}

public ApPricePlan getPrimaryPricePlan(ApItem product){
try{
  ApPricePlan app;
  PcPricePlan cpp;
  
  // Returns the first plan whose catalog plan type is PR, or null when there is none.
  Iterator iter = product.getPricePlans().iterator();
  while (iter.hasNext()) {
    app = (ApPricePlan) iter.next();
    cpp = (PcPricePlan)app.getCatalogItem();
    if (cpp.getPricePlanTypeVal() == PlanTypeTP.PR)
      return app;
  }
  return null;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}

/** method:     getDescriptionBetweenAssociatedItems
 * @param iParent     ApItem:  
 * @param iChild      ApItem:  
 * @param sRefNumber  String:
 * @param oStatus     ErrorCodeHolder:
 * @cName>getDescriptionBetweenAssociatedItems<\cName
 * returns:    String
 * This method returns the description which relates the parent and child items and their order actions
 * @param: iParent: Parent relevant ap item.
 * @param: iChild: Child's relevant ap item. 
 * @param: sRefNumber: if sent, used instead of the child's order action reference number.
 */
 
public static String getDescriptionBetweenAssociatedItems(ApItem  iParent,
                                                          ApItem  iChild, 
                                                          String  sRefNumber, 
                                                          ErrorCodeHolder oStatus) {
try{ 
  
  String  desc = null;
  List    params = new TypedList(String.class);
  PcName  parentName = null;
  PcName  childName = null;
  OmOrderAction  parentOA = null;
  OmOrderAction  childOA = null;  
  String  parentRefNum = null;
  String  childRefNum = null;
    
  oStatus.value = ErrorCode.successCN;
  
  // A child in state AS gets no description, and the status still reports success.
  if(iChild.getVersionStateVal() == APStateTP.AS){
    return null;
  }
  
  // The parent's order action is its context order action; the child's is its own.
  parentOA = iParent.getContextOrderAction();
  childOA = iChild.getOrderAction();
  
  if ((parentOA == null) || (childOA == null)) {
    IlSession.getSession().getMESSAGE_STACKVal().push(267, new TypedList(String.class), null, null, null, null, 0);
    oStatus.value = ErrorCode.errorCN;
    return null;
  }
  
  parentRefNum = parentOA.getReferenceNumberVal();
  childRefNum = childOA.getReferenceNumberVal();  
  
  if (sRefNumber != null) {
    //override childRefNum
    childRefNum = sRefNumber;
  }
  
  if((parentRefNum ==null) || (childRefNum ==null)){
    IlSession.getSession().getMESSAGE_STACKVal().push(266, new TypedList(String.class), null, null, null, null, 0);
    oStatus.value = ErrorCode.errorCN;
    return null;
  }

  parentName = iParent.getCatalogItem().getNameByPurpose(null);
  childName = iChild.getCatalogItem().getNameByPurpose(null);
  
  
  // Message 635 is filled with parent name, parent reference, child name and child reference, in
  // that order.
  params.add(parentName.getNameTextVal());
  params.add(parentRefNum);
  params.add(childName.getNameTextVal());
  params.add(childRefNum);
  
  desc = new IlMessage(635, params).getMsgText();
  
  return desc;
}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return null;
  }
}
/** method:     handleRetryPolicy
 * @param activity      AbstractActivity:
 * @param retryPolicy   String
 * @cName>handleRetryPolicy<\cName
 * returns:    ErrorCode
 * This method handle retry policy
 */

public ErrorCode handleRetryPolicy(AbstractActivity activity,
                                  String retryPolicy){
try{
  ExecutionMode executionMode;
  List msgParams = new TypedList(String.class);

  executionMode = activity.getActivityExecutionMode();

  if ( executionMode == ExecutionMode.firstTimeCN ){

    //first call - start automatic retry
    if (activity.startAutomaticRetry(retryPolicy) != ErrorCode.successCN) {
      IlSession.getSession().getMESSAGE_STACKVal().push(596, msgParams, null, null, null, null, 0);
      return ErrorCode.errorCN;
    }
  }else if ( executionMode == ExecutionMode.lastTimeCN) {

    //stop auto retry and handle the failure
    if (activity.stopAutomaticRetry() != ErrorCode.successCN) {
      IlSession.getSession().getMESSAGE_STACKVal().push(596, msgParams, null, null, null, null, 0);
      return ErrorCode.errorCN;
    }

    return activity.handleRetryFailure();
  }
  
  // Reached after the first call, even when automatic retry started fine, and for any other
  // execution mode; only the last call returns the result of handleRetryFailure.
  return ErrorCode.errorCN;

}catch(Exception par_Ex){
    IlMessage myMessage = new IlMessage(3009,par_Ex,true);
    IlSession.getSession().getMessageStack().push(myMessage);
  return ErrorCode.errorCN;
  }
}
/** method:     findComOfDynPropByPropertyName
 * @param rtn          RuleTreeNode:
 * @param propertyName String: 
 * @param propertyVal  String:  
 * returns:    RuleTreeNode:
 * This Method is returning Component that holds the Dynamic Property:
 */

public static RuleTreeNode findComOfDynPropByPropertyName(RuleTreeNode rtn, String propertyName, String propertyVal)
{
  Collection dynamicPropertyList = null;
  Collection attributeList = null;
  RuleTreeNode cmp = null;
  boolean dynPropExist = false;
  attributeList = rtn.getProductNode().getItemProperty();
  Iterator it = attributeList.iterator();
  // The main product node is never matched itself; only its component descendants can match.
  while (it.hasNext() && !dynPropExist){
    ItemProperty atr = (ItemProperty)it.next();
    dynamicPropertyList = atr.getPropertyDefinition().getDynamicProperty();
    if (rtn != rtn.getMainProduct())
    {
      if (isDynPropExist(dynamicPropertyList, propertyName, propertyVal))
      {
        dynPropExist = true;
      }
    }
  }
  if (dynPropExist)
  {
    cmp = rtn;
  }

  // Searches depth first over component children; the first match wins and ends the search.
  Iterator it1 = rtn.getChildrenLinks().iterator();
    while (it1.hasNext() && cmp==null)
    {
        RuleTreeNode childRTN = (RuleTreeNode)it1.next();
        if (childRTN.isComponent())
        {
          cmp = findComOfDynPropByPropertyName(childRTN, propertyName, propertyVal);
        }
      }

  return cmp;

}

/** method:     isDynPropExist
 * @param dynamicPropertyList Collection<DynamicProperty>: 
 * @param propertyName        String: 
 * @param propertyVal         String:  
 * returns:  boolean:
 * This Method is returning boolean value which says if Dynamic Property exist for a list according name and value:
 */

public static boolean isDynPropExist(Collection<DynamicProperty> dynamicPropertyList, String propertyName,
    String propertyVal)
{
  Iterator it = dynamicPropertyList.iterator();
  while(it.hasNext()){
    DynamicProperty dynProp = (DynamicProperty)it.next();
    // Null entries are skipped, and a match needs both an equal name and a non-null equal value.
    if (dynProp!=null){
      if (dynProp.getname().equals(propertyName))
      {
        if ((dynProp.getvalue()!= null) && (dynProp.getvalue().equals(propertyVal)))
        {
          return true;
        }
      }
    }
  }
  return false;

}

/*
 * The method return true if the given Order Action is in the porting process and its porting status is Sent
 */
public static boolean isNumberInPortingProcess(OmOrderAction iOrderAction){
      AssignmentHolder assignment_H = new AssignmentHolder();
    Assignment assignment=null;
    ApItem  portComp=null;
    String portingStatusAsString = null;
      try{
          //is the OA in the port in step
        iOrderAction.getAssignmentByName(OmHooks.getPortinAssignment(),assignment_H);    
              assignment= assignment_H.value;
              if(assignment==null){
                return false;
            }
              if(assignment.getAssignmentState()!=AssignmentStateTP.SF){
                return false;
            }
            
            portComp =HandleNumberPortIn.getPortingComponent(iOrderAction.getAPITEM_RELVal());
            if(portComp == null){
                return false;
            }
            
            //in case porting status is null, we are in the initial porting status
            portingStatusAsString = portComp.getAttribute(HandleNumberPortIn.portingStatusCN);
            if(portingStatusAsString == null) {
                return false;
            }
           if(!PortingStatusTP.Sent.getCode().equals(portingStatusAsString)){
                return false;
           }
            
            
      }catch(Exception par_Ex){
          IlMessage myMessage = new IlMessage(3009,par_Ex,true);
          IlSession.getSession().getMessageStack().push(myMessage);
          return false;
    }
    return true;
}


public static List getSalesChannelsList(ApItem mainItem, OmOrderAction orderAction){
   
  PcProductDefinition product = null;
  IlSession currSession= IlSession.getSession();
  boolean hasSalesChannel=false;
  BooleanValTP.BooleanVal isCancel = null;
  ListSet procs = null;
  PcProcessDefinition processDef;
  ArrayList salesChannelValidValues= new ArrayList();
  String salesChannel= currSession.getSalesChannel();
  hasSalesChannel= Ilinitializer.isWorkingWithChannel;
   
  // In an ICS session a channel is in use exactly when the session has one, whatever the global
  // setting.
  if (currSession.isIcsSession())
    hasSalesChannel = salesChannel!=null;

 // Without channels, every known channel is offered.
 if (!hasSalesChannel)
   return OmsalesChannelRef.getChannelsList();

 // A cancel order action looks up the cancel process definitions.
 if (orderAction.getParentRelationVal()==OrderActionParentRelationTP.CA)
      isCancel=  BooleanValTP._1;
 else
      isCancel = BooleanValTP._0;

  //Get the salesChannelRef match from the sales channel.
  OmsalesChannelRefHolder channelHolder = new OmsalesChannelRefHolder();
  // A sales channel code that cannot be resolved pushes message 381 and gives an empty list.
  ErrorCode channelStatus = OmsalesChannelRef.getSalesChannelByCode(salesChannel, channelHolder);

 if (channelStatus != ErrorCode.successCN) {
      IlMessage msg = new IlMessage(381,"Failed to translate '" + salesChannel +"'");
      IlSession.getSession().getMessageStack().push(msg);
      return salesChannelValidValues;   
  }
   // for a fictitious item in the initial process return the session's sales channel only
    if (mainItem.isFictitious() && orderAction.isCurrentlyInInitialProcess()) {
      salesChannelValidValues.add(channelHolder.getValue());
      return salesChannelValidValues;   
    }
   
 
   product = mainItem.getProductDefinition();
  
   ActionTypeTP.ActionType orderActionType= orderAction.getOrderTypeNameVal();

   // for MV order actions the process definition of PV is used
   if (orderActionType == ActionTypeTP.MV)
   procs= product.getProcessDefinitionByAction(ActionTypeTP.PV, isCancel,(OmsalesChannelRef)channelHolder.getValue());
   else
   procs = product.getProcessDefinitionByAction(orderActionType, isCancel,(OmsalesChannelRef)channelHolder.getValue());
  // When the product has no process for the action, the mapped default action type is tried once.
  if (procs == null || procs.isEmpty()) { 
        orderActionType = InitialProcessService.getInstance().getDefaultActionTypeMap().get(orderActionType);
        if (orderActionType != null)
         procs = product.getProcessDefinitionByAction(orderActionType, isCancel,(OmsalesChannelRef)channelHolder.getValue());
  }
  if (procs == null || procs.isEmpty()){
        IlSession.getSession().getMESSAGE_STACKVal().push(202,
                                        new TypedList(String.class),
                                                            null,
                                                            null, null, null, 0);
   return salesChannelValidValues;
  }
  // Only the first matching process definition decides the channels.
  processDef=(PcProcessDefinition)procs.get(0);
   return product.getSalesChannelsByProcess(processDef);

}


}
