/*
 * Backs an activity that lets a user attach referenced products to the negotiated product of an
 * order action, holding its working state in persistent attributes reached through abstract
 * accessors. A DependenciesManager must be set first, because every getActivity call goes through
 * it; doInitActivity then loads the product, its offer, service type, name and service id, and
 * builds the DispAssociatedComponent list through getAssociatedComponents. checkEntityData and
 * editEntityData validate and apply the user's selections over a sorted copy of that list.
 * selectExistingProducts, doIcsBatch and executeAction drive the same components from XML items,
 * batch runs and create, delete, replace or update requests. Most methods catch any exception,
 * push an IlMessage built from it and return a failure value instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.gui.Guiservices;
import mellano.oms.ics.Filter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TranslationTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.opi.product.OpiProductUtil;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AssociatedProductsService extends IlEntity implements NeedsAssignment, BusinessObject, NonTransactional, OnCreate {
  public static final String atch$AssociatedProductsService$NoTransaction = "yes";
  public static final String atch$AssociatedProductsService$Propagate = "NoTransaction";
  /**
   * ObjName is the primary key attribute; find and create pass their key string to the data
   * manager as this attribute's value.
   */
  public static final String atch$AssociatedProductsService$PrimaryKey = "ObjName";
  /**The activity object*/
  protected DependenciesManager dependenciesManager;
  private static Log _log = LogManagerFactory.get().find(AssociatedProductsService.class);
  /**
   * Prefix of temporary IDs given to new selections; deleteReferenceRelation and
   * updateNewAddedProducts test an association ID for it to tell a selection not yet saved from a
   * stored association, and selectExistingProducts writes the same text as a literal.
   */
  private static final String tempPrefix = "temp_";
  public void setDependenciesManager(final DependenciesManager dm) {
    dependenciesManager = dm;
  }
  public DependenciesManager getDependenciesManager() {
    return dependenciesManager;
  }
  public ProductDependenciesActivity getActivity()
  {
    // Throws a NullPointerException when no DependenciesManager was set; the callers' catch blocks
    // turn that into a pushed message and their failure value.
    return dependenciesManager.getActivity();
  }
//<editor-fold desc="Generated_Initializers">

  public static IlEntity find(String pk) {
    // Looks up a stored instance by its ObjName key through the data manager and returns it as an
    // IlEntity, or whatever the data manager returns when the key is not found.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AssociatedProductsService.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(AssociatedProductsService.class, pk);
  }

  /**
   * Default values for a new instance: the add-product checkbox is shown, neither schedule nor
   * rules are marked checked, no rendezvous status or item is held, and the message name is
   * "Parent"; super.onCreate runs first so the base entity is set up before these setters.
   */
  @Override
  public void onCreate() {
    super.onCreate();
      setdoShowAddProduct(true);
      setm_isScheduleChecked(false);
      setm_isRulesChecked(false);
      setm_retStatusForRendezvou((ErrorCode)null);
      setm_apItemForRendezvou((ApItem)null);
      setm_nameForMesage("Parent");
  }
  /**
   * Abstract accessors of the persistent attributes; each setter of a collection attribute
   * replaces the whole stored collection, and each add method takes a non-null element and reports
   * its result as a boolean.
   */
  protected abstract ListSet getASSOCIATED_COMPONENTs();
  protected abstract void setASSOCIATED_COMPONENTs(ListSet val);
  protected abstract boolean addASSOCIATED_COMPONENTs(DispAssociatedComponent nonNullVal);
  protected abstract ApItem getPRODUCT();
  protected abstract void setPRODUCT(ApItem val);
  protected abstract ListSet getOFFERs();
  protected abstract void setOFFERs(ListSet val);
  protected abstract boolean addOFFERs(ApOffer nonNullVal);
  public abstract DynServiceTypeTP.DynServiceType getserviceType();
  public abstract void setserviceType(DynServiceTypeTP.DynServiceType val);
  public abstract boolean getdoShowAddProduct();
  public abstract void setdoShowAddProduct(boolean val);
  public abstract boolean getdoAddProduct();
  public abstract void setdoAddProduct(boolean val);
  public abstract String getproductName();
  public abstract void setproductName(String val);
  public abstract String getserviceId();
  public abstract void setserviceId(String val);
  public abstract boolean getm_isScheduleChecked();
  public abstract void setm_isScheduleChecked(boolean val);
  public abstract boolean getm_isRulesChecked();
  public abstract void setm_isRulesChecked(boolean val);
  public abstract boolean getm_isRestoreVisible();
  public abstract void setm_isRestoreVisible(boolean val);
  public abstract List getm_removedFromItems();
  public abstract void setm_removedFromItems(List val);
  public abstract boolean addm_removedFromItems(ApItem nonNullVal);
  public abstract List getm_addToItems();
  public abstract void setm_addToItems(List val);
  public abstract boolean addm_addToItems(ApItem nonNullVal);
  public abstract ListSet getm_usedProducts();
  public abstract void setm_usedProducts(ListSet val);
  public abstract boolean addm_usedProducts(ApItem nonNullVal);
  /**
   * Copies the current used products into a new ProtectableListSet, adds the given ones and stores
   * the copy through the setter, so the change goes through setm_usedProducts instead of editing
   * the stored set in place.
   */
  protected void addAllm_usedProducts(ListSet val) {
    ListSet newSet = new ProtectableListSet(getm_usedProducts());
    newSet.addAll(val);
    setm_usedProducts(newSet);
  }
  public abstract List getm_requiredConstraints();
  public abstract void setm_requiredConstraints(List val);
  public abstract boolean addm_requiredConstraints(String nonNullVal);
  protected abstract ActionTypeTP.ActionType getm_oaType();
  protected abstract void setm_oaType(ActionTypeTP.ActionType val);
  /**
   * Attribute descriptors are resolved once when the class loads; the activity's getField and
   * setField take them to read or write the matching attribute, and requireAttribute is expected
   * to fail if a name does not match a declared attribute.
   */
  public static final Attribute _ASSOCIATED_COMPONENTs = Utils.requireAttribute(AssociatedProductsService.class, "ASSOCIATED_COMPONENTs");
  public static final Attribute _PRODUCT = Utils.requireAttribute(AssociatedProductsService.class, "PRODUCT");
  public static final Attribute _OFFERs = Utils.requireAttribute(AssociatedProductsService.class, "OFFERs");
  public static final Attribute _serviceType = Utils.requireAttribute(AssociatedProductsService.class, "serviceType");
  public static final Attribute _doShowAddProduct = Utils.requireAttribute(AssociatedProductsService.class, "doShowAddProduct");
  public static final Attribute _doAddProduct = Utils.requireAttribute(AssociatedProductsService.class, "doAddProduct");
  public static final Attribute _productName = Utils.requireAttribute(AssociatedProductsService.class, "productName");
  public static final Attribute _serviceId = Utils.requireAttribute(AssociatedProductsService.class, "serviceId");
  public static final Attribute _m_isScheduleChecked = Utils.requireAttribute(AssociatedProductsService.class, "m_isScheduleChecked");
  public static final Attribute _m_isRulesChecked = Utils.requireAttribute(AssociatedProductsService.class, "m_isRulesChecked");
  public static final Attribute _m_isRestoreVisible = Utils.requireAttribute(AssociatedProductsService.class, "m_isRestoreVisible");
  public static final Attribute _m_removedFromItems = Utils.requireAttribute(AssociatedProductsService.class, "m_removedFromItems");
  public static final Attribute _m_addToItems = Utils.requireAttribute(AssociatedProductsService.class, "m_addToItems");
  public static final Attribute _m_usedProducts = Utils.requireAttribute(AssociatedProductsService.class, "m_usedProducts");
  public static final Attribute _m_requiredConstraints = Utils.requireAttribute(AssociatedProductsService.class, "m_requiredConstraints");
  public static final Attribute _m_oaType = Utils.requireAttribute(AssociatedProductsService.class, "m_oaType");
  /**
   * Element class names of the collection attributes, given as fully qualified strings.
   */
  public static final String atch$ASSOCIATED_COMPONENTs$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
  public static final String atch$OFFERs$ElementType = "mellano.oms.apbiz.ApOffer";
  public static final String atch$m_removedFromItems$ElementType = "mellano.oms.apcore.ApItem";
  public static final String atch$m_addToItems$ElementType = "mellano.oms.apcore.ApItem";
  public static final String atch$m_usedProducts$ElementType = "mellano.oms.apcore.ApItem";
  public static final String atch$m_requiredConstraints$ElementType = "java.lang.String";
