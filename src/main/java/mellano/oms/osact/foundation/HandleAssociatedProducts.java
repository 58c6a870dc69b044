package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.List;

/**
 * Abstract activity whose persisted attributes are exposed through abstract get/set/add accessors.
 * Almost every operation delegates to the associated-products service reached through
 * getDependenciesManager(), so behavior changes belong there rather than here. The exceptions are
 * onCreate, the flag wrappers, the hooks with fixed results, getReferencedApid and run.
 */
public abstract class HandleAssociatedProducts extends ProductDependenciesActivity implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate
{
	
  private static Log _log = LogManagerFactory.get().find(HandleAssociatedProducts.class);
  public static final String atch$HandleAssociatedProducts$NoTransaction = "yes";
  public static final String atch$HandleAssociatedProducts$Propagate = "NoTransaction";
  /**
   * find and create below take their key in the attribute named here.
   */
  public static final String atch$HandleAssociatedProducts$PrimaryKey = "ObjName";
  public static IlEntity find(String pk)
  {
    // The result is cast to IlEntity. The lookup is keyed by this class, not by the concrete
    // subclass.
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(HandleAssociatedProducts.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(HandleAssociatedProducts.class, pk);
  }
  @Override
  public void onCreate()
  {
	// Defaults are applied after super.onCreate. A new instance starts with add-product shown, the
	// schedule and rules checks not yet done, and optional creation not forced. doAddProduct is
	// not set here.
	super.onCreate();
    setdoShowAddProduct(true);
    setm_isScheduleChecked(false);
    setm_isRulesChecked(false);
    setforceCreateOptional(false);
  }

	protected abstract ListSet getASSOCIATED_COMPONENTs();
	protected abstract void setASSOCIATED_COMPONENTs(ListSet ASSOCIATED_COMPONENTs);
    /**
     * The element type is given as a fully qualified class name. It must stay in step with the
     * parameter type of addASSOCIATED_COMPONENTs below.
     */
    public static final String atch$ASSOCIATED_COMPONENTs$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
	protected abstract boolean addASSOCIATED_COMPONENTs(mellano.oms.osact.foundation.DispAssociatedComponent addVal);

	protected abstract ApItem getPRODUCT();
	protected abstract void setPRODUCT(ApItem PRODUCT);
	
	protected abstract ListSet getOFFERs();
	protected abstract void setOFFERs(ListSet OFFERs);
    /**
     * This must name the same class as the parameter of addOFFERs.
     */
    public static final String atch$OFFERs$ElementType = "mellano.oms.apbiz.ApOffer";
	protected abstract boolean addOFFERs(mellano.oms.apbiz.ApOffer addVal);

	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType (DynServiceTypeTP.DynServiceType serviceType);
	
	public abstract boolean getdoShowAddProduct();
	public abstract void setdoShowAddProduct (boolean doShowAddProduct);

	public abstract boolean getdoAddProduct();
	public abstract void setdoAddProduct (boolean doAddProduct);

	public abstract String getproductName();
	public abstract void setproductName (String productName);

	public abstract String getserviceId();
	public abstract void setserviceId (String serviceId);

	public abstract boolean getm_isScheduleChecked();
	public abstract void setm_isScheduleChecked (boolean m_isScheduleChecked);

	public abstract boolean getm_isRulesChecked();
	public abstract void setm_isRulesChecked (boolean m_isRulesChecked);

	public abstract boolean getm_isRestoreVisible();
	public abstract void setm_isRestoreVisible (boolean m_isRestoreVisible);


	/** Items to be removed.
	 */
	public abstract List getm_removedFromItems();
	public abstract void setm_removedFromItems(List m_removedFromItems);
    /**
     * This must name the same class as the parameter of addm_removedFromItems. The m_addToItems
     * and m_usedProducts lists below follow the same rule.
     */
    public static final String atch$m_removedFromItems$ElementType = "mellano.oms.apcore.ApItem";
	public abstract boolean addm_removedFromItems(mellano.oms.apcore.ApItem addVal);
	/** Items to be added.
	 */
	public abstract List getm_addToItems();
	public abstract void setm_addToItems(List m_addToItems);
    public static final String atch$m_addToItems$ElementType = "mellano.oms.apcore.ApItem";
	public abstract boolean addm_addToItems(mellano.oms.apcore.ApItem addVal);
	/** Products already in use.
	 */
	public abstract ListSet getm_usedProducts();
	public abstract void setm_usedProducts(ListSet m_usedProducts);
    public static final String atch$m_usedProducts$ElementType = "mellano.oms.apcore.ApItem";
	public abstract boolean addm_usedProducts(mellano.oms.apcore.ApItem addVal);
	protected void addAllm_usedProducts(ListSet val){
		// The stored set is never changed in place. A new ProtectableListSet is built from the
		// current contents plus iProds and written back through the setter, so the change always
		// passes through setm_usedProducts.
		ListSet newSet=new ProtectableListSet(this.getm_usedProducts());
    	newSet.addAll(val);
    	this.setm_usedProducts(newSet);
    }
	public abstract List getm_requiredConstraints();
	public abstract void setm_requiredConstraints(List m_requiredConstraints);
    /**
     * The required constraints are held as plain strings, matching addm_requiredConstraints.
     */
    public static final String atch$m_requiredConstraints$ElementType = "java.lang.String";
	public abstract boolean addm_requiredConstraints(java.lang.String addVal);
	/**
	 * Each Attribute is looked up by its string name when the class loads. The string must match
	 * the accessor suffix exactly, for example "m_oaType" for getm_oaType, and the compiler does
	 * not check it.
	 */
	public static final Attribute _ASSOCIATED_COMPONENTs = Utils.requireAttribute(HandleAssociatedProducts.class, "ASSOCIATED_COMPONENTs");
	public static final Attribute _PRODUCT = Utils.requireAttribute(HandleAssociatedProducts.class, "PRODUCT");	
	public static final Attribute _OFFERs = Utils.requireAttribute(HandleAssociatedProducts.class, "OFFERs");
	public static final Attribute _serviceType = Utils.requireAttribute(HandleAssociatedProducts.class, "serviceType");
	public static final Attribute _doShowAddProduct = Utils.requireAttribute(HandleAssociatedProducts.class, "doShowAddProduct");
	public static final Attribute _doAddProduct = Utils.requireAttribute(HandleAssociatedProducts.class, "doAddProduct");
	public static final Attribute _productName = Utils.requireAttribute(HandleAssociatedProducts.class, "productName");	
	public static final Attribute _serviceId = Utils.requireAttribute(HandleAssociatedProducts.class, "serviceId");	
	public static final Attribute _m_isScheduleChecked = Utils.requireAttribute(HandleAssociatedProducts.class, "m_isScheduleChecked");	
	public static final Attribute _m_isRulesChecked = Utils.requireAttribute(HandleAssociatedProducts.class, "m_isRulesChecked");	
	public static final Attribute _m_isRestoreVisible = Utils.requireAttribute(HandleAssociatedProducts.class, "m_isRestoreVisible");	
	public static final Attribute _m_removedFromItems = Utils.requireAttribute(HandleAssociatedProducts.class, "m_removedFromItems");	
	public static final Attribute _m_addToItems = Utils.requireAttribute(HandleAssociatedProducts.class, "m_addToItems");	
	public static final Attribute _m_usedProducts = Utils.requireAttribute(HandleAssociatedProducts.class, "m_usedProducts");
	public static final Attribute _m_requiredConstraints = Utils.requireAttribute(HandleAssociatedProducts.class, "m_requiredConstraints");
	public static final Attribute _m_oaType = Utils.requireAttribute(HandleAssociatedProducts.class, "m_oaType");
	
	

  protected abstract ActionTypeTP.ActionType getm_oaType();
  protected abstract void setm_oaType(ActionTypeTP.ActionType m_oaType);

  public String getNextServiceType()
  {
    // The value comes from the service, not from a stored attribute of this activity.
    return getDependenciesManager().getAssociatedProductsService().getNextServiceType();
  }
  
  public ActionTypeTP.ActionType getOAType()
  {
    try
    {
      return getm_oaType();
    }
    catch (Exception e)
    {
      // This method returns null both when the action type is unset and when reading it failed.
      // The failure case is reported only through message 3009 on the session stack.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public boolean isProductUsed(ApItem iProd)
  {
    // The service decides whether a product is used. This method does not read m_usedProducts
    // itself.
    return getDependenciesManager().getAssociatedProductsService().isProductUsed(iProd);
  }
  public void addUsedProduct(ListSet iProds)
  {
    try
    {
      // A failure to add is not rethrown. It is pushed as message 3009 onto the session stack and
      // the call returns normally, so callers must check the stack to detect it.
      addAllm_usedProducts(iProds);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Get the value of the member doShowAddProduct.
   * 
   * @return this.doShowAddProduct
   */
  public boolean getDoShowAddProductVal()
  {
	try
	{
	  // getField runs before the typed getter and its result is discarded. Any exception it raises
	  // is pushed as message 3009, and false is returned instead of the stored value.
	  getField(_doShowAddProduct);
	  return getdoShowAddProduct();
	}
	catch (Exception e)
	{
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	}
	  // False is returned both when the flag is false and when reading it failed. Callers can tell
	  // the two apart only through the session message stack.
	  return false;
  }
	
  /**
   * Get the value of the member doAddProduct.
   * 
   * @return this.doAddProduct
   */
  public boolean getDoAddProductVal()
  {
	try
	{
	  // This is the same read order as getDoShowAddProductVal: getField first, then the typed
	  // getter, with false returned on any exception.
	  getField(_doAddProduct);
	  return getdoAddProduct();
	}
	catch (Exception e)
	{
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	}
	  return false;
  }

  /**
   * Set the value of the member doAddProduct.
   * 
   * @param newVal
   *          - the new attribute's value to copy.
   */
  public ErrorCode setDoAddProductVal(boolean newVal)
  {
	try
	{
	  // The flag is boxed to Boolean for setField. On success this returns setField's own error
	  // code. On an exception the failure is pushed as message 3009 and errorCN is returned.
	  return setField(_doAddProduct, newVal ? Boolean.TRUE : Boolean.FALSE);
	}
	catch (Exception e)
	{
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	}
	return ErrorCode.errorCN;
  }

  /**
   * The default marks add-product as shown, matching the value set in onCreate. A failure is
   * pushed as message 3009 rather than thrown.
   */
  public void doShowAddProductHook()
  {
	try
	{
	  // Default to be overridden
	  this.setdoShowAddProduct(true);
	}
	catch (Exception e)
	{
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	}
  }
  
  /**
   * Get the value of the atom NegotiatedProduct.
   * 
   * @return the currently negotiated product
   */
  public ApItem getNegotiatedProduct()
  {
	try
	{
	  return getPRODUCT();
	}
	catch (Exception e)
	{
	  // Null here means either no product is set or reading it failed. Only the session message
	  // stack shows which.
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
  }
  
  /**
   * Return the associated components.
   * @param oStatus an error code holder
   * @return Listset of associated components
   */  
  public ListSet getAssociatedComponents(ErrorCodeHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().getAssociatedComponents(oStatus);
  }

  public ErrorCode getSortedAssociatedComponentsAsListStr(DispAssociatedComponent ifirstComponent, ListHolder oAssocComponents )
  {
    return getDependenciesManager().getAssociatedProductsService().getSortedAssociatedComponentsAsListStr(ifirstComponent, oAssocComponents);
  }

  public ErrorCode getAssociatedComponentsAsListStr( ListHolder oAssocComponents )
  {
    return getDependenciesManager().getAssociatedProductsService().getAssociatedComponentsAsListStr(oAssocComponents);
  }
  
  /**
   * Initialization of the activity.
   *
   * @param ioIsToPromptForm
   *          Should the form be prompted or not.
   * @param oStatus
   *          Status of activity after execution.
   */
  @Override
  protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().init(ioIsToPromptForm, oStatus);
  }
  
  /**
   * Default automatic checks of the activity.
   */
  protected ErrorCode doAutomaticChecks()
  {
    return getDependenciesManager().getAssociatedProductsService().doAutomaticChecks();
  }
  
  /**
   * Initialization of a negotiable activity.
   *
   * @param ioIsToPromptForm
   *          Should the form be prompted or not.
   * @param oStatus
   *          Status of activity after execution.
   */
  @Override
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm,
      ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().initNegotiableActivity(ioIsToPromptForm, oStatus);
  }
  
  /**
   * Initialization of parameters for screen.
   *
   * @param ioIsToPromptForm
   *          Should the form be prompted or not.
   * @param oStatus
   *          Status of activity after execution.
   */
  public ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm,
      ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().doInitActivity(ioIsToPromptForm, oStatus);
  }
  
  /**
   * Calculate whether the form should be prompted.
   */
  protected boolean calculatePromptForm()
  {
    return getDependenciesManager().getAssociatedProductsService().calculatePromptForm();
  }
  
  /**
   * Initialize doShowAddProduct and doAddProduct values.
   *
   * @param iIsToPromptForm
   *          Should the form be prompted or not.
   */
  public void calculateAddProductValues(boolean iIsToPromptForm)
  {
    getDependenciesManager().getAssociatedProductsService().calculateAddProductValues(iIsToPromptForm);
  }

  public boolean getRestoreEnabledHook()
  {
    return getDependenciesManager().getAssociatedProductsService().getRestoreEnabledHook();
  }
  
  /**
   * Pre check of the entity data.
   *
   * @param oDoExit
   *          Exit flag holder.
   * @param oStatus
   *          Status of activity after execution.
   */
  protected ErrorCode doPreCheckEntityData(BooleanHolder oDoExit,
      ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().doPreCheckEntityData(oDoExit, oStatus);
  }
  
  /**
   * Validate the entity data.
   *
   * @param oStatus
   *          Status of activity after execution.
   */
  @Override
  public ErrorCode checkEntityData(final ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().checkEntityData(oStatus);
  }
  
  /**
   * Perform additional customized validations.
   *
   * @param oStatus
   *          Status of activity after execution.
   */
  protected ErrorCode checkCustomizedData(ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().checkCustomizedData(oStatus);
  }

  @Override
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().editEntityData(oStatus);
  }

  /**
   * Get the list of buttons which need to be displayed.
   * 
   * @return a comma separated string of button flags. Value 1 means "display", 0 means
   *         "do not display".
   */
  public String getConfirmationButtons()
  {
    // Four comma-separated flags in fixed positions. Only the third and fourth are set to display,
    // and the string is the same for every instance.
    return "0,0,1,1";
  }
  
  /**
   * Handle the customized data.
   *
   * @param oStatus
   *          Status of activity after execution.
   */
  protected ErrorCode handleCustomizedData(ActivityCompletionStatusHolder oStatus)
  {
    return getDependenciesManager().getAssociatedProductsService().handleCustomizedData(oStatus);
  }
  
  /**
   * Add an offer to the current list of offers
   *
   * @param iOffer
   *          The offer to be added to the list of offers.
   */
  public void addOffer(ApOffer iOffer)
  {
    getDependenciesManager().getAssociatedProductsService().addOffer(iOffer);
  }

  public ListSet getProvidedOffers(ProductOfferDefinition iOfferDef)
  {
    return getDependenciesManager().getAssociatedProductsService().getProvidedOffers(iOfferDef);
  }
  /**
   * Refine the native query.
   *
   * @param ioQuery
   *          Native query to refine.
   * @param iIsSource
   *          Query source.
   */
  public ErrorCode refineQuery(NativeQueryHolder ioQuery, boolean iIsSource)
  {
    return getDependenciesManager().getAssociatedProductsService().refineQuery(ioQuery, iIsSource);
  }

  public ErrorCode refineAddressQuery(NativeQueryHolder ioQuery, boolean iIsSource)
  {
    return getDependenciesManager().getAssociatedProductsService().refineAddressQuery(ioQuery, iIsSource);
  }
  
  /**
   * Rules are always allowed.
   *
   * @return true
   */
  @Override
  public boolean isRulesAllowed()
  {
    // This returns true regardless of the activity's state.
    return true;
  }

  @Override
  public ErrorCode setRulesAttributeHook()
  {
    // This adds nothing to the inherited behavior.
    return super.setRulesAttributeHook();
  }

  /**
   * Add the relation.
   *
   * @param iRel
   *          Relation.
   * @param iComponent
   *          Component.
   */
  public boolean addRelationHook(Relation iRel, ApItem iComponent)
  {
    return getDependenciesManager().getAssociatedProductsService().addRelationHook(iRel, iComponent);
  }
  
  /**
   * Check if the relation should be shown.
   * 
   * @param iRel Relation to check
   * @param iComponent Component to check
   * @param oStopCheck StopCheck
   * @return Decision if to show the relation
   */
  public boolean hasToShowRelationCustomized(Relation iRel, ApItem iComponent, BooleanHolder oStopCheck)
  {
    return getDependenciesManager().getAssociatedProductsService().hasToShowRelationCustomized(iRel, iComponent, oStopCheck);  
  }

  /**
   * check the relation status and the OA action types 
   * 
   * @param iComponent Component to check
   */
  public boolean checkRelationByOAAndStatus(ApItem iComponent)
  {
    return getDependenciesManager().getAssociatedProductsService().checkRelationByOAAndStatus(iComponent);
  }

  public String getClassNameOfDispAssociated()
  {
    return getDependenciesManager().getAssociatedProductsService().getClassNameOfDispAssociated();
  }

  /**
   * Decide whether by default one should add a product.
   *
   * @return the default value
   */
  public boolean isDefaultToDoAddProductHook()
  {
    return getDependenciesManager().getAssociatedProductsService().isDefaultToDoAddProductHook();
  }

  /**
   * Get the value of the member serviceType.
   * 
   * @return this.serviceType
   */
  public DynServiceTypeTP.DynServiceType getServiceTypeVal()
  {
    // This reads the value through the service rather than from getserviceType directly.
    // setServiceTypeVal below writes through the service the same way.
    return getDependenciesManager().getAssociatedProductsService().getServiceTypeVal();
  }

  /**
   * Set the value of the member serviceType.
   * 
   * @param newval
   *          - the new attribute's value to copy.
   */
  public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType newval)
  {
    return getDependenciesManager().getAssociatedProductsService().setServiceTypeVal(newval);
  }

  public void setPRODUCTVal(ApItem newval)
  {
    // The new product is set through the service, not through setPRODUCT directly.
    getDependenciesManager().getAssociatedProductsService().setPRODUCTVal(newval);
  }
  
  @Override
  public ErrorCode doIcsBatch()
  {
    return getDependenciesManager().getAssociatedProductsService().doIcsBatch();
  }
  
  public void addRequiredConstraint(String iDescription)
  {
    getDependenciesManager().getAssociatedProductsService().addRequiredConstraint(iDescription);
  }

  public boolean isConstraintRequired(String iDescription)
  {
    return getDependenciesManager().getAssociatedProductsService().isConstraintRequired(iDescription);
  }

  /**
   * Select the existing products referenced by the given item.
   * 
   * @throws DataStoreException
   * @throws IllegalValueException
   */
  public ErrorCode selectExistingProducts(ProductRef xmlItem, XmlElement i_origProduct) throws DataStoreException, IllegalValueException 
  {
    return getDependenciesManager().getAssociatedProductsService().selectExistingProducts(xmlItem, i_origProduct);
  }

  /**
   * Get the selected option values.
   * 
   * @throws DataStoreException
   */
  public DynSelectedOptionTP.DynSelectedOption getSelectedOption(String apidVal, ApItemHolder assocItemHolder, StringHolder customerIdHolder) throws DataStoreException
  {
    return getDependenciesManager().getAssociatedProductsService().getSelectedOption(apidVal, assocItemHolder, customerIdHolder);
  }

  /**
   * This method should implemented in the inherited branches
   */
  public void setAdditionalRefProductParams(XmlElement i_origProduct, DispAssociatedComponent dispAssocComp)
  {
  }

  public String getReferencedApid(ProductRef xmlItem, XmlElement i_origProduct) throws DataStoreException, IllegalValueException
  {
    // This is a static call on AssociatedProductsService. Unlike the other delegations, it does
    // not go through this instance's dependencies manager.
    return AssociatedProductsService.getReferencedApid(xmlItem, i_origProduct);
  }

  /**
   * Return boolean to know if max quantity is already available
   * 
   * @param i_dispAssocComp
   *          (IN): DispAssociatedComponent to be used.
   * @return boolean
   */
  public boolean isMaximuQuantityAvailable(DispAssociatedComponent i_dispAssocComp)
  {
    return getDependenciesManager().getAssociatedProductsService().isMaximuQuantityAvailable(i_dispAssocComp);
  }

  @Override
  protected ErrorCode handleSubTreeCreated()
  {
    return getDependenciesManager().getAssociatedProductsService().handleSubTreeCreated();
  }

  public ErrorCode handleRemovedDispGdn(DispAssociatedComponent oldGdn)
  { 	 
    // The default accepts every removal. It ignores oldGdn and always returns successCN.
    return ErrorCode.successCN;
  }

  protected void cleanFictitiousItems()
  {
    getDependenciesManager().getAssociatedProductsService().cleanFictitiousItems();
  }

  /**
   * Sort the associated components of oListH into oSortedListH.
   */
  private ErrorCode getSortedAssociatedComponents(ListSetHolder oListH, ListSetHolder oSortedListH)
  {
    // The sorted result is written into oSortedListH, and the returned code reports the outcome.
    return getDependenciesManager().getAssociatedProductsService().getSortedAssociatedComponents(oListH, oSortedListH);
  }

  /**
   * Run the activity of the given step.
   * 
   * @param step
   */
  public static void run(StepInst step)
  {
    // This is static and needs no instance. The step is handed to the shared ActivityManager.
    ActivityManager.getInstance().runActivity(step);
  }

  /**
   * Reset the service to initial value
   */
  @Override
  public void reset()
  {
    getDependenciesManager().getAssociatedProductsService().reset();
  }
}
