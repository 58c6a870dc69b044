package mellano.oms.apcore;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.dynamic.DynLevelTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Date;
import java.util.List;

/**
 * Accessors ending in Val catch every exception, push message 3009 with the exception onto the
 * session message stack, and return null, errorCN, false or -2147483647 instead of throwing.
 * Callers must check the result or the stack. The delegating methods that go through the
 * getService_ helpers have no such guard and let exceptions through.
 */
public abstract class ApItem
extends ApVersion
implements BusinessObject, OnCreate, OnLoad, ValidValuesCb, Payable, RuleAuxInterface, CrossDiscountRulesItemIfc, RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo, ApItemInterface, HasMacroLock, ModifiableConstraints
{
    //////////////////////////////////////////////////////////////////////////
    // Class Static Attributes
    //////////////////////////////////////////////////////////////////////////
    public static final Attribute _serviceId = Utils.requireAttribute(ApItem.class, "serviceId");
    /**
     * Each attribute is looked up by name when the class loads, so every string must match the
     * declared attribute name exactly. That includes the spelling provisoiningServiceId, which the
     * accessor names also keep.
     */
    public static final Attribute _provider = Utils.requireAttribute(ApItem.class, "provider");
    public static final Attribute _reason = Utils.requireAttribute(ApItem.class, "reason");
    public static final Attribute _level = Utils.requireAttribute(ApItem.class, "level");
    public static final Attribute _installationAddressId = Utils.requireAttribute(ApItem.class, "installationAddressId");
    public static final Attribute _locationId = Utils.requireAttribute(ApItem.class, "locationId");
    public static final Attribute _itemDefVer = Utils.requireAttribute(ApItem.class, "itemDefVer");
    public static final Attribute _productDefVer = Utils.requireAttribute(ApItem.class, "productDefVer");
    public static final Attribute _serviceType = Utils.requireAttribute(ApItem.class, "serviceType");
    public static final Attribute _requestedExpirationDate = Utils.requireAttribute(ApItem.class, "requestedExpirationDate");
    /**
     * This name keeps its spelling to stay in line with getprovisoiningServiceId and
     * setProvisoiningServiceIdVal.
     */
    public static final Attribute _provisoiningServiceId = Utils.requireAttribute(ApItem.class, "provisoiningServiceId");
    public static final Attribute _campaignId = Utils.requireAttribute(ApItem.class, "campaignId");
    public static final Attribute _SELECTED_CONSTANT_SUBs = Utils.requireAttribute(ApItem.class, "SELECTED_CONSTANT_SUBs");
    public static final Attribute _OPTIONAL_CONSTANT_SUBs = Utils.requireAttribute(ApItem.class, "OPTIONAL_CONSTANT_SUBs");
    public static final Attribute _effectivePCVer = Utils.requireAttribute(ApItem.class, "effectivePCVer");


    public String getVersionIdVal() 
    {
       try
       {
          // An explicit version id wins. Without one, the item definition version is returned as a
          // string, for example 7 becomes "7".
          if ( getversionId() != null )
              return getversionId();
          else
              return Utils.strCast(getitemDefVer());
       }
       catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }

   public String getServiceIdVal() 
   {
      try { return getserviceId(); }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }
  public DynProviderTP.DynProvider getProviderVal() 
  {
     try { return getprovider(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  public DynReasonTP.DynReason getReasonVal() 
  {
     try { return getreason(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  public DynLevelTP.DynLevel getLevelVal() 
  {
     try { return getlevel(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }

  public PcCatalogItem getCatalogItem()
  {
      // No exception guard here, so a failure in the PC service reaches the caller.
      return getService_PC().getCatalogItem();
  }
  
  public int getEffectivePCVerVal()
  {
      return getService_PC().getEffectivePCVerVal();
  }
  
  public ErrorCode setEffectivePCVerVal(int newVal)
  {
      try {
          // The new value goes through setField on this item, while getEffectivePCVerVal reads
          // through the PC service.
          return setField(ApItem._effectivePCVer,new Integer(newVal));
      } catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }
  public ListSet  getSubAssociations()
  {
      // Association lists come from the corresponding-items service, not from fields on this item.
      return getService_CorrespondingItems().getSubAssociations();
  }  
  public ListSet  getDomAssociations()
  {
      return getService_CorrespondingItems().getDomAssociations();
  }
     
  
  public String getInstallationAddressIdVal() 
  {
     try { return getinstallationAddressId(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
 public String getLocationIdVal() 
 {
     try { return getlocationId(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  public int getProductDefVerVal() 
  {
      try { return getproductDefVer(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          // -2147483647 is one above Integer.MIN_VALUE and marks a failed read. A caller cannot
          // tell it from a stored value of the same number without checking the message stack.
          return -2147483647;
      }
   }
  
  public int getBulkQuantityVal() 
  {
      try { return getbulkQuantity(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          // Same failure marker as getProductDefVerVal, so a failed read never looks like a
          // quantity of zero.
          return -2147483647;
      }
   }
  
  public boolean getBulkIndicatorVal() 
  {
      try { return getbulkIndicator(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          // On failure this returns false, which looks the same as a stored false. Only the pushed
          // message shows that the read failed.
          return false;
      }
   }
    public String getCustomerIdVal()
    {
        try
        {
           return getcustomerId();
        } catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
       }
   }
    
    public ListSet getSELECTED_CONSTANT_SUBsVal()
    {
       // Fills the attribute once with the shared empty set, then returns the same empty set
       // whether or not it was already filled. The resume must follow the suspend even though no
       // try or finally guards the pair.
       if ( isDetermined(ApItem._SELECTED_CONSTANT_SUBs) == false)
       {
          //lazy load outside the current transaction
          Transaction.suspend();
          setSELECTED_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);   //empty ListSet
          Transaction.resume();
       }

       return EpiCollections.EMPTY_LISTSET;
    }


    public ListSet getOPTIONAL_CONSTANT_SUBsVal()
    {
       // Same pattern as the selected set: one fill while the transaction is suspended, and the
       // shared empty set returned in every case.
       if ( isDetermined(ApItem._OPTIONAL_CONSTANT_SUBs) == false)
       {
          //lazy load outside the current transaction
          Transaction.suspend();
          setOPTIONAL_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);   //empty ListSet
          Transaction.resume();
       }

       return EpiCollections.EMPTY_LISTSET;
    }

    public void setSELECTED_CONSTANT_SUBsVal(ListSet iObjects)
    {
        getService_Constants().setSELECTED_CONSTANT_SUBsVal(iObjects);
    }


    public void setOPTIONAL_CONSTANT_SUBsVal(ListSet iObjects)
    {
        getService_Constants().setOPTIONAL_CONSTANT_SUBsVal(iObjects);
    }


   /**
    * Sets the customer id. For a main item, when the partition hooks ask for it
    * and a previous non-empty customer id differs from the new one, the partition
    * key and the mapped indexes are updated as well.
    *
    * @param newval
    */
   public  void setCustomerIdVal(String newval)
   {
       try
       {
           // Read the old customer id before storing the new one, since it decides whether the
           // partition key must move. The new value is always stored, even when the method returns
           // early. A failed read yields null, which counts as empty, so no partition update
           // follows. A null new id with a non-empty old id does not match, so the partition key
           // is updated with null.
           if (isMain() && ApPartitionHooks.shouldUpdatePartionKeyOnCustomerChange()) {
               String oldVal = getCustomerIdVal();
               setcustomerId(newval);
               if (Utils.isNullOrEmpty(oldVal) || oldVal.equals(newval)) {
                   return;
               }
               // Runs the partition key update before the mapped indexes, and only for a main item
               // whose customer id really changed. For example, "A" to "B" triggers both calls,
               // while "A" to "A", or null to "B", triggers neither.
               ApPartitionHooks.updatePartionKey(this, newval);
               ApPartitionHooks.updateMappedIndexes(this);
           } else
               setcustomerId(newval);
       } catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }

   public  void setProductDefVerVal(int newval) 
   {
       try 
       {
           setField(_productDefVer, new Integer(newval));
           
           // The value change is recorded only the first time this attribute changes, so repeated
           // sets leave a single change record. The status from setField is not checked, and if
           // setField throws, no change is recorded.
           if (!hasChangedAttr("productDefVer"))
           {
               doCreateValueChange("productDefVer");
           }
          
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }

   
   public ErrorCode setServiceIdVal(String iServiceId)
   {
       try
       {
           // The calculated id may differ from the one passed in, and the calculated value is what
           // gets stored and checked.
           iServiceId = Services.calculateServiceId(this, iServiceId);

           ErrorCode status = setField(_serviceId,iServiceId);
           
           // A service id partition is created only after a successful store of a non-empty id.
           // Null or "" is still stored, but no partition is created for it.
           if(status == ErrorCode.successCN && 
           		(iServiceId != null && iServiceId.length() > 0))
           {
        	   ServiceIDPartition.getOrCreateServiceIDPartition(this);
           }
           return  status;
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   public ErrorCode setProviderVal(DynProviderTP.DynProvider iProvider)
   {
       try 
       { 
           // The ErrorCode from setField is passed straight back. errorCN is returned only when an
           // exception is caught.
           return setField(_provider,iProvider); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   
   public ErrorCode setReasonVal(DynReasonTP.DynReason iReason)
   {
       try 
       { 
           return setField(_reason,iReason); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   public ErrorCode setLevelVal(DynLevelTP.DynLevel iLevel)
   {
       try 
       { 
           return setField(_level,iLevel); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   protected ErrorCode setMainItem(ApObjItem iMainItem)
   {
      try 
      {
         // A main item and its object both point to the item's own object, and iMainItem is
         // ignored. Otherwise both take iMainItem. If the second assignment throws, the first one
         // stays in place and errorCN is returned.
         if (isMain())
         {
            setMAIN_ITEM((ApObjItem)getObjVal());
            getObjVal().setMAIN_ITEM((ApObjItem)getObjVal());
         }
         else
         {
            setMAIN_ITEM(iMainItem);
            getObjVal().setMAIN_ITEM(iMainItem);
         }
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   protected ErrorCode setOwner(ApObjCustomerRef iOwner)
   {
      try
      {
    	  ((ApObjItem)getObjVal()).setOwnerVal(iOwner);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public ErrorCode setInstallationAddressIdVal(String newval)
   {
       try 
       { 
           return setField(_installationAddressId,newval); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   public ErrorCode setLocationIdVal(String newval)
   {
       try 
       { 
           return setField(_locationId,newval); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   public Date getProvisioningDateVal() 
   {
       try { return getprovisioningDate(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
 
   public ErrorCode setProvisioningDateVal(Date iDate) 
   {
       // Success here means only that the setter did not throw. No status from a field store is
       // available on this path, unlike the setField based setters.
       try { setprovisioningDate(iDate); return ErrorCode.successCN; }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   /**
    * Returns the item definition version.
    * @return
    */
   public int getItemDefVerVal()
   {
       try { return getitemDefVer(); }
       catch (Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           // Failure marker shared with the other int readers.
           return -2147483647;
       }
   }
   
   /**
    * Sets the item definition version and records the value change.
    * @param newval
    */
        
   public  void setItemDefVerVal(int newval) 
   {
       try 
       {
           setField(_itemDefVer, new Integer(newval));
           
           // Same rule as productDefVer: the first change of itemDefVer records a value change and
           // later sets do not add another.
           if (!hasChangedAttr("itemDefVer"))
           {
               doCreateValueChange("itemDefVer");
           }   
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   /**
    * Sets the catalog item id.
    * @param newval
    */
   public  void setItemId(String newval)
   {
       try {  setcatalogItemId(newval); }
       catch(Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   public  void setProductDefinitionIdVal(String newval)
   {
       try {  setproductDefinitionId(newval); }
       catch(Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
  
   public  String getProductDefinitionIdVal()
   {
       try {  return getproductDefinitionId(); }
       catch(Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);  
           return null;
       }
   }

   public void initCatalogItemWithLastPCVersion()
   {
       getService_PC().initCatalogItemWithLastPCVersion();
   }
   
   public void initCatalogItemWithRequiredPCVersion(int iSpecificPCVersion)
   {
       getService_PC().initCatalogItemWithRequiredPCVersion(iSpecificPCVersion);
   }
   
   public void initProDefWithLastPCVersion()
   {
       getService_PC().initProDefWithLastPCVersion();
   }
   
   public void initProDefWithRequiredPCVersion(int iSpecificPCVersion)
   {
       getService_PC().initProDefWithRequiredPCVersion(iSpecificPCVersion);
   }

   public void initPCItems(int iSpecificPCVersion)
   {
       getService_PC().initPCItems(iSpecificPCVersion);
   }
   
   public  void setBulkIndicatorVal(boolean newval) 
   {
       try 
       {
           setbulkIndicator(newval);
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   public  ErrorCode setBulkQuantityVal(int iQuantity) 
   {
       try 
       {
           // Any int is accepted, including zero and negatives, and success is reported whenever
           // the setter does not throw.
           setbulkQuantity(iQuantity);
           return ErrorCode.successCN;
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   public ApItem getMainItem()
   {
      return getService_CorrespondingItems().getMainItem();
   }
   
   public PcProductDefinition getProductDefinition()
   {
       return getService_PC().getProductDefinition();
   }
   
    public DynServiceTypeTP.DynServiceType getServiceTypeVal() 
    {
       try { return getserviceType(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    
    public Date getRequestedExpirationDateVal() 
   {
       try { return getrequestedExpirationDate(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    public String getProvisoiningServiceIdVal() 
   {
       try { return getprovisoiningServiceId(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    public String getCampaignIdVal() 
    {
        try { return getcampaignId(); }
        catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType iServiceType)
    {
        try 
        { 
            // Returns setField's own status. An exception instead pushes message 3009 and yields
            // errorCN.
            return setField(_serviceType,iServiceType); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    public ErrorCode setRequestedExpirationDateVal(Date iDate)
    {
        try 
        { 
            return setField(_requestedExpirationDate,iDate); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    //// SubGroupingData ////////    
    protected abstract String getSubGroupingData();
    protected abstract void setSubGroupingData(String val);

    /**
     * The flag is ignored, and both overloads return the same subclass value.
     */
    public String getSubGroupingDataVal(boolean dummy) 
    {
        return getSubGroupingData();
    }

    public String getSubGroupingDataVal()
    {
        return getSubGroupingData();
    }
    
    public void setSubGroupingDataVal(String val) 
    {
        setSubGroupingData(val);
    }
    
    //// End SubGroupingData ////////   
    
    protected abstract String getSavedDominantID();
    protected abstract void setSavedDominantID(String val);
    
    public String getSavedDominantIDVal() 
    {
        return getSavedDominantID();
    }
    
    public void setSavedDominantIDVal(String val) 
    {
        setSavedDominantID(val);
    }
    
    public ErrorCode setProvisoiningServiceIdVal(String iId)
    {
        try 
        { 
            return setField(_provisoiningServiceId,iId);
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    
    }
    
    public ErrorCode setCampaignIdVal(String iId)
    {
        try 
        { 
            return setField(_campaignId,iId); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    
    }
    
       ////////////////// Migration related ///////////////////////
    
   public ApObj getMIGRATED_TO_ITEMObj()
   {
      // Migration links are read and written only through the migrate service.
      return getService_Migrate().getMIGRATED_TO_ITEMObj();
   }
    
   public ApObj getMIGRATED_ITEMObj()
   {
       return getService_Migrate().getMIGRATED_ITEMObj();
   }
   
   public ErrorCode setMIGRATED_ITEMVal(ApItem iProduct)
   {
      return  getService_Migrate().setMIGRATED_ITEMVal(iProduct);
   }
   
   public ErrorCode setMIGRATED_TO_ITEMVal(ApItem iProduct)
   {
      return getService_Migrate().setMIGRATED_TO_ITEMVal(iProduct);
   }

    public  ErrorCode setFinalStatusVal(APStatusTP.APStatus iFinStatus)
    {
        // The final status is set through the misc service, with no exception guard.
        return getService_Misc().setFinalStatusVal(iFinStatus);
    }
    //end migration
    public ListSet getDominants(List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        // Every filter argument is passed on unchanged. Any null handling belongs to the
        // corresponding-items service.
        return getService_CorrespondingItems().getDominants(iRelationTypes, iRoles, iItemTypes, mandatory, iStatus);
    }
    
	public ListSet getSubordinates(List iRelationTypes, List iRoles,
			List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getSubordinates(iRelationTypes, iRoles,
				iItemTypes, mandatory, iStatus);
	}
    
    public ErrorCode getAllAssociatedItems(ApParamStruct iParam, ListSetHolder oItemsByContext, ListSetHolder oFutureVersions)
    {
        return getService_CorrespondingItems().getAllAssociatedItems(iParam, oItemsByContext, oFutureVersions);
    }
    
    protected ApVersion getProposalOrFutureVersionByDate(ApObj iObj, ApParamStruct iParam, 
    									Date iContextStartDate, Date iContextEndDate, 
    									boolean iAddAll, BooleanHolder oIsExistPrevPropVersion)
    {
        return getService_CorrespondingItems().getProposalOrFutureVersionByDate(iObj, iParam, 
        						iContextStartDate, iContextEndDate, iAddAll, oIsExistPrevPropVersion);
    }
    

    public ListSet getSubItems()
    {
        return getService_CorrespondingItems().getSubItems();
    }
    
    public ListSet getAssociations(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        return getService_CorrespondingItems().getAssociations(asDominant, iRelationTypes, iRoles, iItemTypes, mandatory, iStatus);
    }
    public static boolean doCheckCNType(List iRelationTypes)    	
    {
    	// Static entry point, so callers can check relation types without an item instance.
    	return ApService_Validate.doCheckCNType(iRelationTypes);
    }
    
    public static boolean isCNTypeOnly(List iRelationTypes)
    {
    	return ApService_Validate.isCNTypeOnly(iRelationTypes);
    }
    
    protected ListSet getContainedAssociations(boolean asDominant, List iRelationTypes, List iRoles, 
    						List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        return getService_CorrespondingItems().getContainedAssociations(asDominant, iRelationTypes, 
        										iRoles, iItemTypes, mandatory, iStatus);
    }    
}