//</editor-fold>
  private boolean m_isRefRelationsChecked = false;
  /**
   * Maps each removed associated item to the provide-type order actions collected for cancellation
   * in deleteReferenceRelation; refresh and clean set it to null, and the getter recreates an
   * empty map on the next read.
   */
  private HashMap<ApItem, Set<OmOrderAction>> deletedSubordinates = new HashMap<ApItem, Set<OmOrderAction>>();
  public static final String atch$getAssociatedComponents$Signature = "mellano.oms.osact.foundation.DispAssociatedComponent[] getAssociatedComponents( mellano.oms.infra.ErrorCode)";
  public static final String atch$getSortedAssociatedComponentsAsListStr$Signature = "mellano.oms.infra.ErrorCode getSortedAssociatedComponentsAsListStr(mellano.oms.osact.foundation.DispAssociatedComponent, java.lang.String[])";
  public static final String atch$getAssociatedComponentsAsListStr$Signature = "mellano.oms.infra.ErrorCode getAssociatedComponentsAsListStr( java.lang.String[])";
  public HashMap<ApItem, Set<OmOrderAction>> getDeletedSubordinates()
  {
          if (deletedSubordinates == null)
              deletedSubordinates = new HashMap<ApItem,Set<OmOrderAction>>();
          return deletedSubordinates;
  }
  public void setDeletedSubordinate(HashMap<ApItem, Set<OmOrderAction>> deletedSubordinates) {
          this.deletedSubordinates = deletedSubordinates;
  }
  /**
   * @param i_dependenciesManager
   * @return the generated {@link AssociatedProductsService} object, to be stored under the dependenciesManager object
   */
  public static AssociatedProductsService createAssoProdService( DependenciesManager i_dependenciesManager)
  {
      try
      {
          AssociatedProductsService newService = null;
          newService = (AssociatedProductsService) Factory.CreateAnon(AssociatedProductsService.class);
          newService.setDependenciesManager(i_dependenciesManager);
          newService.getActivity().setForceCreateOptionalVal(false);
          return newService;
      }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
            (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }
  /**
   * Returns the service type code of the first required child with selected option PN under the
   * first associated component, but only when the configured next-service-type string contains
   * that code; a null configuration accepts any non-null code.
   */
  public String getNextServiceType()
  {
      String allServiceTypes = getActivity().getNextServiceTypeVal();
      boolean indicator = false;
      Iterator itr_disp = getASSOCIATED_COMPONENTs().iterator();
      // only the first associated component is examined
      if (!itr_disp.hasNext())
          return null;
      DispAssociatedComponent disp = (DispAssociatedComponent)itr_disp.next(); 
      for (Iterator itr_associated = disp.getSELECTED_CHILDS().iterator();itr_associated.hasNext();)
      {
          DispAssociatedComponent associated = (DispAssociatedComponent)itr_associated.next();
          if (associated.isRequired())
          {
              if (associated.getselectedOption() == DynSelectedOptionTP.PN)
              {
              if (allServiceTypes!= null)
              {
                  // The match is a substring search in the configured string: with configuration
                  // "ADSL,VOIP" a child coded "VOIP" is returned at once, while a child coded
                  // "IPTV" only sets the indicator and the loop goes on to the next child.
                  if (allServiceTypes.indexOf(associated.getserviceType().getCode())!= -1)
              {
                  return  associated.getserviceType().getCode();
              }
                  else
                      indicator = true;
                  
              }
              else if (associated.getserviceType().getCode()!= null)
                  return  associated.getserviceType().getCode();
              else
                  indicator = true;
              }
          }
      }
      // The warning is logged only when some required PN child was skipped or had no code and no
      // child was returned.
      if (indicator)
          _log.warning("The service type of the associated new product is not one of those specified in Next Service Type configuration");
      return null;
  }
  public ActionTypeTP.ActionType getOAType()
  {
      try
      {
          // Returns the order action type that doInitActivity copied from the activity's order
          // action; null before that has run or when reading fails.
          return getm_oaType();
      }
      catch (Exception e) 
      {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
      
  }
  /** check if a given product is used by another product, so
   * that it will be used to calculate the constraints for the current negotiated
   * product
  @param iProd the product, which we check its existence
  @return true if the iProd is used, false otherwise
   */
  public boolean isProductUsed(ApItem iProd)
  {
      // Compares by object identity, not equals, so an equal but distinct ApItem instance is
      // reported as not used.
      try
      {
      for (Iterator itr_up = getm_usedProducts().iterator();itr_up.hasNext();)
      {
          ApItem up = (ApItem)itr_up.next();
          if (up == iProd)
              return true;
      }
      return false;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }
  /**
   * add a list of products to the existing used products
  @iProds the products which should be added
   */
  public void addUsedProduct(ListSet iProds)
  {
      try
      {
          // Goes through addAllm_usedProducts, so the stored set is replaced by a copy holding the
          // old and new items.
          addAllm_usedProducts(iProds);
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  /**
   * Calls the activity's getField for doShowAddProduct before returning this entity's own flag;
   * any exception yields false after a message is pushed.
   */
  public boolean getDoShowAddProductVal() {
      try
      {
          getActivity().getField(_doShowAddProduct);
          return getdoShowAddProduct();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }
  /**
   * Same pattern as getDoShowAddProductVal for the doAddProduct flag, with false on failure.
   */
  public boolean getDoAddProductVal() {
      try
      {
          getActivity().getField(_doAddProduct);
          return getdoAddProduct();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }
  /**
   * Sets the doAddProduct flag through the activity
  @newVal the new value of the flag
   */
  public ErrorCode setDoAddProductVal(boolean newVal) {
      try
      {
          return getActivity().setField(_doAddProduct, (newVal ? Boolean.TRUE : Boolean.FALSE));
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * if true, then the check box of the add product is displayed in each
   * activity that references this class, else the check box is hidden
   */
  public void doShowAddProductHook()
  {
      try
      {
          setdoShowAddProduct(true);
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  /**
   * Returns the PRODUCT attribute that doInitActivity fills from the activity; null when unset or
   * when reading throws.
   */
  public ApItem getNegotiatedProduct()
  {
      try
      {
          return getPRODUCT();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
      
  }
  
  /**
   * To initialize display components for the activity.
  @param oStatus ErrorCode holder to the errors
  @return the list of created {@link DispAssociatedComponent}
   */
  public ListSet getAssociatedComponents(ErrorCodeHolder oStatus) {
      try
      {
        ListSet subRelations = new TypedListSet(Relation.class);
        ListSet components = new TypedListSet(ApItem.class);
        ListSet subComponents = new TypedListSet(ApItem.class);
        DispAssociatedComponent newDispAssocComponent = null;
        AHModeTP.AHMode activityMode = null;
        Assignment assignment = null;
        Relation preRelation = null;
        String className = null;
        List<String> msgParams = new ArrayList<String>();
      
      
        // Builds only when the stored list is empty and no build has finished yet; otherwise the
        // stored list is returned as it is.
        if ((getASSOCIATED_COMPONENTs().isEmpty()) && (!m_isRefRelationsChecked))
        {//create the associated components
          AssignmentHolder assignmentH = new AssignmentHolder(assignment);
          oStatus.value = getActivity().getAssignment(assignmentH);
          assignment = assignmentH.value;
          // A build needs an assignment and a successful lookup; otherwise it falls through to a
          // message carrying this class name and the order action id, and returns the empty list.
          if ((assignment != null) && (oStatus.value == ErrorCode.successCN))
          {
            activityMode = assignment.getModeVal();
            // A null mode is treated as AAP, which lets every relation through the mode filter
            // below.
            if (activityMode == null)
            {
            activityMode = AHModeTP.AAP;
            }
            {
                // The candidates are the negotiated product followed by all of its components, so
                // relations of sub components are offered as well as those of the main item.
                components.add(getPRODUCT());
                subComponents = new ProtectableListSet(getPRODUCT().getAllComponents(null));
                if(!subComponents.isEmpty())components.addAll(subComponents);
            }
            for (Iterator itr_c = components.iterator();itr_c.hasNext();)
            {
              ApItem c = (ApItem)itr_c.next();
              // Only the main item and components whose selected flag is set are examined.
              if ((c.isMain()) || (c.getSelectedVal()))
              {
                if (!c.isMain())
                {
                  // For a non-main component the root and previous relation attributes are erased
                  // and getCompositeItem is called before its previous relation is read and used
                  // to fetch catalog sub relations.
                  ApVersion.eraseNamedAttribute(c, ApItem._rootRelation);
                  ApVersion.eraseNamedAttribute(c, ApItem._previousRelation);
                  c.getCompositeItem();
                }
                preRelation = c.getPreviousRelationVal();
                subRelations = new ProtectableListSet(c.getCatalogSubRelations(preRelation));
                
                for (Iterator itr_r = subRelations.iterator();itr_r.hasNext();)
                {
                  Relation r = (Relation)itr_r.next();
                  // A relation is kept when it is of association type RE, addRelationHook accepts
                  // it, and the mode allows it: AAP takes any, PRP only those with IsMandatory
                  // BooleanValTP._1, OAP only those with BooleanValTP._0. Because of the order,
                  // the hook runs for every RE relation before the mode is tested.
                  if ((r.getAssociationTypeVal() == AssociationTypeTP.RE) && (addRelationHook(r, c)) && ((activityMode == AHModeTP.AAP) || ((activityMode == AHModeTP.PRP) && (r.getIsMandatoryVal() == BooleanValTP._1)) || ((activityMode == AHModeTP.OAP) && (r.getIsMandatoryVal() == BooleanValTP._0))))
                  {
                    ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
                    newDispAssocComponent = DispAssociatedComponent.createNewDispAssociated(r, c, this,
                      getClassNameOfDispAssociated(), oStatusValueH);
                    oStatus.value = oStatusValueH.value;
                    // On a failed creation the method returns at once; components added earlier in
                    // this loop stay stored while the flag stays false, so a later call finds the
                    // list non-empty and returns it without rebuilding.
                    if (oStatus.value != ErrorCode.successCN)
                    {
                      return EpiCollections.EMPTY_LISTSET;
                    }
                    
                    // A null result from createNewDispAssociated with success status is just
                    // skipped.
                    if (newDispAssocComponent != null)
                    {
                      addASSOCIATED_COMPONENTs(newDispAssocComponent);
                    }
                  }
                }
              }
            }
            // Marking the build as done keeps an empty result from triggering another catalog walk
            // on the next call.
            m_isRefRelationsChecked = true;
            oStatus.value = ErrorCode.successCN;
            return getASSOCIATED_COMPONENTs();
          }
          className = Uti.GetClassNameFromMem(this);
          msgParams.add(className);
          msgParams.add(Utils.strCast(getActivity().getorderActionId()));
        
          IlMessage msg = new IlMessage(28, msgParams);
          IlSession.getSession().getMessageStack().push(msg);
          
          return EpiCollections.EMPTY_LISTSET;
        }
      
        oStatus.value = ErrorCode.successCN;
        return getASSOCIATED_COMPONENTs();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return EpiCollections.EMPTY_LISTSET;
  }
  /** get the <code>DispAssociatedComponent</code> as a list of strings
  @iFirstComponent the dispComponent that would be the first in the list
  @oAssocComponents the list of the display components
  @return the error code
   */
  public ErrorCode getSortedAssociatedComponentsAsListStr(final DispAssociatedComponent ifirstComponent, ListHolder oAssocComponents)
  {
      try
      {
          ErrorCode oStatus = null;
          List displayFieldsNames = new TypedList(String.class);
          ListSet newSet = new TypedListSet(DispAssociatedComponent.class);
          
          ErrorCodeHolder oStatusH = new ErrorCodeHolder( oStatus);
          getAssociatedComponents(oStatusH); 
          oStatus = oStatusH.value; 
          // A failed build returns its error code and leaves both the stored list and
          // oAssocComponents unchanged.
          if (oStatus != ErrorCode.successCN)
          {
              return oStatus;
          }
          newSet.add(ifirstComponent);
          newSet.addAll(getASSOCIATED_COMPONENTs());
          setASSOCIATED_COMPONENTs(newSet);
          displayFieldsNames = new ProtectableList(((DispAssociatedComponent)getASSOCIATED_COMPONENTs().get(0)).getDisplayedFields());
          // Guiservices.ObjArrayToStrArray turns each component into a row of strings for the
          // given field names, and the result is wrapped in a ProtectableList for the caller.
          oAssocComponents.value = new ProtectableList(Guiservices.ObjArrayToStrArray(getASSOCIATED_COMPONENTs(), displayFieldsNames));
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /** get the <code>DispAssociatedComponent</code> as a list of strings
  @oAssocComponents the list of the display components
  @return the error code
   */
  public ErrorCode getAssociatedComponentsAsListStr(ListHolder oAssocComponents)
  {
      try
      {
          ErrorCode oStatus = null;
          List displayFieldsNames = new TypedList(String.class);
          
          ErrorCodeHolder oStatusH = new ErrorCodeHolder( oStatus);
          getAssociatedComponents(oStatusH); 
          oStatus = oStatusH.value; 
          if (oStatus != ErrorCode.successCN)
          {
              return oStatus;
          }
          displayFieldsNames = new ProtectableList(((DispAssociatedComponent)getASSOCIATED_COMPONENTs().get(0)).getDisplayedFields());
          oAssocComponents.value = new ProtectableList(Guiservices.ObjArrayToStrArray(getASSOCIATED_COMPONENTs(), displayFieldsNames));
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  
  /**
   * Initializes the activity, runs the automatic checks and commits the entity data.
   * 
  @ioIsToPromptForm set to false when the data is committed
  @oStatus the status of the activity after this call
  @return the error code
   */
  protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ErrorCode retStatus = doInitActivity(ioIsToPromptForm, oStatus);
          if (retStatus != ErrorCode.successCN)
          {
              return doReassignActivity(oStatus);
          }
          retStatus = doAutomaticChecks();
          if (retStatus != ErrorCode.successCN)
          {
              oStatus.value = ActivityCompletionStatusTP.Failure;
              return retStatus;
          }
          // The completion status held before the commit is saved and written back after it, so
          // what commitEntityData puts into oStatus is replaced by the earlier value unless the
          // commit fails, which sets Failure.
          ActivityCompletionStatusHolder oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
          ioIsToPromptForm.value = false;
          retStatus = getActivity().commitEntityData(oStatus);
          oStatus.value = oStatusValueH.value;
          if (retStatus != ErrorCode.successCN)
          {
              oStatus.value = ActivityCompletionStatusTP.Failure;
              return retStatus;
          }
          return retStatus;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
    }
  /** if there is a need to another automatic tasks, add init here */
  protected ErrorCode doAutomaticChecks() {
      try
      {
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * Sets the session activity name for constraints and initializes the activity.
   * 
  @ioIsToPromptForm set to true if a prompt form should be shown
  @oStatus the status of the activity after this call
  @return the error code
   */
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ((OmsSessionData)IlSession.getSession().getSessionData()).setActivityNameVal(ActivityNameForConstraintsTP.HA);
          return doInitActivity(ioIsToPromptForm, oStatus);
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * Loads the negotiated product and its offer, service data and associated components.
   */
  public ErrorCode doInitActivity(final BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ErrorCode retStatus = null;
          ListSet dispAssocComponents = new TypedListSet(DispAssociatedComponent.class);
          ApOffer offer = null;
          
          // A non-empty component list means initialization already ran, so it reports Success
          // without reloading.
          if (!getASSOCIATED_COMPONENTs().isEmpty())
          {
          //it was called before, do nothing
              oStatus.value = ActivityCompletionStatusTP.Success;
              return ErrorCode.successCN;
          }
          // With activity configuration Q nothing is loaded, and oStatus and ioIsToPromptForm are
          // left as they were.
          if (getActivity().getActivityConfigVal() == AssignmentConfigTP.Q)
          {
              return ErrorCode.successCN;
          }
          setm_isRestoreVisible(getRestoreEnabledHook());
          ApItemHolder productHolder = new ApItemHolder(getPRODUCT());
          // The holder is seeded with the current PRODUCT and the activity's result is stored even
          // on failure, because the status is checked only after the order action test.
          retStatus = getActivity().getProduct(productHolder);
          setPRODUCT(productHolder.value);
          // A missing order action is reported before the product status, so it wins when both are
          // wrong.
          if (getActivity().getorderActionRef() == null)
          {
              IlMessage msg = new IlMessage(842);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
          // The order action type is kept in m_oaType, where checkRelationByOAAndStatus later
          // tests it for cease orders.
          setm_oaType(getActivity().getorderActionRef().getOrderTypeNameVal());
          if ((getPRODUCT() == null) || (retStatus != ErrorCode.successCN))
          {
              IlMessage msg = new IlMessage(60);
              IlSession.getSession().getMessageStack().push(msg);
              // Passes on the activity's own error code when the lookup failed, and errorCN when
              // it succeeded but gave no product.
              return (retStatus != ErrorCode.successCN) ? retStatus : ErrorCode.errorCN;
          }
          offer = getPRODUCT().getOffer();
          if (offer == null)
          {
              IlMessage msg = new IlMessage(60);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
          // The product's offer is recorded in OFFERs, where getProvidedOffers searches it later.
          addOffer(offer);
          setserviceType(getPRODUCT().getServiceTypeVal());
          if (getserviceType() == null)
          {
              IlMessage msg = new IlMessage(634);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
          
          // The name is the product definition's name text for a null purpose; a null result stops
          // initialization.
          setproductName(Utils.strCast(getPRODUCT().getProductDefinition().getNameByPurpose(null).getNameTextVal()));
          if (getproductName() == null)
          {
              IlMessage msg = new IlMessage(258);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
          setserviceId(getPRODUCT().getServiceIdVal());
          
          // A product without a service id gets the text of TranslationTP.SIDundet in the session
          // locale, so serviceId is non-null after initialization.
          if (getserviceId() == null)
          {
              setserviceId(TranslationTP.SIDundet.getDecode(IlSession.getSession().getLocale()));
          }
          ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
          // Builds or fetches the components; a failure pushes a message and returns the build's
          // status.
          dispAssocComponents = new ProtectableListSet(getAssociatedComponents(retStatusH)); 
          retStatus = retStatusH.value; 
          if (retStatus != ErrorCode.successCN)
          {
              IlMessage msg = new IlMessage(381);
              IlSession.getSession().getMessageStack().push(msg);
              return retStatus;
          }
          
          // The prompt form is wanted only when there is at least one component, and that answer
          // also decides the default of the add-product flag.
          ioIsToPromptForm .value = !dispAssocComponents.isEmpty();
          calculateAddProductValues(ioIsToPromptForm.value);
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  
  
  /**
   * calculate if we should present the user a prompt form, so that he can customize the generated
   * sub tree
   */
  protected boolean calculatePromptForm()
  {
       // Same rule as doInitActivity uses: a prompt form is needed exactly when the stored
       // component list is non-empty.
       try
       {
           return (!getASSOCIATED_COMPONENTs().isEmpty());
       }
       catch (Exception e) 
       {
            IlMessage msg = new IlMessage(3009,
              e, true);
            IlSession.getSession().getMessageStack().push(msg);
       }
       return false;
  }
  /** set the value of the doAddProduct  flag*/
  public void calculateAddProductValues(boolean iIsToPromptForm)
  {
      try
      {
          // The show hook runs first, then the default hook; when the checkbox is shown and no
          // prompt form will appear the flag is forced to true. Example: shown, default false, no
          // prompt gives true; with a prompt it stays false.
          doShowAddProductHook();
          setdoAddProduct(isDefaultToDoAddProductHook());
          if ((getDoShowAddProductVal()) && (!iIsToPromptForm))
              setdoAddProduct(true);
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      
  }
  
  /**
   * if true, the restore button is visble at the buttom of the form
  @return true, if it should be visible, else false
   */ 
  public boolean getRestoreEnabledHook()
  {
      // Default hides the restore button; doInitActivity stores this value in m_isRestoreVisible.
      return false;
  }
  /** Resets the required constraints; if the rules were already checked and the
   * activity is confirmed, no more checking is needed.
   * Otherwise sets m_isScheduleChecked and m_isRulesChecked to false.
  @param oDoExit true, if no more work is needed to check
  @param oStatus the status of the checking
  @return the error code
   */
  protected ErrorCode doPreCheckEntityData(BooleanHolder oDoExit, ActivityCompletionStatusHolder oStatus)
  {
      try
      {
         oDoExit.value = false;
         setm_requiredConstraints(Collections.EMPTY_LIST);
         if ((this.getm_isRulesChecked()) && (this.getActivity().getIsConfirmedVal()))
         {
           oDoExit.value = true;
           return ErrorCode.successCN;
         }
         setm_isRulesChecked(false);
         setm_isScheduleChecked(false);
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**The code to check for mandatory input & select the appropriate components
  @param oStatus the status of the activity check after running this method
  @return the error code of the check of the input
   */
   public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ListSet dispAssocComponents = new TypedListSet(DispAssociatedComponent.class);
          ListSet allChilds = new TypedListSet(DispAssociatedComponent.class);
          ErrorCode retStatus = null;
          boolean lDoExit = false;
          boolean isToConfirm = false;
          
          // Starts from failure so each early return that does not set the status reports Failure.
          oStatus.value = Base.completionStatusFailureCN;
          BooleanHolder lDoExitH = new BooleanHolder( lDoExit);
          ActivityCompletionStatusHolder oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
          retStatus = doPreCheckEntityData(lDoExitH, oStatusValueH); 
          lDoExit = lDoExitH.value; 
          oStatus.value = oStatusValueH.value;
          // On early exit the status becomes success and the pre-check's return code is passed on.
          if (lDoExit)
          {
              oStatus.value = Base.completionStatusSuccessCN;
              return retStatus;
          }
          ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
          dispAssocComponents = new ProtectableListSet(getAssociatedComponents(retStatusH)); 
          retStatus = retStatusH.value; 
          if (retStatus != ErrorCode.successCN)
          {
              return retStatus;
          }
          // With no components there is nothing to check, and the activity succeeds.
          if ((dispAssocComponents == null) || (dispAssocComponents.isEmpty()))
          {
              oStatus.value = Base.completionStatusSuccessCN;
              return ErrorCode.successCN;
          }
          if (getActivity().getisToPromptForm())
          {
              // When a prompt form is shown, older messages in the session stack are cleared so
              // only those from this check remain.
              IlSession.getSession().getMESSAGE_STACKVal().clear();
          }
          ListSetHolder dispAssocComponentsH = new ListSetHolder( dispAssocComponents);
          // The output holder starts with a fresh copy of the stored list and
          // getSortedAssociatedComponents appends to it and sorts it; errorCN comes back when any
          // component lacks a required selection.
          ListSet sortedList = new ProtectableListSet(getAssociatedComponents(retStatusH));
          ListSetHolder sortedListH = new ListSetHolder( sortedList); 
          if (getSortedAssociatedComponents(dispAssocComponentsH, sortedListH) != ErrorCode.successCN)
          {
              return ErrorCode.errorCN;
          }
          
          for (Iterator dIterator = sortedListH.value.iterator();dIterator.hasNext();)
          {
              DispAssociatedComponent d = (DispAssociatedComponent)dIterator.next();
              allChilds = new ProtectableListSet(d.getChildsToCheckAndEdit());
              for (Iterator cIterator = allChilds.iterator();cIterator.hasNext();)
              {
                  DispAssociatedComponent c = (DispAssociatedComponent)cIterator.next();
                  retStatus = c.checkDispData();
                  // A confirmation request is remembered and checking goes on with the remaining
                  // children, while errorCN stops at once with a message; any other return code is
                  // passed over.
                  if (retStatus == ErrorCode.confirmationCN)
                  {
                      oStatus.value = Base.completionStatusSuccessCN;
                      isToConfirm = true;
                  }
                  else if (retStatus == ErrorCode.errorCN)
                  {
                      IlMessage msg = new IlMessage(381);
                      IlSession.getSession().getMessageStack().push(msg);
                      return retStatus;
                  }
              }
          }

          // In the confirmation path the schedule is marked checked but the rules are not, so the
          // next call's pre-check does not exit early and the data is checked again.
          if (isToConfirm)
          {
              setm_isScheduleChecked(true);
              IlMessage msg = new IlMessage(270);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.confirmationCN;
          }
          // After a full pass the rules are marked checked and the activity is set unconfirmed, so
          // a later pre-check can exit early only after the activity is confirmed again.
          setm_isScheduleChecked(false);
          setm_isRulesChecked(true);
          getActivity().setIsConfirmedVal(false);
          //call the hooks now
          oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
          retStatus = checkCustomizedData(oStatusValueH);
          oStatus.value = oStatusValueH.value;
          if (retStatus != ErrorCode.successCN)
          {
              return retStatus;
          }
          oStatus.value = Base.completionStatusSuccessCN;
          
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**the customized code to check the input; by default it succeeds
  @param oStatus the status of the activity check after running this method
  @return the error code of the check of the input
   */
  protected ErrorCode   checkCustomizedData(ActivityCompletionStatusHolder oStatus)
  {
      try
      {
        oStatus.value = Base.completionStatusSuccessCN;
        return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * Handles the selected products of each associated component, checks the items
   * the products were removed from or added to, and runs the customized handling.
   */
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ErrorCode retStatus = ErrorCode.successCN;
          ListSet allChilds = new TypedListSet(DispAssociatedComponent.class);
          
          
          oStatus.value = Base.completionStatusFailureCN;
          ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
          ListSet dispAssocComponents = getAssociatedComponents(retStatusH); 
          retStatus = retStatusH.value; 
          if (retStatus != ErrorCode.successCN)
          {
              return retStatus;
          }
          if ((dispAssocComponents == null) || (dispAssocComponents.isEmpty()))
          {
              oStatus.value = Base.completionStatusSuccessCN;
              return retStatus;
          }
          
          //sort a copy of the original list
          ListSet typedComponents = new TypedListSet(DispAssociatedComponent.class, dispAssocComponents);
          ListSetHolder dispAssocComponentsH = new ListSetHolder( typedComponents);
          ListSet sortedList = new ProtectableListSet(getAssociatedComponents(retStatusH));
          ListSetHolder sortedListH = new ListSetHolder( sortedList);
          getSortedAssociatedComponents(dispAssocComponentsH, sortedListH);
          
          for (Iterator dIterator = sortedListH.value.iterator();dIterator.hasNext();)
          {
              DispAssociatedComponent d = (DispAssociatedComponent)dIterator.next();
              allChilds = new ProtectableListSet(d.getChildsToCheckAndEdit());
              for (Iterator cIterator = allChilds.iterator();cIterator.hasNext();)
              {
                  DispAssociatedComponent c = (DispAssociatedComponent)cIterator.next();
                  // Tells handleProduct whether this child is the last one of its component: for
                  // children a, b and c only c gets true.
                  boolean isLastChild = (cIterator.hasNext() ? false : true);
                  retStatus = c.handleProduct(isLastChild);
                  if (retStatus == ErrorCode.errorCN)
                  {
                      return ErrorCode.errorCN;
                  }
                  // After each product is handled, a replaced association is converted into a
                  // ceased one and a new one; errorCN stops the edit.
                  if (c.convertReplacedAssociationToCeasedAndNew() == ErrorCode.errorCN)
                  {
                      return ErrorCode.errorCN;
                  }
              }
              
          } 
          // Every item recorded in m_removedFromItems is checked with checkFromItems, and then
          // every item in m_addToItems with checkToItems; the first errorCN is returned.
          for (Iterator itemIterator = getm_removedFromItems().iterator();itemIterator.hasNext();)
          {
              ApItem item = (ApItem)itemIterator.next();
              retStatus = item.checkFromItems();
              if (retStatus == ErrorCode.errorCN)
              {
                  return retStatus;
              }
          }
          for (Iterator itemIterator = getm_addToItems().iterator();itemIterator.hasNext();)
          {
              ApItem item = (ApItem)itemIterator.next();
              retStatus = item.checkToItems();
              if (retStatus == ErrorCode.errorCN)
              {
                  return retStatus;
              }
          }
          AlRootSet rootSet = null;
          // Only when the checkbox is shown is the user's doAddProduct value copied into the
          // activity's root set.
          if (getDoShowAddProductVal())
          {
              /*store the add product flag in the root set*/
              AlRootSetHolder rootSetH = new AlRootSetHolder( rootSet);
              getActivity().getRootSet(rootSetH); 
              rootSet = rootSetH.value; 
              rootSet.setDoAddProductVal(getdoAddProduct());
          }
        /*
         * remove the fictitious versions that are still new
         */
          cleanFictitiousItems();
          ActivityCompletionStatusHolder oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
          retStatus = handleCustomizedData(oStatusValueH);
          oStatus.value = oStatusValueH.value;
          if (retStatus != ErrorCode.successCN)
          {
              return retStatus;
          }
          oStatus.value = Base.completionStatusSuccessCN;
         
          return retStatus;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * Customization hook for handling the created sub tree
   * 
  @return the error code
   */  
  protected ErrorCode handleSubTreeCreated()
  {
          try
          {
              return ErrorCode.successCN;
          }
          catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
          }
          return ErrorCode.errorCN;
  }
  
  protected void cleanFictitiousItems()
  {
      try
      {
          // Walks every version of the negotiated product's order action and removes those in FI
          // state that are still new and implement Persistent; versions already stored are kept.
          ListSet allVersions = (getPRODUCT().getOrderAction().getAP_VERSIONsVal());
          for (Iterator vIterator = allVersions.iterator();vIterator.hasNext();)
          {
              ApVersion ver = (ApVersion)vIterator.next();
              if (((ver.getVersionStateVal() == APStateTP.FI) && (ver.getState() == EntityState.newCN))&&(Persistent.class.isInstance(ver)))
              {
                  ((Persistent)ver).remove();   
              }
          }
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      
  }
  /**
   * Checks that every component has its required selections, sorts the children of each
   * component and adds the components to the sorted list, which is sorted as well
   */
  public ErrorCode getSortedAssociatedComponents(ListSetHolder oListH, ListSetHolder oSortedListH)
  {
      ListSet dispAssocComponents = new TypedListSet(DispAssociatedComponent.class);
      ErrorCode retStatus = null;
      ListSet allChilds = new TypedListSet(DispAssociatedComponent.class);
      ListSetHolder allChildsH = null;
      ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
      dispAssocComponents = oListH.value;
      retStatus = retStatusH.value;
      for (Iterator dIterator = dispAssocComponents.iterator();dIterator.hasNext();)
      {
          DispAssociatedComponent d = (DispAssociatedComponent)dIterator.next();
          if (d.requiredNotSelected() != ErrorCode.successCN)
          {
              return ErrorCode.errorCN;
          }
          allChilds = new ProtectableListSet(d.getChildsToCheckAndEdit());
          allChildsH = new ListSetHolder( allChilds);
          DispAssociatedComponent.doSortDispList(allChildsH);
          d.setSELECTED_CHILDS(allChildsH.value);
          oSortedListH.value.add(d);
      }
      DispAssociatedComponent.doSortDispList(oSortedListH);
      return ErrorCode.successCN;
  }
  
  public static void run(StepInst step)
  {
      // Static entry for a workflow step; running the activity is left to the ActivityManager
      // singleton.
      ActivityManager.getInstance().runActivity(step);
  }
  
  protected void reset()
  {
      try
      {
          // The activity is reset and the component list emptied; m_isRefRelationsChecked keeps
          // its value, so once a build has finished getAssociatedComponents returns the empty list
          // until refreashActivityService clears the flag.
          getActivity().reset();
          setASSOCIATED_COMPONENTs(new TypedListSet(DispAssociatedComponent.class));
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  /**
   * @return the service required dates of the order actions of the selected products
   * that are in ordering state, or null on error
   */
  public List<Date> getAllSRDsForCalculation()
  {
      try
      {
          List selectedProducts = null;
          List<Date> calculatedSRD = new ArrayList<Date>();
          ErrorCode retStatus = null;
          ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
          ListSet dispAssocComponents = getAssociatedComponents(retStatusH);
          retStatus = retStatusH.value;
          if (retStatus != ErrorCode.successCN)
          {
              return null;
          }
          for (Iterator it = dispAssocComponents.iterator();it.hasNext();)
          {
              DispAssociatedComponent d = (DispAssociatedComponent)it.next();
              selectedProducts = d.getSELECTED_CURRENT_PRODUCTS().getprodList();
              for (Iterator itProd = selectedProducts.iterator();itProd.hasNext();)
              {
                  DispApProduct apProduct = (DispApProduct)itProd.next();
                  ApItem mainItem = apProduct.getProductVal();
                  if (mainItem.getVersionStateVal() == APStateTP.OR)
                  {
                      OmOrderAction orderAction = mainItem.getOrderAction();
                      // Products without an order action add no date.
                      if (orderAction != null)
                      {
                          calculatedSRD.add(orderAction.getServiceRequiredDateVal());
                      }
                  }
              }
          }
          return calculatedSRD;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }
  //utility methods
  /**
   * Refreshes the information of the current activity
   */
  public ErrorCode refreashActivityService()
  {
        try
        {
          ErrorCode refreshStatus = ErrorCode.successCN;
          ActivityCompletionStatusHolder oStatus = new ActivityCompletionStatusHolder();
          BooleanHolder promptFormHolder = new BooleanHolder();
          ListSet prevDispAssocComp = new UniqueList();
          
          // An empty old list is replaced by an empty UniqueList, so the copy loop below then
          // finds nothing to copy.
          if(!getASSOCIATED_COMPONENTs().isEmpty()){
        	  prevDispAssocComp = getASSOCIATED_COMPONENTs();
          }          
          
          //clear the previous values
          setASSOCIATED_COMPONENTs(EpiCollections.EMPTY_LISTSET);
          m_isRefRelationsChecked = false;
          setOFFERs(EpiCollections.EMPTY_LISTSET);
          setm_removedFromItems(Collections.EMPTY_LIST);
          setm_addToItems(Collections.EMPTY_LIST);
          setm_usedProducts(EpiCollections.EMPTY_LISTSET);
          setm_requiredConstraints(Collections.EMPTY_LIST);
          deletedSubordinates=null;
          
          // The status of the new initialization is what the method returns, even though the copy
          // step still runs after a failure.
          refreshStatus = doInitActivity(promptFormHolder, oStatus);
          
          Iterator<DispAssociatedComponent> dispIterator = getASSOCIATED_COMPONENTs().iterator();
          while(dispIterator.hasNext()){
              DispAssociatedComponent dispAssoc = dispIterator.next();
              
              Iterator<DispAssociatedComponent> prvDispIterator = prevDispAssocComp.iterator();
              while(prvDispIterator.hasNext()){
            	  DispAssociatedComponent dispPrvAssoc = prvDispIterator.next();
            	  // Catalog relations are compared by identity; when several old components share
            	  // one relation, the last one matched supplies the cached results.
            	  if(dispPrvAssoc.getCATALOG_RELATIONVal() == dispAssoc.getCATALOG_RELATIONVal()){
            		  //copy the results from the old object to the current one
            		  dispAssoc.setcachedResults(dispPrvAssoc.getcachedResults());
            	  }
              }
          }
          
          
          return refreshStatus;
        }
        catch (Exception e) 
        {
          IlMessage msg = new IlMessage(3009,
            (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
     
        return ErrorCode.errorCN;
  }
  /**
   * Same steps as refreashActivityService except that m_isRefRelationsChecked keeps its value, so
   * once it is set the cleared component list is not rebuilt and initialization sees no
   * components.
   */
  public ErrorCode cleanActivityService(){     
      
      try {
          ErrorCode cleanStatus = ErrorCode.successCN;
          ActivityCompletionStatusHolder oStatus = new ActivityCompletionStatusHolder();
          BooleanHolder promptFormHolder = new BooleanHolder();
          ListSet prevDispAssocComp = new UniqueList();
          
          if(!getASSOCIATED_COMPONENTs().isEmpty()){
              prevDispAssocComp = getASSOCIATED_COMPONENTs();
          }
          

          setASSOCIATED_COMPONENTs(EpiCollections.EMPTY_LISTSET);
          setOFFERs(EpiCollections.EMPTY_LISTSET);
          setm_removedFromItems(Collections.EMPTY_LIST);
          setm_addToItems(Collections.EMPTY_LIST);
          setm_usedProducts(EpiCollections.EMPTY_LISTSET);
          setm_requiredConstraints(Collections.EMPTY_LIST);
          deletedSubordinates=null;
          
          cleanStatus = doInitActivity(promptFormHolder, oStatus);
         
         
          Iterator<DispAssociatedComponent> dispIterator = getASSOCIATED_COMPONENTs().iterator();
          while(dispIterator.hasNext()){
              DispAssociatedComponent dispAssoc = dispIterator.next();
              
              Iterator<DispAssociatedComponent> prvDispIterator = prevDispAssocComp.iterator();
              while(prvDispIterator.hasNext()){
                  DispAssociatedComponent dispPrvAssoc = prvDispIterator.next();
                  if(dispPrvAssoc.getCATALOG_RELATIONVal() == dispAssoc.getCATALOG_RELATIONVal()){
                      //copy the results from the old object to the current one
                      dispAssoc.setcachedResults(dispPrvAssoc.getcachedResults());
                  }
              }
          }
          
          return cleanStatus; 
          
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009,
            (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
      
      
      
  }
  
  public void addOffer(ApOffer iOffer)
  {
    try
    {
        // Adds the offer through the generated add method; an exception only pushes a message.
        addOFFERs(iOffer);
    }
    catch (Exception e) 
    {
        IlMessage msg = new IlMessage(3009,
            (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
    }

  }
  /**
   * Returns the recorded offers whose catalog item is the given offer definition object, compared
   * by identity; an empty set when none match or on failure.
   */
  public ListSet getProvidedOffers(ProductOfferDefinition iOfferDef)
  {
      try
      {
          ListSet allOffers = new TypedListSet(ApOffer.class);
          for (Iterator oIterator = getOFFERs().iterator();oIterator.hasNext();)
          {
             ApOffer o = (ApOffer)oIterator.next(); 
             if (o.getCatalogItem() == iOfferDef)
                 allOffers.add(o);
          }
          return allOffers;
      }
      catch (Exception e) 
      {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return EpiCollections.EMPTY_LISTSET;
  }
  /**
  @param ioQuery 
   */
  public ErrorCode refineQuery(NativeQueryHolder ioQuery, boolean iIsSource)
  {
      try
      {
          // The named data map is applied to the query only when it exists; otherwise the query
          // keeps its own map.
          DataMap inheritedMap = DataMap.find("APQS_COLLAPSED_TREE_INTERMEDIATEtoDISPAPPRODUCT_OS");
          if (inheritedMap != null)
          {
              ioQuery.value.setdataMap(inheritedMap);
          }
          // The address restriction is added only when cross-address connection is not allowed for
          // the negotiated product.
          if (!OmHooks.isCrossAddressConnectionAllowed(getPRODUCT(), null))
          {
              return refineAddressQuery(ioQuery, iIsSource);
          }
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  //add the address id in the query
  public ErrorCode refineAddressQuery(NativeQueryHolder ioQuery, boolean iIsSource)
  {
      try
      {
          ApItem product = null;
        
          product = getNegotiatedProduct();
          // Without a negotiated product a message goes onto the session stack and errorCN is
          // returned.
          if (product == null)
          {
              IlMessage msg = new IlMessage(258);
              IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	          return ErrorCode.errorCN;        
          }
          String installAddressId = product.getInstallationAddressIdVal();
      
          if (installAddressId == null)
          {
              return ErrorCode.successCN;
          }
          String existAddress = "(assocproduct.instal_address_id = %s OR assocproduct.instal_address_id IS NULL)";
          String withStatement = ioQuery.value.getWith();
          // Without a WITH clause the condition goes into the main query and the address id is
          // added as a parameter; with one, the condition goes into the WITH clause and the
          // address id is inserted at the start of its parameters, whatever iIsSource is.
          if (Utils.isNullOrEmpty(withStatement))
          {
              ioQuery.value.addCondition(existAddress);
              ioQuery.value.addParameter(installAddressId);
          }
          else
          {
              if (iIsSource)
              {
                  ioQuery.value.addWithCondition(existAddress);
                  ioQuery.value.addWithParameterAtTheBegining(installAddressId);
              }
              else
              {
                  ioQuery.value.addWithCondition(existAddress);
                  ioQuery.value.addWithParameterAtTheBegining(installAddressId);
              }
          }

          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
            IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * Set the attributes of the itemTypes and relation types in the activity
   */
  public ErrorCode setRulesAttributeHook()
  {
      try
      {
          getActivity().setItemTypesVal(new TypedList(CatalogItemTypeTP.CatalogItemType.class));
          getActivity().setOneLevelSubTreeVal(false);
          getActivity().addAssociationTypesVal(AssociationTypeTP.RE);
          getActivity().addItemTypesVal(CatalogItemTypeTP.CO);
          getActivity().setRelationRolesVal(new TypedList(RoleTP.Role.class));
          
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
           IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * if true, the relation should be added as a select billable/non-billable/service product
   * The check will depend on the characteristics of the added relation and the characteristics
   * of the parent component, from where the relation is added from the product offer
   * this method does not check the characteristics of the product, that will be added
   * in case this relation is accepted
   * @param iRel the relation to be checked for adding
   * @param iComponent the parent component of the relation
   * @return true if the relation should be added
   */
  public boolean addRelationHook(Relation iRel, ApItem iComponent)
  {
      try
      {
          boolean stopCheck = false;
          boolean doShowRelation = true;
          BooleanHolder stopCheckH = new BooleanHolder(stopCheck);
          doShowRelation = hasToShowRelationCustomized(iRel, iComponent, stopCheckH);
          stopCheck = stopCheckH.value;
          if (stopCheck)
              return doShowRelation;
          return checkRelationByOAAndStatus(iComponent);
      }
      catch(Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }
  /**
   * Default never stops the check and answers true, so addRelationHook moves on to the
   * order-action and status test.
   */
  public boolean hasToShowRelationCustomized(Relation iRel, ApItem iComponent, BooleanHolder oStopCheck)
  {
      try
      {
          oStopCheck.value = false;
          return true;
      }
      catch(Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
              (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }
  /**
   * check if the relation should be shown, depending on the OA, and the status of the
   * parent component
  @param iComponent the parent item from which we want to add the relation
  @return true, if the relation can be inlcuded, false otherwise
   */
  public boolean checkRelationByOAAndStatus(ApItem iComponent)
  {
      try
      {
          if (OaNameGroup.getInstance().isCeaseOA(getm_oaType()))
          {
              return false;
          }
          if (iComponent.getFinalStatusVal() != APStatusTP.AC)
          {
              return false;
          }
          if ((iComponent.isMain()) || (!iComponent.hasChangedAttr("itemStatus"))|| (iComponent.getItemStatusVal() == APStatusTP.AC))
          {
              return true;
          }
          return false;
      }
      catch(Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
                e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
       }
      return false;
  }
  /**
   * The name of the class of the dispAssociated component. this is
   * used inside the activity to generate {@link DispAssociatedComponent} in the
   * activity code. to create the right type of the {@link DispAssociatedComponent}, 
   * the right associated component class name should be overriden in this method  
   */
  public String getClassNameOfDispAssociated()
  {
          try
          {
              return DispAssociatedComponent.getDispAssocClasName();
          }
          catch(Exception e) 
          {
              IlMessage msg = new IlMessage(3009,
                e, true);
                IlSession.getSession().getMessageStack().push(msg);
          }
          return null;
  }
  /**
   * default value for the doAdd Product flag, so that when presented to 
   * the user it is shown
   */
  public boolean isDefaultToDoAddProductHook()
  {
      // Default leaves doAddProduct false; calculateAddProductValues starts from this value.
      return false;
  }
  //dynamic service type methods
  public DynServiceTypeTP.DynServiceType getServiceTypeVal()
  {
      try
      {
          return getserviceType();
      }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }
  public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType newval) {
      try
      {
          // Writes through the activity with the serviceType descriptor and returns its status;
          // errorCN if an exception is caught.
          return getActivity().setField(_serviceType, newval);
      }
      catch (Exception e) 
      {
           IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  public void setPRODUCTVal(ApItem newval)
  {
      try
      {
          setPRODUCT(newval);
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
      }
      
   }
  
  /**
   * Batch variant of the activity: the XML hook runs first, and unless it ends the work the
   * components are built and each must accept its ICS selection; any failure ends as a failed
   * activity, while success marks the activity confirmed.
   */
  public ErrorCode doIcsBatch()
  {
      try
      {
          ErrorCode retStatus = null;
          ListSet dispAssocComponents = EpiCollections.EMPTY_LISTSET;
          ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);
          ActivityCompletionStatusTP.ActivityCompletionStatus oStatus = null;
          boolean isToContinue = parseAndAssociateFromXMLAndCheckIfContinue(retStatusH);
          retStatus = retStatusH.value;
          if (retStatus != ErrorCode.successCN)
          {
              IlMessage msg = new IlMessage(381);
              IlSession.getSession().getMessageStack().push(msg);
              ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder( oStatus);
              // The status holder is local, so the caller sees only the errorCN returned by
              // doReassignActivity.
              return doReassignActivity(oStatusH);
          }
          // When the hook reports nothing more to do the activity is confirmed as it stands,
          // without building components.
          if (!isToContinue)
          {//no more works to do, it is created as it is
              getActivity().setIsConfirmedVal(true);
              return ErrorCode.successCN;
          }
          dispAssocComponents = new ProtectableListSet(getAssociatedComponents(retStatusH)); 
          retStatus = retStatusH.value; 
          if (retStatus != ErrorCode.successCN)
          {
              IlMessage msg = new IlMessage(381);
              IlSession.getSession().getMessageStack().push(msg);
              ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder( oStatus);
              return doReassignActivity(oStatusH);
          }
          for (Iterator dispIterator = dispAssocComponents.iterator();dispIterator.hasNext();)
          {
              DispAssociatedComponent disp = (DispAssociatedComponent)dispIterator.next();
              // A component that rejects its ICS selection fails the activity without a message of
              // its own.
              if (!disp.checkAndPrepareICSSelection())
              {
                  ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder( oStatus);
                  return doReassignActivity(oStatusH);
              }
          }
          getActivity().setIsConfirmedVal(true);
          return retStatus;
      }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  /**
   * adds a constraint to the activity, so that the user
   * can override/confirm it
  @param iDescription short description for the constraint
   */
  public void addRequiredConstraint(String iDescription)
  {
      try
      {
          // Constraints added here are cleared again by doPreCheckEntityData on each check.
          addm_requiredConstraints(iDescription);
      }
      catch(Exception e) 
      {
         IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      
  }
  /**
   * check if a constraint is required (and should be presented to the user)
  @param iDescription the defscription of the constraint
  @return true if the constraint is required
   */
  public boolean isConstraintRequired(String iDescription)
  {
      try
      {
          // Matching uses String.equals against each stored description; a null entry makes equals
          // throw, which ends in the catch and false.
          for (Iterator dIterator = getm_requiredConstraints().iterator();dIterator.hasNext();)
          {
              String d = (String)dIterator.next();
              if (d.equals(iDescription))
                  return true;
          }
          return false;
      }
      catch(Exception e) 
      {
          IlMessage msg = new IlMessage(3009,
                (Throwable)e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
      
  }
  /**
   * 
   * select, update or remove a referenced existing product according to the xml item
  @param xmlItem the product reference
  @param i_origProduct the original xml element of the product
  @return successCN if a product was selected or removed, errorCN otherwise
   */ 
  public ErrorCode selectExistingProducts(ProductRef xmlItem, XmlElement i_origProduct)
		    throws DataStoreException, IllegalValueException {
		    ListSet assocComponents = new TypedListSet(DispAssociatedComponent.class);
		    DispApProduct newDispSelected = null;
		    ErrorCode retStatus = null;
		    ErrorCodeHolder retStatusH = null;
		    ApItem assocItem = null;
		    ApItemHolder assocItemHolder = null;
		    DynSelectedOptionTP.DynSelectedOption selectedOption = DynSelectedOptionTP.UE;
		    String customerId = null;
		    StringHolder customerIdHolder = null;
		    boolean foundSelected = false;
		    String apidVal = null;
		    DispApProduct currentSelected = null;
		    boolean existingsNotFound = true;
		    // Throws a DataStoreException when the reference has no usable APID, service id or
		    // order action id.
		    apidVal = getReferencedApid(xmlItem, i_origProduct);
		    assocComponents = getASSOCIATED_COMPONENTs();
		    // Without components there is nothing to attach to.
		    if (assocComponents.isEmpty()) {
		      return ErrorCode.errorCN;
		    }
		    assocItemHolder = new ApItemHolder();
		    customerIdHolder = new StringHolder();
		    // Resolves the item behind the APID and its customer; the option stays UE for the
		    // negotiated customer's products and becomes UO for another customer's.
		    selectedOption = getSelectedOption(apidVal, assocItemHolder, customerIdHolder);
		    assocItem = assocItemHolder.value;
		    customerId = customerIdHolder.value;
		    retStatusH = new ErrorCodeHolder();
		    String actionStr = xmlItem.getaction();
		    // Without an action attribute the item is treated as AD; otherwise the text is decoded
		    // into an ItemAction.
		    ItemActionTP.ItemAction action = ItemActionTP.AD;
		    if (actionStr != null) {
		      action = (ItemActionTP.ItemAction)Filter.decodeToCode(actionStr, ItemActionTP.ItemAction.class);
		    }
		    
		    //if  the catalogRelationId is specified, only processes the specified relation
		    String catalogRelation = xmlItem.getcatalogRelationID();
		    // With a catalog relation id only components of that relation are kept; when none
		    // matches, errorCN is returned.
		    if(catalogRelation != null){
		    	ListSet assocComponentForRelation = new TypedListSet(DispAssociatedComponent.class);
		    	Iterator it = assocComponents.iterator();
		    	while(it.hasNext()){
		    		DispAssociatedComponent dispAssocComp = (DispAssociatedComponent) it.next();
		    		if(dispAssocComp.getCATALOG_RELATIONVal().getRelationIdVal().equals(catalogRelation)){
		    			assocComponentForRelation.add(dispAssocComp);
		    		}
		    	}
		    	if(assocComponentForRelation.isEmpty()){
		    		return ErrorCode.errorCN;
		    	}
		    	assocComponents = assocComponentForRelation;
		    }
		    
		    //if the dominantApId is specified, only processes the disp associated component that refers to the specified dominant product
		    String dominantApId = xmlItem.getdominantApId();
		    // With a dominant product id only components whose parent component has that APId are
		    // kept; no match returns errorCN.
		    if(dominantApId != null){
		    	ListSet assocComponentForDominantApId = new TypedListSet(DispAssociatedComponent.class);
		    	Iterator it = assocComponents.iterator();
		    	while(it.hasNext()){
		    		DispAssociatedComponent dispAssocComp = (DispAssociatedComponent) it.next();
		    		if(dispAssocComp.getPARENT_COMPONENTVal().getAPId().equals(dominantApId)){
		    			assocComponentForDominantApId.add(dispAssocComp);
		    		}
		    	}
		    	if(assocComponentForDominantApId.isEmpty()){
		    		return ErrorCode.errorCN;
		    	}
		    	assocComponents = assocComponentForDominantApId;
		    }
		    
		    boolean foundDisp = false;
		    // The loop stops early only through foundDisp, which only the update-by-association-id
		    // path sets; removals set foundSelected instead, so later components are still
		    // visited.
		    for (Iterator it = assocComponents.iterator(); (it.hasNext()) && (!foundDisp);) {
		      DispAssociatedComponent dispAssocComp = (DispAssociatedComponent)it.next();
		      if (dispAssocComp == null) {
		        return ErrorCode.errorCN;
		      }
		      // The selected quantity is reset to the component's current count before this item's
		      // action adjusts it.
		      dispAssocComp.setselectedQuantity(dispAssocComp.getcurrentCount());
		      // An update first finds the current selection, by association id among the selected
		      // children or else the component's current product; with none the component is
		      // skipped, otherwise one slot is freed for the replacement. Example: count 2 with
		      // maximum 2 drops to 1, so the quantity test below passes.
		      if (action == ItemActionTP.UP) {
		        String associationID = xmlItem.getassociationID();
		        if (associationID != null) {
		          for (Iterator itr_child = dispAssocComp.getSELECTED_CHILDS().iterator(); itr_child.hasNext();) {
		            DispAssociatedComponent selectedChild = (DispAssociatedComponent)itr_child.next();
		            if (selectedChild.getCURRENT_ASSOCIATION().getAPId().equals(associationID)) {
		              currentSelected = selectedChild.getCURRENT_ASSOCIATED();
		              foundDisp = true;
		              break;
		            }
		          }
		        } else {
		          currentSelected = dispAssocComp.getCurrent();
		        }
		        if (currentSelected == null) {
		          continue;
		        }
		        dispAssocComp.setselectedQuantity(dispAssocComp.getselectedQuantity() - 1);
		      }
		      // A removal unselects the matched product and resets the selection of the child or
		      // component; the quantity drops only when unselect succeeds, but the item counts as
		      // handled either way.
		      if (action == ItemActionTP.RM) {
		        String associationID = xmlItem.getassociationID();
		        ListHolder oDispErrors = new ListHolder();
		        ListHolder oSelectedOffers = new ListHolder();
		        ListHolder oSelectedProducts = new ListHolder();
		        if (associationID != null) {
		          for (Iterator itr_child = dispAssocComp.getSELECTED_CHILDS().iterator(); itr_child.hasNext();) {
		            DispAssociatedComponent selectedChild = (DispAssociatedComponent)itr_child.next();
		            if (selectedChild.getCURRENT_ASSOCIATION().getAPId().equals(associationID)) {
		              DispApProduct child = selectedChild.getCURRENT_ASSOCIATED();
		              retStatus = child.unselect();
		              selectedChild.setSelectedOptionsByObjects(null, -2147483647, new TypedList(DispSelectable.class), null, oDispErrors, oSelectedOffers, oSelectedProducts);
		              if (retStatus == ErrorCode.successCN) {
		                dispAssocComp.setselectedQuantity(dispAssocComp.getselectedQuantity() - 1);
		              }
		              foundSelected = true;
		              break;
		            }
		          }
		        } else {
		          ListSet currChilds = new ProtectableListSet(dispAssocComp.getChildsToCheckAndEdit());
		          if (!currChilds.isEmpty()) {
		            ListSet currAssociated = new ProtectableListSet(dispAssocComp.getAllCurrentProducts());
		            for (Iterator childIterator = currAssociated.iterator(); childIterator.hasNext();) {
		              DispApProduct child = (DispApProduct)childIterator.next();
		              // Without an association id the product is matched by APID or by component
		              // APID among the component's current products.
		              if ((child != null) && ((apidVal.equals(child.getAPId())) || (apidVal.equals(child.getComponentAPIdVal())))) {
		                retStatus = child.unselect();
		                dispAssocComp.setSelectedOptionsByObjects(null, -2147483647, new TypedList(DispSelectable.class), null, oDispErrors, oSelectedOffers, oSelectedProducts);
		                
		                if (retStatus == ErrorCode.successCN) {
		                  dispAssocComp.setselectedQuantity(dispAssocComp.getselectedQuantity() - 1);
		                }
		                foundSelected = true;
		                break;
		              }
		            }
		          }
		        }
		      }
		      // Adding or updating needs room under the maximum quantity; the product must be
		      // among the existing products of the negotiated customer for UE, or of the resolved
		      // customer otherwise, matched by APID or component APID.
		      if ((action != ItemActionTP.RM) && (isMaximuQuantityAvailable(dispAssocComp) == true)) {
		        UniqueList existingProds;
		        if (selectedOption == DynSelectedOptionTP.UE) {
		          existingProds = new UniqueList(dispAssocComp.getExistingProducts());
		        } else {
		          existingProds = new UniqueList(dispAssocComp.getExistingProductsOfOtherCustomer(customerId));
		        }
		        existingsNotFound = true;
		        for (Iterator existIterator = existingProds.iterator(); existIterator.hasNext();) {
		          DispApProduct apProduct = (DispApProduct)existIterator.next();
		          if ((apProduct.getAPIdVal().equals(apidVal)) || (apProduct.getComponentAPIdVal().equals(apidVal))) {
		            existingsNotFound = false;
		            break;
		          }
		        }
		        if (!existingsNotFound) {
		          // On update the old selection is unselected first; a failure skips this
		          // component and leaves it as it was.
		          if (action == ItemActionTP.UP) {
		            if (currentSelected == null) {
		              continue;
		            }
		            retStatus = currentSelected.unselect();
		            
		            if (retStatus != ErrorCode.successCN) {
		              continue;
		            }
		          }
		          newDispSelected = dispAssocComp.associateSingleProduct(assocItem, selectedOption, customerId, retStatusH);
		          retStatus = retStatusH.value;
		          // A failed association stops the whole call with errorCN.
		          if (retStatus != ErrorCode.successCN) {
		            return ErrorCode.errorCN;
		          }
		          if (newDispSelected != null)
		          {
		            // The new selection gets a temporary ID so later delete or update requests can
		            // find it, and the component's count goes up by one.
		            newDispSelected.setTemporeryID("temp_" + RTNTemporaryID.getNewID());
		            dispAssocComp.setselectedQuantity(dispAssocComp.getselectedQuantity() + 1);
		            foundSelected = true;
		          }
		          //populate Offer co extended prodcut actually PP name and ID
		          setAdditionalRefProductParams(i_origProduct, dispAssocComp);
		        }
		      }
		    }
		    if (foundSelected) {
		      return ErrorCode.successCN;
		    }
		    return ErrorCode.errorCN;
		  }
  /**
   * Resolves the APID to an item and reports whether it belongs to the negotiated order action's
   * customer: UE for the same customer, UO for another. The currently assigned item is tried first
   * with its own context, then the item in the negotiated order action, then the object's first
   * version, which must be in delivery mode; each failure pushes a message and throws a
   * DataStoreException.
   */
  public DynSelectedOptionTP.DynSelectedOption getSelectedOption(String apidVal, ApItemHolder assocItemHolder, StringHolder customerIdHolder) throws DataStoreException
  {
      String negotiateCustomer = null;
      OmOrderAction negotiateOA = null;
      ErrorCode retStatus = null;
      DynSelectedOptionTP.DynSelectedOption selectedOption = DynSelectedOptionTP.UE;
      String customerId = null;
      List<String> msgParams = null;
      negotiateOA = getActivity().getorderActionRef();
      if (negotiateOA != null)
          negotiateCustomer = negotiateOA.getcustomerId();
      else {
            IlMessage msg = new IlMessage(81);
            IlSession.getSession().getMESSAGE_STACK().push(msg);
            throw new DataStoreException(XmlMessageInfo.localize(msg));
      }
      ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus);   
      assocItemHolder.value  = ApController.getCurrentlyAssignedItem(apidVal, retStatusH); 
      retStatus = retStatusH.value;
      if (retStatus != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getMESSAGE_STACK().push(msg);
            throw new DataStoreException(XmlMessageInfo.localize(msg));
      }
      if (assocItemHolder.value != null){ 
          assocItemHolder.value.setOwnContext(true);
          customerId = ((ApItem)assocItemHolder.value.getMainItemVal()).getCustomerIdVal();
          // The owning customer is read from the item's main item; a null customer id there would
          // throw here.
          if (!customerId.equals(negotiateCustomer))
          {
              selectedOption = DynSelectedOptionTP.UO;
          }
      }
      else{
          assocItemHolder.value = ApController.getItemByOA(apidVal, negotiateOA, retStatusH); 
          retStatus = retStatusH.value;
          if (retStatus != ErrorCode.successCN) {
              IlMessage msg = new IlMessage(164);
              IlSession.getSession().getMESSAGE_STACK().push(msg);
              throw new DataStoreException(XmlMessageInfo.localize(msg));
          }  
          if (assocItemHolder.value != null){ 
              assocItemHolder.value.setOwnContext(false);
              customerId = ((ApItem)assocItemHolder.value.getMainItemVal()).getCustomerIdVal();
              if (!customerId.equals(negotiateCustomer))
              {
                  selectedOption = DynSelectedOptionTP.UO;
              }
          }
          else{
              // If the value is not valid, try to get it via obj
              ApObj obj = (ApObj)ApObj.getObjById(apidVal);
              if (obj == null ){
                  //this means that the product id is empty or wrong
                  msgParams = new ArrayList<String>();
                  msgParams.add(apidVal);
                  IlMessage msg = new IlMessage(162, msgParams);
                  IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                  throw new DataStoreException(XmlMessageInfo.localize(msg));

              }
              if (!obj.getFirstVersion().isInDeliveryMode()){
                //this should not refere to this version since it is not in delivery mode
                msgParams = new ArrayList<String>();
                msgParams.add(apidVal);
                IlMessage msg = new IlMessage(162, msgParams);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                throw new DataStoreException(XmlMessageInfo.localize(msg));
              }
              assocItemHolder.value = (ApItem)obj.getFirstVersion();
              if (assocItemHolder.value != null){ 
                  assocItemHolder.value.setOwnContext(false);
                  customerId = ((ApItem)assocItemHolder.value.getMainItemVal()).getCustomerIdVal();
                  if (!customerId.equals(negotiateCustomer))
                  {
                      selectedOption = DynSelectedOptionTP.UO;
                  }
              }
          }
      }
      
      // The customer id is null only when no item was found on the first two lookups and the first
      // version came back null.
      customerIdHolder.value = customerId;
      
      return selectedOption;
  }
  /**
   * Resolves the referenced APID in order of precedence: the APID itself, else the product of the
   * given service id, else the product of the given order action; values the filter treats as
   * unknown count as missing, and each failure throws a DataStoreException after pushing a
   * message.
   */
  public static String getReferencedApid(ProductRef xmlItem,XmlElement i_origProduct
          ) throws DataStoreException, IllegalValueException
  {
      String apidVal = null;
      apidVal = Filter.filterUnknown(xmlItem.getAPID());
      if (apidVal == null)
      {
          IlMessage msg = null;
          String serviceId = Filter.filterUnknown(xmlItem.getserviceID());
          if(serviceId != null)
          {
              apidVal = OpiProductUtil.getAPIdByServiceId(serviceId);
              if (apidVal == null){
                msg = new IlMessage(174, serviceId);
                IlSession.getSession().getMessageStack().push(msg);
                throw new DataStoreException(XmlMessageInfo.localize(msg));
              }
          }
          else{
              
              String orderActionId =  Filter.filterUnknown(xmlItem.getorderActionID());
              if(orderActionId == null)
            {
                // no one of the APId,serviceId or orderActionId is found
                msg = new IlMessage(3056,i_origProduct.getName());
                IlSession.getSession().getMessageStack().push(msg);
                throw new DataStoreException(XmlMessageInfo.localize(msg));
            }
            OmOrderActionHolder h = new OmOrderActionHolder();
            OmOrderAction.getOrderActionByUnitId(orderActionId, false, h);
            if ( h.value == null )
            {//incorrect or nonexisting order action id
                  msg = new IlMessage(175,orderActionId);
                  IlSession.getSession().getMessageStack().push(msg);
                  throw new DataStoreException(XmlMessageInfo.localize(msg));
            }
            // The APID is taken from the item the order action relates to.
            apidVal = h.value.getAPITEM_RELVal().getAPId();

          }
      }
      
      return apidVal;
  }
  /**
   * @return true if the maximum quantity count of the component is not reached yet
   * false otherwise
   */
  public boolean isMaximuQuantityAvailable(DispAssociatedComponent i_dispAssocComp)
  {
      // Room exists only while the selected quantity is strictly below the maximum: 2 of 3 leaves
      // room, 3 of 3 does not.
      int selectedQuantity = i_dispAssocComp.getselectedQuantity();
      int maximumQuantity = i_dispAssocComp.getmaximumQuantity();
      
      if(selectedQuantity < maximumQuantity)
          return true;
      else
          return false;
  }
  
  /**
   * Empty hook called after an existing product is associated from an XML reference; subclasses
   * can copy more data from the original element onto the component.
   */
  public void setAdditionalRefProductParams(final XmlElement i_origProduct,DispAssociatedComponent i_dispAssoComp){
	  
  }
  /**
   * set an error code  so that, when this method is called the code should return this value
  @param newval the error code
   */
  public void setRetStatusForRendezvou(ErrorCode newval)
    {
        try
        {
            // The rendezvous status and item are stored for later use; handleCustomizedData reads
            // the item to decide whether to create constraints.
            setm_retStatusForRendezvou(newval);
        }
        catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009,
                    (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
  public void setApItemForRendezvou(ApItem newval)
    {
        try
        {
            setm_apItemForRendezvou(newval);
        }
        catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009,
                    (Throwable)e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }

  /**creates the rendezvous constraints, if needed, for the negotiated product
   */
  protected ErrorCode handleCustomizedData(ActivityCompletionStatusHolder oStatus)
  {
      try
      {
          ActivityNameForConstraintsTP.ActivityNameForConstraints activityName;
          activityName = ActivityNameForConstraintsTP.EP;
          // m_isScheduleChecked is set to true only in checkEntityData's confirmation path, so
          // constraints are created only after such a confirmation round.
          if ((getm_apItemForRendezvou() != null) && (getDependenciesManager().getActivity().getIsConfirmedVal()) && (getm_isScheduleChecked()))  
          {
              //call for rendezvous
              if (ApManager.createConstraints(getPRODUCT(), getm_apItemForRendezvou(), (String)null, activityName) != ErrorCode.successCN) 
              {
                  IlMessage msg = new IlMessage(559);
                  IlSession.getSession().getMessageStack().push(msg);
                  oStatus.value = Base.completionStatusFailureCN;
                  return ErrorCode.errorCN;
              }
          }
          
          oStatus.value = Base.completionStatusSuccessCN;
          return ErrorCode.successCN;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009,
          (Throwable)e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
     
      return ErrorCode.errorCN;
  }
  /**disconnect the the selected product, from the current selection,
   * and check if the required set are selected  or not, so that the user
   * will insert again, if the disconnections was caused by an error
   */
  public ErrorCode disconnectAssociation(DispAssociatedComponent iDisp, DispApProduct iChild)
  {
     try
     {
         ErrorCode retStatus = null;
         retStatus = iChild.unselect();
         if (retStatus != ErrorCode.successCN)
             return retStatus;         
         return iDisp.requiredNotSelected();
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage(3009,
         e, true);
       IlSession.getSession().getMessageStack().push(msg);
     }

      return ErrorCode.errorCN;
 }
  /** customized code for xml message handling to parse maually the service in the xml message
   * and to create/associate the relations in a generic way */
  public boolean parseAndAssociateFromXMLAndCheckIfContinue(ErrorCodeHolder oStatus)
  {
      // Default lets doIcsBatch carry on with the components.
      return true;
  }
  /**marks the activity as failed*/
  public ErrorCode doReassignActivity(ActivityCompletionStatusHolder oStatus)
  {
     try
     {
         oStatus.value = Base.completionStatusFailureCN;
         return ErrorCode.errorCN;
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage(3009,
         e, true);
       IlSession.getSession().getMessageStack().push(msg);
     }

      return ErrorCode.errorCN;
 }
      
  /**
   * Selects existing and/or new products on the component found by product id and catalog relation
   * id, giving each selection temporary IDs so later delete or update calls can find it; successCN
   * once the selection is applied, errorCN when no component matches or requested existing
   * products are not found.
   */
  public ErrorCode createReferenceRelation(ProductDependenciesParameters iParams){
  //find the current disp associated component
      DispAssociatedComponent currentDisp = null;
    boolean isCreateNew = false;
    boolean isCreateExisting = false;
    
    List<DispApProduct> selectedExistingProducts = new ArrayList<DispApProduct>();
    List<DispOfferProduct> selectedNewProducts = new ArrayList<DispOfferProduct>();
    List<DispSelectable> selectedProducts = new ArrayList<DispSelectable>();
    ListHolder oDispErrors = new ListHolder();
    ListHolder oSelectedOffers = new ListHolder();
    ListHolder oSelectedProducts = new ListHolder();
    
     isCreateNew = iParams.getNewProducts()!= null && !iParams.getNewProducts().isEmpty();
     isCreateExisting = iParams.getExistingProducts()!=null && !iParams.getExistingProducts().isEmpty();
     DynSelectedOptionTP.DynSelectedOption selectedOption = DynSelectedOptionTP.PN;
     String anotherCustId = null;
     String currentCustId = null;
     currentDisp = findCurrentDisp(iParams);

     if(currentDisp == null){
         
         return ErrorCode.errorCN;
     }
     currentCustId = currentDisp.getCustomerId();
     
    if(isCreateExisting){
        selectedExistingProducts = findExistingProds(currentDisp,iParams.getExistingProducts());
        if (selectedExistingProducts.isEmpty())
            return ErrorCode.errorCN;
        // With existing products the option becomes UE; when only new products are given it stays
        // PN.
        selectedOption =DynSelectedOptionTP.UE;
        for (DispApProduct selectedChild : selectedExistingProducts)
        {
            selectedChild.setTemporeryID(tempPrefix + RTNTemporaryID.getNewID());
        }
        selectedProducts.addAll(selectedExistingProducts);
        // The other customer is taken from the first found existing product. With existing IDs
        // given but none found, the call has already returned errorCN.
        anotherCustId = selectedExistingProducts.get(0).getotherCustomerId();
    }
    
        if(isCreateNew){
            selectedNewProducts = iParams.getNewProducts();
            for (DispOfferProduct selectedChild : selectedNewProducts)
            {
                for (ProvideNewProduct provideNewProd : selectedChild.getProvideNewProducts())
                {
                    // Each new product gets one temporary ID per connect relation ID, appended to
                    // its current list, or a single ID in a fresh list when it has none. Example:
                    // two connect relation IDs add two IDs.
                    if(provideNewProd.getConnectRelationIDs().size()>0){
                        for (String contRel : provideNewProd.getConnectRelationIDs())
                        {
                            if(provideNewProd.getTemporeryIDs() == null)
                                provideNewProd.setTemporeryIDs(new ArrayList<String>());
                            provideNewProd.getTemporeryIDs().add(tempPrefix + RTNTemporaryID.getNewID());
                        }
                    }else{
                        provideNewProd.setTemporeryIDs(new ArrayList<String>());
                        provideNewProd.getTemporeryIDs().add(tempPrefix + RTNTemporaryID.getNewID());
                    }
                    
                }
            }
            selectedProducts.addAll(selectedNewProducts);
        }
    
        
        // A customer equal to the component's own is cleared, so the selection is not marked as
        // belonging to another customer.
        if(anotherCustId != null && currentCustId.equals(anotherCustId))
            anotherCustId = null;
        
    // The whole set of chosen products is applied in one call, with their count as the quantity;
    // what the call writes into the holders is not examined.
    currentDisp.setSelectedOptionsByObjects(selectedOption, selectedProducts.size(), selectedProducts, anotherCustId,
                             oDispErrors, oSelectedOffers, oSelectedProducts);

    return ErrorCode.successCN;
  }

  /**
   * Finds the cached existing products whose component APId matches the requested ids, searching
   * the component's own customer first and, while nothing has been found, the cache of the
   * customer owning the product.
   */
  public List<DispApProduct> findExistingProds(DispAssociatedComponent dispComp,List<String> iProdIds){
      
      // Cached results are keyed by customer id; this list is read for the component's own
      // customer.
      List<DispApProduct> existingProdsForCurrentCust = (List) dispComp.getcachedResults().get(dispComp.getCustomerId());
      List<DispApProduct> foundProds = new ArrayList<DispApProduct>();
      List<DispApProduct> existingProdsForOtherCust = new ArrayList<DispApProduct>();
      ErrorCodeHolder oStatus = new ErrorCodeHolder();
      for (String prd : iProdIds)
      {
          for (DispApProduct existingProd : existingProdsForCurrentCust)
          {
              if(existingProd.getComponentAPIdVal().equals(prd))
                  foundProds.add(existingProd);
          }
          // The found list gathers hits across all ids, so the customer lookup runs only while no
          // id has matched yet; the item is read at the maximum time including proposals.
          if(foundProds == null || foundProds.isEmpty()){
               Date maxDate = DateTime.getMaxTime();
              ApItem apItem = ApController.getItemByDateWithProposals(prd, maxDate, oStatus);
              ApItem mainItem = apItem.getMainItem();
              String custId = mainItem.getCustomerIdVal();
              existingProdsForOtherCust = (List) dispComp.getcachedResults().get(custId);
          }
          // The other-customer list from the last lookup is searched for this id, and is empty if
          // no lookup has run.
          for (DispApProduct existingForOtherProd : existingProdsForOtherCust)
          {
              if(existingForOtherProd.getComponentAPIdVal().equals(prd))
                  foundProds.add(existingForOtherProd);
          }
      }
      
      return foundProds;
  }
  
  /**
   * Removes one selection given its association ID: an ID with the temporary prefix is searched
   * among new and existing selections not yet saved, any other among stored associations, whose
   * provide-type order actions are recorded for cancellation. The component's selection is then
   * reset; errorCN when nothing matches.
   */
  public ErrorCode deleteReferenceRelation(ProductDependenciesParameters iParams){
      ErrorCodeHolder oStatus = new ErrorCodeHolder();
      if(iParams == null)
          return ErrorCode.errorCN;
      String associationID = iParams.getAssociationId();
      boolean isCurrentAssociation = true;
    ListHolder oDispErrors = new ListHolder();
    ListHolder oSelectedOffers = new ListHolder();
    ListHolder oSelectedProducts = new ListHolder();
    
      ListSet dispComps = getAssociatedComponents(oStatus);
      DispSelectable removedChild = null;
      DispAssociatedComponent parentDisp = null;
      boolean foundDisp = false;
        if (associationID.startsWith(tempPrefix))
         {
        isCurrentAssociation = false;
        }
    Iterator itr = dispComps.iterator();
    while (itr.hasNext() && !foundDisp) {
      DispAssociatedComponent dispComp = (DispAssociatedComponent) itr.next();
      for (Iterator itr_child = dispComp.getSELECTED_CHILDS().iterator(); itr_child.hasNext()
          && !foundDisp;) {
        DispAssociatedComponent selectedChild = (DispAssociatedComponent) itr_child.next();
        if (isCurrentAssociation && selectedChild.getCURRENT_ASSOCIATION().getAPId().equals(associationID)) {
          removedChild = selectedChild.getCURRENT_ASSOCIATED();
          //collect the products (APItems of orders to be cancelled)
              ApItem associatedItem = ((DispApProduct)removedChild).getASSOCIATED_ITEM();
              // Only provide-type order actions are kept, and the item is recorded in
              // deletedSubordinates only when at least one remains.
              Set<OmOrderAction> cancelOAs = selectedChild.retrieveOAForCancel(associatedItem);
              if(cancelOAs != null){
                  Iterator iter = cancelOAs.iterator();
                  while(iter.hasNext()){
                      OmOrderAction oa = (OmOrderAction) iter.next();
                      //if OA is not a provide order - remove from set
                      if (!OaNameGroup.getInstance().isProvideOA(oa.getorderTypeName())) {
                          iter.remove();
                      }
                  }
                  if(!cancelOAs.isEmpty())
                      getDeletedSubordinates().put(associatedItem, cancelOAs);
              }
          foundDisp = true;
        }
        // A UE child matches when its selected existing product carries this temporary ID; a PN
        // child matches when one of its new products does.
        if(selectedChild.getselectedOption() == DynSelectedOptionTP.UE &&
                selectedChild.getSELECTED_EXIST_PRODUCT().getTemporeryID().equals(associationID)) {
            removedChild = selectedChild.getSELECTED_EXIST_PRODUCT();
            foundDisp = true;
          }
          if(selectedChild.getselectedOption() == DynSelectedOptionTP.PN &&
                findNewChild(selectedChild.getSELECTED_NEW_PRODUCT(), associationID)) {
              removedChild = selectedChild.getSELECTED_NEW_PRODUCT();
              foundDisp = true;
          }
      }
      if (foundDisp){
          parentDisp = dispComp;
          break;
      }
    }
      
      if(parentDisp == null)
          return ErrorCode.errorCN;
      // For a replace, the removed selection's parent product and catalog relation are written
      // into the parameters so the following createReferenceRelation finds the same component.
      if(iParams.getServiceName() == ProductDependenciesParameters.ProductDependenciesOperationName.replaceReferenceRelationCN)
      {
        iParams.setProductId(parentDisp.getPARENT_COMPONENTVal().getAPId());
        iParams.setCatalogRelationId(parentDisp.getCATALOG_RELATIONVal().getRelationIdVal());
      }
      removedChild.unselect();

    parentDisp.setSelectedOptionsByObjects(null, -2147483647, new TypedList(DispSelectable.class), null,
                             oDispErrors, oSelectedOffers, oSelectedProducts);

      
      return ErrorCode.successCN;
      
  }
  
  /**
   * True when any new product of the offer holds the temporary association ID among its temporary
   * IDs.
   */
  private boolean findNewChild(DispOfferProduct dispOffer, String tmpAssId){
      List<ProvideNewProduct> newProducts = dispOffer.getProvideNewProducts();
      for (ProvideNewProduct newProduct : newProducts)
      {
          List<String> tmpIds = newProduct.getTemporeryIDs();
          for (String tmpId : tmpIds)
          {
              if(tmpId.equals(tmpAssId))
                  return true;
          }
      }
      
      return false;
  }
  
  /**
   * Delete runs first and fills the parameters that create needs; an error from delete stops
   * before anything is created.
   */
  public ErrorCode replaceReferenceRelation(ProductDependenciesParameters iParams){
      //call deleteReference and then createReference
      ErrorCode status = deleteReferenceRelation(iParams);
      if(status == ErrorCode.errorCN)
          return status;
      status = createReferenceRelation(iParams);
      return status;
  }
  
  /**
   * Runs the requested operation and then recomputes proposed service required dates as it needs:
   * after create for the created products, after delete for the activity's order action, after
   * replace both; updates compute nothing. Only the operation's status is returned, and the dates
   * are computed even when it failed.
   */
  public ErrorCode executeAction(ProductDependenciesParameters params){
	    
	    ErrorCode status = ErrorCode.successCN;
	    
	    switch (params.getServiceName()) {
	    case createReferenceRelationCN:{
	    	status = createReferenceRelation(params);
	      	calculateSRDForCreate(params);
	    	break;
	    }
	    
	    case deleteReferenceRelationCN:{
	      
	      status = deleteReferenceRelation(params);
	      getDependenciesManager().calculateProposedSRD(getActivity().getOrderAction());
	      break;
	    }
	    
	   
	    case replaceReferenceRelationCN:{

	       
	        status = replaceReferenceRelation(params);
	        getDependenciesManager().calculateProposedSRD(getActivity().getOrderAction());
	        calculateSRDForCreate(params);
	        
	      break;
	    }

	    case updateNewAddedProductsCN: {
	    	status = updateNewAddedProducts(params);
	    	break;
	    }
	    
	    default:
	      break;
	    }
		return status;
	    
	  }
  
  
  /**
   * A temporary association ID points to a new offer not yet created, so products are added to its
   * display object; any other ID is read as a stored item whose offer gets real products.
   */
  public ErrorCode updateNewAddedProducts(ProductDependenciesParameters iParams) {
      String associationID = iParams.getAssociationId();
    
      if (associationID.startsWith(tempPrefix)) {
          return handleAddProductToDispOffer(iParams);
      } else {
          return handleAddProductToApOffer(iParams);

      }
  }
  
  /**
   * Creates the requested products under the offer of the stored item named by the association ID
   * and links each to it by its root relation, after checking that the totals fit the relation
   * limits; only the first entry of the new products is used.
   */
  protected ErrorCode handleAddProductToApOffer(ProductDependenciesParameters iParams){
      String associationID = iParams.getAssociationId();
      ErrorCodeHolder oErr = new ErrorCodeHolder();
      ApItem apItem = ApController.getItemByDate(associationID, DateTime.getMaxTime(), oErr);
      if(oErr.value == ErrorCode.successCN && apItem!=null){
          ApOffer apOffer = apItem.getOffer();
          DispOfferProduct offerWithAddedProducts = iParams.getNewProducts().get(0);
          if(!validateProductQuantities(apOffer, offerWithAddedProducts)){
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000397));
              return ErrorCode.errorCN;
          }
          
          ApProductBldr apBuilder = null;
          ApProductBldrHolder apBuilderH = null;
          OmOrderAction orderAction = getPRODUCT().getOrderAction();
            ApCustomerProxy customerProxy = getPRODUCT().getCustomerProxy();
            // The order action type comes from the first version's order action, and stays null
            // when that version has none.
            ActionTypeTP.ActionType oaType = null;
            ApVersion tempVersion = getPRODUCT().getFirstVersion();
            if(tempVersion == null)
            {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                return ErrorCode.errorCN;
            }
            OmOrderAction firstOrderAction = tempVersion.getOrderAction();
            if(firstOrderAction != null)
                oaType = firstOrderAction.getOrderTypeNameVal();
            
            ListSet allMainItems = new ProtectableListSet(new TypedListSet(ApItem.class), true);
            // i is kept across relations, so after each creation only the items newly appended to
            // allMainItems are linked. Example: a first product giving 2 items links indices 0 and
            // 1, and a second giving 1 item links only index 2 with its own relation.
            int i = 0;
            List<ProvideNewProduct> newProds = offerWithAddedProducts.getProvideNewProducts();
            for (ProvideNewProduct provideNewProduct : newProds){
                Relation relation = provideNewProduct.getRootRelation();
                  apBuilderH = new ApProductBldrHolder(apBuilder);
                  if(ApManager.prepareAPBuilder(orderAction, oaType, 
                            provideNewProduct.getProductDefinition(), true, apBuilderH) == ErrorCode.successCN)
                  {
                      apBuilder = apBuilderH.value;
                        // The builder creates only the product itself, no sub tree, with the
                        // relation, customer proxy and requested quantity.
                        apBuilder.setCreateSubTreeVal(false);
                        apBuilder.setRootRelationVal(relation);
                        apBuilder.setCustomerProxyVal(customerProxy);
                        apBuilder.setQuantityVal(provideNewProduct.getProductQuantity());
                        allMainItems.addAll(ApManager.createProduct(apBuilder, false, oErr));
                        for(;i < allMainItems.size();i++){
	                            ApItem mainItem = (ApItem)allMainItems.get(i);
                                apOffer.addProduct(mainItem, relation);
	                       }
                  }else{
                      IlSession.getSession().getMessageStack().push(new IlMessage(381));
                      return ErrorCode.errorCN;
                  }
            }
          
      }else{
          IlSession.getSession().getMessageStack().push(new IlMessage(1000221, associationID));
          return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
  }
  
  /**
   * Finds the PN selection whose new products carry the temporary association ID and, if the
   * quantities fit, adds the requested new products to it; errorCN with a message when nothing
   * matches or a limit would be broken.
   */
  protected ErrorCode handleAddProductToDispOffer(ProductDependenciesParameters iParams){
      
      String associationID = iParams.getAssociationId();
      ErrorCodeHolder oStatus = new ErrorCodeHolder();
      ListSet dispComps = getAssociatedComponents(oStatus);
      
      DispOfferProduct offerToUpdate = null;
      
    boolean foundDispOffer = false;
      Iterator itr = dispComps.iterator();
      while (itr.hasNext() && !foundDispOffer) {
          DispAssociatedComponent dispComp = (DispAssociatedComponent) itr.next();
          // The inner break leaves only the child loop; the outer loop ends through
          // foundDispOffer.
          for (Iterator itr_child = dispComp.getSELECTED_CHILDS().iterator(); itr_child.hasNext();) {
              DispAssociatedComponent selectedChild = (DispAssociatedComponent) itr_child.next();
              if(selectedChild.getselectedOption() == DynSelectedOptionTP.PN &&
                      findNewChild(selectedChild.getSELECTED_NEW_PRODUCT(), associationID)) {
                  offerToUpdate = selectedChild.getSELECTED_NEW_PRODUCT();
                  foundDispOffer = true;
                  break;
              }
              
          }
      }
      if(offerToUpdate == null){
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000221, associationID));
          return ErrorCode.errorCN;
      }
      if(validateProductQuantities(offerToUpdate, iParams.getNewProducts().get(0)))
          offerToUpdate.addAllNewProducts(iParams.getNewProducts().get(0).getProvideNewProducts());
      else{
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000397));
          return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
      
  }
  
  /**
   * Sums quantities per ProvideNewProduct over the current and requested products and checks each
   * total against its root relation's minimum and maximum. Example: 2 present plus 2 requested of
   * one product with maximum 3 gives 4 and fails; totals merge only when the map treats both
   * objects as the same key.
   */
  private boolean validateProductQuantities(DispOfferProduct offerToUpdate, DispOfferProduct offerWithAddedProducts){
      boolean isValidQty = true;
      Map<ProvideNewProduct, Integer> productQtyMap = new HashMap<ProvideNewProduct, Integer>();
      int productQty;
      
      for (ProvideNewProduct existingProduct : offerToUpdate.getProvideNewProducts()) {
          productQty = existingProduct.getProductQuantity();
          if(productQtyMap.containsKey(existingProduct)) //in case if the products were already assigned
              productQty += productQtyMap.get(existingProduct);
          productQtyMap.put(existingProduct, productQty);
      }
      
      for (ProvideNewProduct addedProduct : offerWithAddedProducts.getProvideNewProducts()) {
          productQty = addedProduct.getProductQuantity();
          if(productQtyMap.containsKey(addedProduct))
              productQty += productQtyMap.get(addedProduct);
          productQtyMap.put(addedProduct, productQty);
      }
      
      for (Map.Entry<ProvideNewProduct, Integer> productQtyPairs : productQtyMap.entrySet()) {
          ProvideNewProduct provideNewProduct = productQtyPairs.getKey();
          productQty = productQtyPairs.getValue();
          if(productQty > provideNewProduct.getRootRelation().getMaximumQuantityVal() ||
                  productQty < provideNewProduct.getRootRelation().getMinimumQuantityVal()){
              isValidQty = false;
              break;
          }
      }
      
      return isValidQty;
  }

  /**
   * Counts the offer's current products per root relation, one each, adds the requested quantities
   * per root relation and checks every total against that relation's limits. Example: 2 products
   * under a relation with maximum 3 plus 2 requested gives 4 and fails; a relation with minimum 2
   * and only 1 product fails even with nothing added.
   */
  private boolean validateProductQuantities(ApOffer apOffer, DispOfferProduct offerWithAddedProducts){
      boolean isValidQty = true;
      ProductOfferDefinition pcOffer = (ProductOfferDefinition)apOffer.getCATALOG_ITEM();
      // The offer's products are read under a temporary context user with the default context set,
      // and the user is reset straight after the read.
      ApContext.setUser("getAllProducts");
      apOffer.setDefaultContext();
      List<ApItem> products = apOffer.getProducts();
      ApContext.resetUser();
      Map<Relation, Integer> productQtyMap = new HashMap<Relation, Integer>();
      int assignedQty;
      int productQty;
   // get the relations to check the quantity
      for (ApItem apItem : products) {
          assignedQty = 1;
          Relation rootRel = apItem.getRootRelationVal();
          if(productQtyMap.containsKey(rootRel)){ //in case if the products were already assigned
              assignedQty += productQtyMap.get(rootRel);
          }
          productQtyMap.put(rootRel, assignedQty);
      }
      
      
      for (ProvideNewProduct addedProduct : offerWithAddedProducts.getProvideNewProducts()) {
          productQty = addedProduct.getProductQuantity();
          if(productQtyMap.containsKey(addedProduct.getRootRelation())){
              productQty += productQtyMap.get(addedProduct.getRootRelation());
          }
          productQtyMap.put(addedProduct.getRootRelation(), productQty);
      }
      
      for (Map.Entry<Relation, Integer> productQtyPairs : productQtyMap.entrySet()) {
          Relation rootRelation = productQtyPairs.getKey();
          productQty = productQtyPairs.getValue();
          if(productQty > rootRelation.getMaximumQuantityVal() ||
                  productQty < rootRelation.getMinimumQuantityVal()){
              isValidQty = false;
              break;
          }
      }
      
      return isValidQty;
  }
  
  /**
   * Returns the first component whose parent component APId equals the requested product id and
   * whose catalog relation id equals the requested relation id; null when none does.
   */
  private DispAssociatedComponent findCurrentDisp(ProductDependenciesParameters iParams){
      
      ErrorCodeHolder oStatus = new ErrorCodeHolder();
      ListSet dispComps = getAssociatedComponents(oStatus);

      Iterator itr = dispComps.iterator();
      while(itr.hasNext()){
          DispAssociatedComponent dispComp = (DispAssociatedComponent) itr.next();
          if (iParams.getProductId().equals(dispComp.getPARENT_COMPONENT().getAPId()) &&
                  iParams.getCatalogRelationId().equals(dispComp.getCATALOG_RELATIONVal().getRelationIdVal())){
              return dispComp;
          }
      }
      
      return null;
  }
  
  public void calculateSRDForCreate(ProductDependenciesParameters params){
	  // For new products, each offer adds one PR parameter with 0 per distinct product, skipping a
	  // product whose definition CID is already in cids and otherwise listing the CID of its root
	  // relation's child; the parameter list is shared across offers, so each call sees the
	  // parameters of all offers handled so far.
	  if( params.getNewProducts() !=null && !params.getNewProducts().isEmpty() ){
		  List<DependenciesManager.NewOAParameters> lOAParams = new ArrayList<DependenciesManager.NewOAParameters>();
		  for(DispOfferProduct dispOffer : params.getNewProducts()){
			  //collect distinct list of products
			  List<String> cids = new ArrayList<String>();
			  for(ProvideNewProduct prod :dispOffer.getProvideNewProducts()){
				  if(cids.isEmpty() ||!cids.contains(prod.getProductDefinition().getCIdVal())){ //validate for uniqueness of products
					  Relation rootrelation = Relation.getRelationByKey(prod.getRootRelationID());
					  cids.add(rootrelation.getCHILDVal().getCIdVal());
					  
					  lOAParams.add(getDependenciesManager().createNewOAParameters(rootrelation.getCHILDVal().getCIdVal(), ActionTypeTP.PR, 0));
				  }else{
					  continue;
				  }
			  }
			  getDependenciesManager().calculateProposedSRDsByAction(getActivity().getOrderAction(), lOAParams, null);
		  }

	  }else{
		  // For existing products, the order unit ids of those whose main item is in OR state are
		  // passed for the calculation instead of new-order parameters.
		  List<DispApProduct> existingProducts = new  ArrayList<DispApProduct>();
		  DispAssociatedComponent currentDisp = findCurrentDisp(params);
		  existingProducts = findExistingProds(currentDisp,params.getExistingProducts());
		  List<String> OAIds = new ArrayList<String>();
		  for (DispApProduct prod : existingProducts) {
			  ApItem mainItem = prod.getPRODUCT();
			  if (mainItem.getVersionStateVal() == APStateTP.OR) {
				  OAIds.add(mainItem.getOrderActionVal().getOrderUnitIdVal());
			  }
		  }
		  
		  getDependenciesManager().calculateProposedSRDsByAction(getActivity().getOrderAction(), null, OAIds);
	  }
  }
  
//<editor-fold desc="Generated_Attributes">
  public abstract ListSet getm_refItems();
  public abstract void setm_refItems(ListSet val);
  public abstract boolean getm_isICSMode();
  public abstract void setm_isICSMode(boolean val);
  /**
   * Rendezvous status and item set through setRetStatusForRendezvou and setApItemForRendezvou;
   * onCreate starts both as null.
   */
  protected abstract ErrorCode getm_retStatusForRendezvou();
  protected abstract void setm_retStatusForRendezvou(ErrorCode val);
  protected abstract ApItem getm_apItemForRendezvou();
  protected abstract void setm_apItemForRendezvou(ApItem val);
  public abstract String getm_nameForMesage();
  public abstract void setm_nameForMesage(String val);
  public static final Attribute _m_refItems = Utils.requireAttribute(AssociatedProductsService.class, "m_refItems");
  public static final Attribute _m_isICSMode = Utils.requireAttribute(AssociatedProductsService.class, "m_isICSMode");
  public static final Attribute _m_retStatusForRendezvou = Utils.requireAttribute(AssociatedProductsService.class, "m_retStatusForRendezvou");
  public static final Attribute _m_apItemForRendezvou = Utils.requireAttribute(AssociatedProductsService.class, "m_apItemForRendezvou");
  public static final Attribute _m_nameForMesage = Utils.requireAttribute(AssociatedProductsService.class, "m_nameForMesage");
  public static final String atch$m_refItems$ElementType = "mellano.oms.apcore.ApItem";
//</editor-fold>
}
