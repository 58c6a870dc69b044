/*
 * Resolves catalog data for an order item (its catalog item, product definition, catalog
 * relations, property valid values and decodes) and answers questions about which catalog
 * relations still need items assigned. Most lookups first read a value cached on parent; on a miss
 * they fetch it by id and version, store it back on parent and return it, often with the current
 * Transaction suspended for the fetch. The catalog version comes from the main item's effective PC
 * version: initPCItems loads either the latest catalog data or a specific version, and the
 * specific path first records that version on the session and loads it to the server through
 * Queryagent. The root relation and previous relation feed the relation queries on the composite
 * item and product definition, and those results drive the unassigned-relation and
 * missing-quantity lists. Most methods catch any exception, push message 3009 onto the session
 * message stack and return null, an empty set or ErrorCode.errorCN instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.Domain;
import mellano.oms.infra.DomainHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Members reach sibling operations through parent (for example parent.getCatalogItem() or
 * parent.getRootRelationVal()) rather than calling them directly, so each result depends on
 * parent's implementation of those operations, including any override.
 */
public class ApService_PC extends mellano.oms.apcore.ApService_PCOrig 
{	
	/**
	 * Logger used only by getPreviousRelationVal and getPCRelation, which record a relation fetch
	 * that came back null instead of failing.
	 */
	private static final mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory.get().find(mellano.oms.apcore.ApService_PC.class);

  /**
   * Returns the role of the item's PC relation through parent.getPCRelation(). When there is no
   * relation the result is null, and any exception during the lookup pushes message 3009 and also
   * yields null, so callers cannot tell a missing relation from a failed lookup.
   */
  public RoleTP.Role getRole(){
    try{
      Relation relation = parent.getPCRelation();
       
      if (relation == null)
      {
        return null;
      }
      
      return relation.getRoleVal();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Returns the cached catalog item; when it is missing it is calculated
   * from the catalog item id and the item definition version.
   */
  public mellano.oms.pc.PcCatalogItem getCatalogItem()
  {
  	
    mellano.oms.pc.PcCatalogItem item = null;
      
    // The cached item is read only when the attribute is marked as determined. An undetermined
    // attribute is treated the same as a cached null.
    if (parent.isDetermined(ApItem._CATALOG_ITEM)) 
    {
          item = parent.getCATALOG_ITEM();
          }
      
    // Both a missing cache and a cached null lead to a new calculation, so a lookup that returns
    // null is retried on every call rather than remembered.
    if (item == null)
    {
  		// The calculation runs with the transaction suspended. The finally block resumes it on
  		// every path, including the early return inside the catch.
  		Transaction.suspend();  
  		 
  		try
      {
          // The item is calculated from the catalog item id together with the stored item
          // definition version, so it matches the version recorded on parent and not necessarily
          // the latest catalog version.
          item = ApFilter.calculateCatalogItem(parent.getcatalogItemId(), parent.getitemDefVer());
              
          parent.setCATALOG_ITEM(item);
        
          
      }catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        // When the calculation fails nothing is cached, so the next call tries again.
        return null;
      }
      finally
      {
      	Transaction.resume();
      }
    }
      
    return item;
  }
  
  /**
   * Reloads the catalog item by key alone, with no version, and then copies the loaded item's
   * version into itemDefVer so that the stored version matches the cached item. When the key
   * lookup returns null, the cache stays null and itemDefVer keeps its old value.
   */
  public void initCatalogItemWithLastPCVersion()
  { 
      try 
      { 
            // The cache is cleared before the fetch, so a fetch that throws leaves no stale item
            // behind; the caught exception then leaves the cache null.
            parent.setCATALOG_ITEM(null);
            parent.setCATALOG_ITEM(mellano.oms.pc.PcCatalogItem.getCatalogItemByKey(parent.getcatalogItemId()));
            if(parent.getCATALOG_ITEM() != null)
              parent.setItemDefVerVal(parent.getCATALOG_ITEM().getVersionIdVal());
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  /**
   * Loads the catalog item as it exists in the given catalog version and stores that item's
   * version into itemDefVer. The order matters: the session field and
   * Queryagent.loadSpecifVersionToServer are set up before getCatalogItemByCidDBVidAndSpecificVid
   * runs.
   */
  public void initCatalogItemWithRequiredPCVersion(int iSpecificPCVersion) 
  { 
      try 
      { 
          IlSession.getSession().m_CurrentSpecificVersion = Utils.strCast(iSpecificPCVersion);
          Queryagent.loadSpecifVersionToServer(iSpecificPCVersion);
          parent.setCATALOG_ITEM(null);
          // The lookup receives -2147483647 as the DB version argument and iSpecificPCVersion as
          // the specific version, so the specific version is what selects the item.
          parent.setCATALOG_ITEM(mellano.oms.pc.PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(parent.getcatalogItemId(),-2147483647,iSpecificPCVersion));
          if(parent.getCATALOG_ITEM() != null)
              parent.setItemDefVerVal(parent.getCATALOG_ITEM().getVersionIdVal());
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  /**
   * Reloads the product definition by key with no version and records its version in
   * productDefVer. The cast to PcProductDefinition throws ClassCastException if the key resolves
   * to another kind of catalog item; that exception is caught and reported as message 3009,
   * leaving the cache null.
   */
  public void initProDefWithLastPCVersion()
  { 
      try 
      { 
          String prodId = parent.getProductDefinitionIdVal();
          parent.setPRODUCT_DEFINITION(null);
          parent.setPRODUCT_DEFINITION((PcProductDefinition) PcCatalogItem.getCatalogItemByKey(prodId));
          if(parent.getPRODUCT_DEFINITION() != null)
              parent.setProductDefVerVal(parent.getPRODUCT_DEFINITION().getVersionIdVal());
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  /**
   * Does the same as initProDefWithLastPCVersion, but for a specific catalog version: the
   * session's current specific version is set and the version is loaded to the server before the
   * product definition is fetched.
   */
  public void initProDefWithRequiredPCVersion(int iSpecificPCVersion)
  { 
      try 
      { 
          String prodId = parent.getProductDefinitionIdVal();
          IlSession.getSession().m_CurrentSpecificVersion = Utils.strCast(iSpecificPCVersion);
          Queryagent.loadSpecifVersionToServer(iSpecificPCVersion);
          parent.setPRODUCT_DEFINITION(null);
          parent.setPRODUCT_DEFINITION((PcProductDefinition) PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(prodId,-2147483647,iSpecificPCVersion));
          if(parent.getPRODUCT_DEFINITION() != null)
              parent.setProductDefVerVal(parent.getPRODUCT_DEFINITION().getVersionIdVal());
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  /**
   * Chooses between the latest and the specific-version loaders. For example, if
   * VersionManager.ms_PcVersionId is 12, an argument of 12 or -2147483647 takes the latest path,
   * while 9 takes the specific path with 9. In both paths the catalog item is always reloaded, the
   * relation only for non-constant items and the product definition only for main items.
   */
  public void initPCItems(int iSpecificPCVersion)
  { 
    try 
    { 
        if(iSpecificPCVersion == -2147483647 || (iSpecificPCVersion == VersionManager.ms_PcVersionId))
        { 
            // The calls go through parent, so each loader updates the caches on parent that
            // getCatalogItem, getPCRelation and getProductDefinition read afterwards.
            parent.initCatalogItemWithLastPCVersion();
            if(parent.isConstant() == false)
                parent.initRelationWithLastPCVersion();
            if(parent.isMain() == true)
                parent.initProDefWithLastPCVersion();
        } 
        else
        { 
            parent.initCatalogItemWithRequiredPCVersion(iSpecificPCVersion);
            if(parent.isConstant() == false)
                parent.initRelationWithSpecificPCVersion(iSpecificPCVersion);
            if(parent.isMain() == true)
                parent.initProDefWithRequiredPCVersion(iSpecificPCVersion);
        }
        
    }
    catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }
  
  
  /*
  * Relation
  */ 
  
  public ErrorCode initRelationWithLastPCVersion()
  { 
      try 
      {  
        String relID = parent.getRelationIdVal();
        parent.setRELATION(null);
        // Fictitious items and items without a relation id keep a null relation, because the cache
        // was cleared just above and is not refilled.
        if(parent.isFictitious() == false && relID != null)
            parent.setRELATION(mellano.oms.pc.Relation.getRelationByKey(relID));
        if(parent.getRELATION() != null)
            parent.setPcRelationVerVal(parent.getRELATION().getVersionIdVal());
        return ErrorCode.successCN;
       
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }
  
  /**
   * Loads the relation as it exists in the given catalog version, after recording that version on
   * the session and loading it to the server. Unlike the latest-version loader there is no
   * fictitious or null-id check here; relID is passed to the lookup as it is.
   */
  public ErrorCode initRelationWithSpecificPCVersion(int iSpecificPCVersion)
  { 
      try 
      { 
        String relID = parent.getRelationIdVal();
        IlSession.getSession().m_CurrentSpecificVersion = Utils.strCast(iSpecificPCVersion);
        Queryagent.loadSpecifVersionToServer(iSpecificPCVersion);
        parent.setRELATION(null);
        parent.setRELATION(mellano.oms.pc.Relation.getRelationByRidDBVidAndSpecificVid(relID,-2147483647,iSpecificPCVersion));
        if(parent.getRELATION() != null)
            parent.setPcRelationVerVal(parent.getRELATION().getVersionIdVal());
        return ErrorCode.successCN;
       
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }

  /**
   * Returns the cached product definition, or fetches it by id and exact version when nothing is
   * cached. There is no catch here, so lookup or cast exceptions reach the caller.
   */
  public mellano.oms.pc.PcProductDefinition getProductDefinition() 
  {

    if (parent.getPRODUCT_DEFINITION() == null) 
    {

      // A fetch happens only for a main item that has a product definition id and a version other
      // than -2147483647. Every other case with an empty cache returns null and caches nothing.
      if (parent.isMain() && (parent.getproductDefinitionId() != null && parent.getproductDefVer() != -2147483647)) 
      {
        // The fetched definition is cached even when it is null, but the null check above sends
        // the next call back to this fetch.
        parent.setPRODUCT_DEFINITION((PcProductDefinition) PcCatalogItem.getCatalogItemByCidAndVersion(
                parent.getproductDefinitionId(),parent.getproductDefVer()));

      } 
      else 
      {
        return null;
      }          
    }
    return parent.getPRODUCT_DEFINITION();
  }
  
  /* Returns true if the item has a mandatory CN or SH association in the catalog */
  
  public boolean isMandatoryInCatalog() 
  { 
      try 
      { 
          // The filter asks for CN and SH association types, empty role and item-type lists and
          // Boolean.TRUE. Any exception is reported as message 3009 and counts as not mandatory.
          ListSet retSet = parent.getAssociations(false,ApItem.assTypesCN_SH,java.util.Collections.EMPTY_LIST,java.util.Collections.EMPTY_LIST,Boolean.TRUE,null);
          
          return !retSet.isEmpty();
        
       
      }
      catch(Exception e){ 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
      }
  }
  
  
  /**
   * Builds a set of the catalog price plans behind the item's price plans that have status
   * APStatusTP.AC, keeping the iteration order of parent.getPricePlans. A failure returns the
   * shared EpiCollections.EMPTY_LISTSET, not a fresh set.
   */
  public ListSet getPcPricePlanList()
  { 
      try 
      {
          ListSet pcPricePlans = new TypedListSet(PcPricePlan.class);
          
          ListSet apPricePlans = parent.getPricePlans(APStatusTP.AC); 
          
          Iterator apPricePlansIterator  = apPricePlans.iterator();
          while (apPricePlansIterator .hasNext())
          { 
            ApPricePlan appp = (ApPricePlan)apPricePlansIterator.next();
            PcPricePlan pcpp = appp.getPcPricePlans();
            pcPricePlans.add(pcpp);
          }
          return pcPricePlans;
       
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
  }
 
  
  public CompositeCatalogItem getCompositeItem()
  {
      // Passing null makes the overload below use parent.getMainItem() as the source of the
      // catalog version.
      return getCompositeItem(null);
  }
  
  /**
   * Reloads the catalog data at the main item's effective PC version and then returns the cached
   * catalog item when it is a CompositeCatalogItem. A missing item and a non-composite item both
   * return null, and neither pushes a message.
   */
  public CompositeCatalogItem getCompositeItem(ApItem main)
  { 
      try 
      { 
          // When there is no main item, pcVer stays -2147483647, which sends control into
          // initPCItems on its latest-version path.
          int pcVer = -2147483647;
          ApItem mainItem = main == null ? parent.getMainItem() : main;
          CompositeCatalogItem composite = null;
          PcCatalogItem item = null;
          
          if (mainItem != null) 
          {
              pcVer = mainItem.getEffectivePCVerVal();
          }
          
          
          Transaction.suspend();
          try
          {
        	  // For a specific version other than the current one, only the catalog item is
        	  // reloaded at that version. Otherwise initPCItems runs, which also refreshes the
        	  // relation and, for main items, the product definition. Because of this, every call
        	  // reloads catalog data instead of relying on the cache.
        	  if(pcVer != -2147483647 && pcVer != VersionManager.ms_PcVersionId)
              parent.initCatalogItemWithRequiredPCVersion(pcVer);
          else
              parent.initPCItems(pcVer);
          }
          finally
          {
        	  // The finally block resumes the transaction before getCatalogItem runs, so that read
        	  // happens with the transaction active again.
        	  Transaction.resume();  
          }
         
          item = parent.getCatalogItem();     
         
          if(item == null)
              return null;     
          if(!(item instanceof CompositeCatalogItem))
              return null;
          composite = (CompositeCatalogItem)(item);  
          return composite;
        
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
  
  //******************************************************************
  //**  get property related methods, if property is not specified **
  //**  to item the method will go up on the structure              **
  //**  to find it                                                  **
  //**  parameters : propertyName - attribute name                  **
  //******************************************************************
  
  public PcItemProperty getPCProperty(String propertyName)
  { 
      // Looks a property up in two places: first the item's own catalog item, and then, for main
      // items only, the product definition. A non-main item whose catalog item lacks the property
      // returns null without a message, while a missing catalog item or product definition pushes
      // message 164.
      try 
      {
          PcCatalogItem citem = parent.getCatalogItem();
          PcCatalogItem prItem = null;
          PcItemProperty property = null;
        
          if (citem == null)
          {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                new mellano.oms.infra.IlMessage(164));
              return null;
          }
          
          property = citem.getPropertyByName(propertyName);
          if(property != null)
              return property;
          
          if(!parent.isMain())
              return property;
          
          prItem = parent.getProductDefinition();
          if (prItem == null) 
          {
            
              IlSession.getSession().getMESSAGE_STACKVal().push(
                  new mellano.oms.infra.IlMessage(164));
              return null;
          }
          
          property = prItem.getPropertyByName(propertyName);
          return property;
        
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }  
  }
  
  
  //*****************************************************************
  //**  get the valid values for property                          **
  //**  parameters : propertyName - attribute name                 **
  //*****************************************************************
  
  public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
  {
    try
    {
      
      // Delegates to getPropertyValidValuesEncodedString and returns its flag. The exception
      // branch pushes message 3009 through getIlMessageStack instead of getMessageStack.
      return parent.getPropertyValidValuesEncodedString(ioValidValues,propertyName);
          

    }
    catch(Exception e)
    { 
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getIlMessageStack().push(msg);
      return false;
     }
  }
  
  /**
   * Converts the DdsValue entries returned by getPropertyValidValues into their encoded strings
   * and stores them in ioValidValues as a UniqueList. The boolean from getPropertyValidValues is
   * returned unchanged, and this method has no catch of its own.
   */
  public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
  {
    List tempList = new TypedList(EncodedStringType.EncodedString.class);
    ListSetHolder tmpH = new ListSetHolder();
    // A separate holder is used here so that ioValidValues is only replaced after every value has
    // been converted.
    boolean rc = parent.getPropertyValidValues(tmpH,propertyName);
    Iterator validValuesIterator = tmpH.value.iterator();
    while (validValuesIterator.hasNext())
    {
      DdsValue dv = (DdsValue) validValuesIterator.next();
      EncodedStringType.EncodedString es = dv.getEncoded();
      tempList.add(es);
    }
    ioValidValues.value = new UniqueList(tempList);
    return rc;
  }
  
  /**
   * Fills ioValidValues with the property's catalog valid values and returns true when it
   * succeeds. For any property other than serviceType, an extra value from getAdditionalValidValue
   * is appended when one exists. A missing property pushes message 164 and returns false.
   */
  public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) 
  { 
      try 
      {
          PcItemProperty property = null;
          
          // serviceType is handled on its own. When the catalog item has no such property, the
          // valid values of the ServiceTypeTP domain are used instead, and for this property no
          // additional valid value is ever appended.
          if(propertyName.equals("serviceType"))
          {
        	  property = parent.getPCProperty(propertyName);
        	  if(property == null)
        	  {
        		  /* fall back to the valid values of the ServiceTypeTP domain */
        		  Domain objDomain = null;
        		  // Domain.getDomainByName reports success through its boolean result and passes
        		  // the domain back through the holder, so the domain is read from
        		  // objDomainH.value only after a true result.
        		  DomainHolder objDomainH = new DomainHolder(objDomain);
        		  if (!Domain.getDomainByName("ServiceTypeTP", objDomainH))
        		  {
        	       IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        	       return false;
        		  }
        		  objDomain =objDomainH.value;
        		  ioValidValues.value = new ProtectableListSet(objDomain.getValidValuesVal());
          
        		  return true;
        	  }
              
        	  ioValidValues.value = new ProtectableListSet(property.getPropertyValidValues());
              
        	  return true;
          }
          
          property = parent.getPCProperty(propertyName);
          if(property == null)
          {
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
              return false;
           }
          
              // The catalog values are wrapped in a ProtectableListSet so that the additional
              // value can be added to ioValidValues below.
              ioValidValues.value = new ProtectableListSet(property.getPropertyValidValues());
           
              Validvalue addVV = parent.getAdditionalValidValue(propertyName);
              
              if(addVV != null)
                   ioValidValues.value.add(addVV);

              return true;
        
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
      }
  }
  
  /**
   * Returns the default value string of the property found through getPCProperty, so for main
   * items the product definition can supply it. A missing property pushes message 164 and returns
   * null.
   */
  public String getPropertyDefaultValue(String propertyName)
  { 
      try 
      { 
          PcItemProperty property = parent.getPCProperty(propertyName);
          if(property == null)
              {
              IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage(164));
              return null;
              }
          return property.getDefaultValueVal();

      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }

  /**
   * Returns the root relation. With an add-on offer id, the offer is loaded by key and its root
   * relation is calculated on every call without caching; a null offer gives null. Without one,
   * the result is cached in parent's rootRelation.
   */
  public Relation getRootRelationVal() 
  { 
    try
    {
        if (parent.getAddOnOfferDefIdVal() != null)
        {
            // The cast throws ClassCastException if the key resolves to something other than a
            // ProductOfferDefinition; the catch below turns that into message 3009 and null.
            ProductOfferDefinition offer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(parent.getAddOnOfferDefIdVal());
            if (offer == null)
                return null;
            else
            {
                return parent.calculateRootRelation(offer);
            }
        }
        else
        {
            // The root relation is recalculated when it is not yet determined or when the cached
            // value is null. A null result is therefore recalculated on every call.
            if (!parent.isDetermined(ApItem._rootRelation) || parent.getrootRelation() == null)
            {
				try {
					// The calculation runs with the transaction suspended, and the finally block
					// resumes it even if calculateRootRelation or the setter throws.
					Transaction.suspend();
					Relation relation = parent.calculateRootRelation();
					parent.setrootRelation(relation);

				} finally {
					Transaction.resume();
				}
            }
          
          return parent.getrootRelation();
        }

      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }

  /**
   * A non-null add-on offer bypasses the cache and calculates the root relation against that
   * offer. A null offer falls back to the cached, no-argument path above.
   */
  public Relation getRootRelationVal(ProductOfferDefinition addOnOffer)
  { 
      try 
      { 
          if(addOnOffer != null)
              return parent.calculateRootRelation(addOnOffer);
          else
              return parent.getRootRelationVal();
          
       
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        
        return null;
      }
  }

  /**
   * Shortcut that calculates the root relation through parent using the item's own offer (null
   * means no add-on offer is given).
   */
  private Relation calculateRootRelation() 
  {
    
    return parent.calculateRootRelation(null);
  }
  
  /**
   * Calculates the root relation. Constant items get null, and non-main items delegate to their
   * main item. For a main item, this reloads catalog data at the effective PC version when needed,
   * makes sure an offer catalog item can be resolved, and then returns parent.getPCRelation(). The
   * offer decides only whether a relation is returned at all; it does not select which one.
   */
  public Relation calculateRootRelation(ProductOfferDefinition addOnOffer) 
  { 
    try 
    { 
      ProductOfferDefinition pcOffer = addOnOffer;
      boolean isOtherVersionRequired;
      
      if (parent.isConstant())
            return null;
      
      /* if the item is not main we need to return the root relation to the item of the Tree */
      if ( !parent.isMain() ) 
      { 
        ApItem mainItem = parent.getMainItem();
          
        if (mainItem == null) 
          return null;
          
          
        return mainItem.getRootRelationVal(addOnOffer);
      }
      
      // Another version is required only when the effective PC version is set (not -2147483647)
      // and differs from VersionManager.ms_PcVersionId. For example, an effective version of 9
      // with a current version of 12 gives true.
      isOtherVersionRequired = ((parent.geteffectivePCVer() != -2147483647) && (parent.geteffectivePCVer() != VersionManager.ms_PcVersionId));
      
      if(isOtherVersionRequired)
      { 
          parent.initPCItems(parent.geteffectivePCVer());
      }
      
      // The return value is discarded. The call is made for its side effect of loading and caching
      // the product definition when that is possible.
      parent.getProductDefinition();
      
      if(pcOffer == null)
      { 
          ApOffer offer = parent.getOffer();
          if (offer == null) 
            return null;
              
          // The offer's catalog item is loaded at the same version choice as the item, so that the
          // offer and the item come from the same catalog version.
          if(isOtherVersionRequired)
              offer.initCatalogItemWithRequiredPCVersion(parent.geteffectivePCVer());
          else
              offer.initCatalogItemWithLastPCVersion();
               
          pcOffer = (ProductOfferDefinition)offer.getCatalogItem();
      } 
      if (pcOffer == null) 
      {
        // Message 192 is pushed when no offer catalog item can be resolved, either from the
        // argument or from the item's own ApOffer.
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(192));
        return null;         
      }     
      return parent.getPCRelation();
       
    }
    catch(Exception e) 
    { 
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Finds the catalog relation that links iCatalogItem under the current root and previous
   * relations. The composite item is asked first; for main items the product definition is the
   * fallback. Message 254 is pushed when the needed composite or product definition is missing.
   */
  public Relation getCatalogRelation(PcCatalogItem iCatalogItem, Relation iPreRelation) 
  {
    try 
    {
      // getCompositeItem reloads catalog data at the main item's version before the root relation
      // is read on the next line.
      CompositeCatalogItem composite = parent.getCompositeItem();
      Relation rootRelation = parent.getRootRelationVal();
      Relation relation = null; 
      PcProductDefinition product = null;
      
      if (composite == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(254));
        return null;
        
      }
      
      relation = composite.getRelevantRelationToItem(iCatalogItem, rootRelation, iPreRelation);
      
      if (relation != null) 
      {
        return relation;          
      }
      
      if(!parent.isMain())
        return null;
        
      product = parent.getProductDefinition();
      
      if (product == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(254));
        return null;
        
      }
      
      // The root relation is read again after getProductDefinition. The product definition query
      // passes null as the previous relation, unlike the composite query above.
      rootRelation = parent.getRootRelationVal();
      
      return product.getRelevantRelationToItem(iCatalogItem, rootRelation, null);
      
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Replaces ioRelations.value with the composite item's sub-relations below iRootRelation and
   * iPreRelation, filtered by the sales date context. When the session activity is
   * ActivityNameForConstraintsTP.HA, BooleanValTP._0 is passed as the relation type; otherwise
   * null is passed. A missing composite leaves the holder empty.
   */
  public void getAllCatalogRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioRelations) 
  {
    BooleanValTP.BooleanVal relationType = null;
    
    try 
    {
      OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
      
      if (sessionData.getActivityNameVal() ==  ActivityNameForConstraintsTP.HA)
      {
        relationType =  BooleanValTP._0;
      }
      
      // The current holder value is wrapped first so that clear() below acts on a protectable set.
      ioRelations.value = new ProtectableListSet(ioRelations.value);
      
      CompositeCatalogItem composite = parent.getCompositeItem();
      
      if(composite == null) 
      {
        ioRelations.value.clear();
      } 
      else 
      {
        // The result replaces the holder value entirely, so whatever the caller had placed in
        // ioRelations is not merged in.
        ioRelations.value = new ProtectableListSet(composite.getRelevSubRelByDate(iRootRelation,iPreRelation, null,Dates.dateContextSalesCN, relationType));
      
      }
    } 
    catch(Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   * Runs getAllCatalogRelations with the item's root relation and returns the resulting
   * sub-relations as a protectable set. On failure it returns the shared empty set.
   */
  public ListSet getCatalogSubRelations(Relation iPreRelation) 
  {
    try 
    {
      ListSet relations = new TypedListSet(Relation.class);
      ListSetHolder relationsH = new ListSetHolder(relations);
      parent.getAllCatalogRelations(parent.getRootRelationVal(),iPreRelation,relationsH);
      relations = new ProtectableListSet(relationsH.value);
      return  relations;
     } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }


  
  /**
   * Returns every property of the cached catalog item. A missing item returns the shared empty set
   * without pushing a message.
   */
  public ListSet getPropertiesList()
  { 
      try 
      {
          
          PcCatalogItem item = parent.getCatalogItem();
          if (item == null)
          {
              return EpiCollections.EMPTY_LISTSET;
          }
          
          return item.getAllItemPropertys();

      }
      catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET ;
      }
  }
  
  
  /**
   * Runs the relation query against the product definition instead of the catalog item. oStatus is
   * set to success first and becomes errorCN when the product definition is missing (with message
   * 164) or when the query throws.
   */
  public ListSet getRelevantRelationsForProduct(
      Relation iRootRelation,
      Relation iPreviousRelation,
      List iCatalogTypes,
      BooleanValTP.BooleanVal iIsMandatory,
      List iRoles, 
      List iChargeEvents,
      List iAssociationTypes, 
      ErrorCodeHolder oStatus) 
      {
    try 
    {
      // A PcProductDefinition is used through the CompositeCatalogItem type, so the same
      // getRelevSubRelByParams filter applies to it.
      CompositeCatalogItem composite = parent.getProductDefinition();
      oStatus.value = ErrorCode.successCN;
      
      if (composite == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        oStatus.value = ErrorCode.errorCN;
        return EpiCollections.EMPTY_LISTSET;
      }          
      return composite.getRelevSubRelByParams(iRootRelation, iPreviousRelation,
          iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes);
      
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      oStatus.value = ErrorCode.errorCN;
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
   * Decides whether catalog references should be reloaded. With no main item the answer is true.
   * With no order action, a first version or no previous item, it is false. Otherwise it is true
   * only when the previous item's effective PC version differs from VersionManager.ms_PcVersionId;
   * for example, previous 9 against current 12 gives true, and 12 against 12 gives false.
   */
  public boolean isRefreshComposieItemNeeded(ApItem main) {
    boolean isRefreshCompositeItem = true;
    
    if (main == null)
      return isRefreshCompositeItem;
    
    isRefreshCompositeItem = false;
    ApItem previous = null;
    OmOrderAction oa = main.getOrderActionVal();
    
    if (oa == null)
      return isRefreshCompositeItem;
    
    if (!main.isFirstVersion() && ((previous = main.getPreviousItem()) != null)) 
    {
      isRefreshCompositeItem = !(previous.getEffectivePCVerVal() ==  VersionManager.ms_PcVersionId);
      
    }
    
    return isRefreshCompositeItem;
  }


  public ListSet getRelevantBusinessItemRelations(
            List iCatalogTypes,
            BooleanValTP.BooleanVal iIsMandatory,
            List iRoles, 
            List iChargeEvents,
            List iAssociationTypes, 
            ErrorCodeHolder oStatus) 
  {
    // Passes null for main and for the refresh flag, so both are worked out inside the full
    // overload.
    return getRelevantBusinessItemRelations(iCatalogTypes, iIsMandatory, iRoles, 
        iChargeEvents, iAssociationTypes, null, null, oStatus);
    
  }



  /**
   * Collects the catalog relations that match the given filters below the item's root relation.
   * For main items it adds the matching product-definition relations. oStatus ends as errorCN,
   * together with the empty shared set, when the composite, the root relation or the product query
   * is missing.
   */
  public ListSet getRelevantBusinessItemRelations(
            List iCatalogTypes,
            BooleanValTP.BooleanVal iIsMandatory,
            List iRoles, 
            List iChargeEvents,
            List iAssociationTypes, 
            ApItem main,
            Boolean refreshReferencesToCatalog,
            ErrorCodeHolder oStatus) 
  {
    try 
    {
      Relation pcRelation = null;

      if (main == null)
      {
        main = parent.getMainItem();
      }
      if(refreshReferencesToCatalog == null)
      {
        // A null flag is replaced by isRefreshComposieItemNeeded(main), so callers can force or
        // skip the reload by passing an explicit Boolean.
        refreshReferencesToCatalog =  isRefreshComposieItemNeeded(main);
      }


      // With refresh on, getCompositeItem(main) reloads at the main item's version. With refresh
      // off, the cached catalog item is cast directly, and a non-composite item throws
      // ClassCastException into the catch below.
      CompositeCatalogItem composite = refreshReferencesToCatalog.booleanValue() ? 
                                                      parent.getCompositeItem(main) : (CompositeCatalogItem)parent.getCatalogItem();
      oStatus.value = ErrorCode.successCN;

      if (composite == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        oStatus.value = ErrorCode.errorCN;
        return EpiCollections.EMPTY_LISTSET;
      }
      
      /* Erase relation calculation caching */
      ApVersion.eraseNamedAttribute(parent, ApItem._rootRelation);
      // Both cached relations are erased so that the root and previous relations used below are
      // calculated again for this query.
      ApVersion.eraseNamedAttribute(parent, ApItem._previousRelation);

                                                     
                                                     
      // The root relation is used only when Queryagent.BusItemWithContext is set. Otherwise
      // pcRelation stays null, and the query runs without a root relation.
      if (Queryagent.BusItemWithContext) 
      {
          
          if (!parent.isConstant()) 
          {
              if(main != null)
              {
                  pcRelation = main.getRootRelationVal();
                  // The main item's root relation is copied into this item's rootRelation cache,
                  // so later reads on parent see the same root relation.
                  parent.setrootRelation(pcRelation);
                  
              }else
              {
                  pcRelation = parent.getRootRelationVal();
              }

            // A null root relation is an error for every non-constant item except an ApOffer,
            // which is allowed to continue with a null root.
            if ((pcRelation == null) && !(parent instanceof ApOffer)) 
            {
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
              oStatus.value = ErrorCode.errorCN;
              return EpiCollections.EMPTY_LISTSET;
            }
          }
      } 
      else 
      {
        pcRelation = null;
      }
      
      // The previous relation is read through parent.getPreviousRelationVal(), which calculates it
      // again because its cache was erased above.
      ListSet relations = new ProtectableListSet(composite.getRelevSubRelByParams(pcRelation, parent.getPreviousRelationVal(),
              iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes));
      
      
      //Add relevant product relations to the relations list
      if (!parent.isMain())	return relations;
      
      // oStatus is passed on and overwritten by the product query, so its value at this point
      // reflects that query alone.
      ListSet productRelations = parent.getRelevantRelationsForProduct(pcRelation, parent.getPreviousRelationVal() , 
          iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes,oStatus);
      
    // A failed product query pushes message 381 on top of the message pushed by
    // getRelevantRelationsForProduct and discards the catalog relations already gathered.
    if(oStatus.value == ErrorCode.errorCN)
    {
      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return EpiCollections.EMPTY_LISTSET;  
    }
        
    relations.addAll(productRelations);
    return relations;           

       
      
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
 
  /*
  * if the ApItem is main - get the relation of the current productDefinition to its main component
  */
  
  public Relation getPreviousRelationVal()
  {
    try
    {
      int effPCVer = -2147483647;
      
      if (parent.isConstant())
        return null;
      
      if (parent.isDetermined(ApItem._previousRelation) && !(parent.getpreviousRelation() == null))
        return parent.getpreviousRelation();
      
      if(parent.isMain())
      { 
          // The product definition is reloaded at the effective version only when that version is
          // set and differs from the current catalog version; otherwise the cached or latest
          // definition is used.
          if((parent.geteffectivePCVer() != -2147483647) && (parent.geteffectivePCVer() != VersionManager.ms_PcVersionId))
            parent.initProDefWithRequiredPCVersion(parent.geteffectivePCVer());
          
          try
          {
        	  Transaction.suspend();
        	  // If getProductDefinition returns null, the call throws NullPointerException. The
        	  // finally block still resumes the transaction, and the outer catch reports message
        	  // 3009 and returns null.
        	  Relation relationToMainComponent = parent.getProductDefinition().getRelationToMainComponent();
        	  if(relationToMainComponent == null)
      		  {
        		  _log.error("ApService_PC:getPreviousRelationVal failed to fetch Relation for Mainitem: "+ parent.getObjName() +
						 " having relationId: "+ parent.getRelationIdVal() +"and pcRelationVer: "+ parent.getPcRelationVerVal());
      		  }
        	  // A null relation is cached too; because of the null check above it is recalculated
        	  // on the next call.
        	  parent.setpreviousRelation(relationToMainComponent);
          }
          finally
          {
        	  Transaction.resume();
          }
          
          return parent.getpreviousRelation();
      }
      
      // Only CN and SH associations are considered, with empty role and item-type lists and null
      // for the last two filters. Which association counts as first depends on the order of the
      // returned set.
      ListSet associations = parent.getAssociations(false, ApItem.assTypesCN_SH,
                  new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null);
      
      if (associations.isEmpty())
        return null;   
      
      
		try {
			Transaction.suspend();

			effPCVer = parent.getEffectivePCVerVal();

			// This branch tests the version with Uti.unknown instead of comparing it with
			// -2147483647. The first association's relation is reloaded only for a known version
			// that differs from the current catalog version.
			if (!Uti.unknown(effPCVer)
					&& effPCVer != VersionManager.ms_PcVersionId) {
				((ApVersion) associations.get(0))
						.initRelationWithSpecificPCVersion(effPCVer);

			}

			parent.setpreviousRelation(((ApVersion) associations.get(0)).getPCRelation());
			
		} finally {
			/* Restore Transaction On Resource */
			Transaction.resume();
		}
      return parent.getpreviousRelation();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Returns the item type from the product definition for main items and from the catalog item for
   * other items. If either one is missing, the NullPointerException that follows is reported as
   * message 3009 and the result is null.
   */
  public CatalogItemTypeTP.CatalogItemType getItemType() 
  {
    try
    {
      PcCatalogItem catalogItem = null;
      PcProductDefinition pcProduct = null;
      
      if (parent.isMain()) 
      {
        pcProduct = parent.getProductDefinition();
        return pcProduct.getItemTypeVal();
        
      }
      
      catalogItem = parent.getCatalogItem();
      
      return catalogItem.getItemTypeVal();
      
    }
    catch(Exception e)
    { 
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  public void getMaxUnassignedRelations(ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax)  
  {
    try
    {
      /* itemType: Component */
      CatalogItemTypeTP.CatalogItemType iCatalogItemType = CatalogItemTypeTP.CO;
      
      // Delegates with CatalogItemTypeTP.CO, so only component relations are checked against their
      // maximum quantities.
      parent.getMaxUnassignedRelationsGen(oRelationSet, oMissingQuantityToMax, iCatalogItemType);
      
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   * For each CN or SH catalog relation of the given item type, adds the relation and its missing
   * quantity to the outputs when there are fewer active instances than its maximum. The two output
   * lists stay aligned by index. Any exception, including a null composite, leaves the outputs
   * with whatever was added before the failure.
   */
  public void getMaxUnassignedRelationsGen
    (ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax, CatalogItemTypeTP.CatalogItemType iCatalogItemType)
  {
    try
    {
      oRelationSet.value = new ProtectableListSet(oRelationSet.value);
      oMissingQuantityToMax.value = new ProtectableList(oMissingQuantityToMax.value);
      
      ListSet allRelations = EpiCollections.EMPTY_LISTSET;
      ListSet associations = new TypedListSet(ApVersion.class);
      Relation r = null;
      Relation rootRelation = parent.getRootRelationVal();
      Relation preRelation = parent.getPreviousRelationVal();
      List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
      associationTypes.add(AssociationTypeTP.CN);
      associationTypes.add(AssociationTypeTP.SH);
                
      CompositeCatalogItem composite = parent.getCompositeItem();
      
      int maxQuantity = 1;
                
      // The relation query uses the root and previous relations read above, a single-entry
      // item-type list, no mandatory filter, and empty role and charge-event lists.
      allRelations= new ProtectableListSet(
                        composite.
                          getRelevSubRelByParams( 
                              rootRelation, preRelation, 
                              EpiCollections.singletonTypedList(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class, iCatalogItemType), 
                              null,
                              new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),  
                              new TypedList(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class),
                              associationTypes));
      
      Iterator relationIterator = allRelations.iterator();
      while(relationIterator.hasNext())
      {
          r = (Relation)relationIterator.next();
          
          associations = new ProtectableListSet(parent.getRelationInstances(r, APStatusTP.AC));
          
          // A bulk relation counts as having a maximum of 1, whatever maximum quantity it
          // declares.
          if(!r.getIsBulkVal())
            maxQuantity = r.getMaximumQuantityVal(); 
          else
            maxQuantity = 1;
          
          // For example, a maximum of 3 with 1 active instance adds the relation with 2, with no
          // active instances it adds 3, and with 3 active instances it adds nothing. A maximum of
          // 0 with no instances still adds the relation, with a quantity of 0.
          if(associations.isEmpty() || associations.size() < maxQuantity)
            {
              oRelationSet.value.add(r);
              if(!associations.isEmpty())
                oMissingQuantityToMax.value.add(new Integer(maxQuantity - associations.size()));
              else
                oMissingQuantityToMax.value.add(new Integer(maxQuantity));
            }
      }
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
  }
  }


  /**
   * Returns the name text from getNameByPurpose(null), taken from the product definition for main
   * items and from the catalog item otherwise. A missing definition or name raises
   * NullPointerException, which is reported as message 3009 and returns null.
   */
  public String getItemName()
  {
    try
    {
      if (parent.isMain()) 
      {
          return Utils.strCast(parent.getProductDefinition().getNameByPurpose(null).getNameTextVal());
      } 
      else 
      {
          return Utils.strCast(parent.getCatalogItem().getNameByPurpose(null).getNameTextVal());
      }
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getItemNameForReplaceOfferHook()
  {
    try
    {
      // Returns the same value as getItemName, passed through Utils.strCast, with its own error
      // reporting.
      return Utils.strCast(parent.getItemName()); 
      
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  
  /**
   * Works out how many items each relevant catalog relation still needs, as its default quantity
   * minus the active instances, using the reloaded composite item. For main items the product
   * relations are included as well. The relations and quantities are appended to the two holders
   * in matching order.
   */
  public ErrorCode getDefaultUnassignedRelations(
        List iComponentTypes,
        List iRelationRoles,
        List iChargeEventsList,
        List iAssociationTypes,
        BooleanValTP.BooleanVal iCreateOptionalItems,
        boolean iForceCreateOptional,
        ListSetHolder oUnassignedRelations,
        ListHolder oUnassignedQuantityList)
  {
    try
    {
      oUnassignedRelations.value = new ProtectableListSet(oUnassignedRelations.value);
      oUnassignedQuantityList.value = new ProtectableList(oUnassignedQuantityList.value);
      
      Relation preRelation = parent.getPreviousRelationVal();
      Relation rootRelation = parent.getRootRelationVal();
      List associationTypes = new TypedList(mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class);
      List chargeEventsList = new TypedList(ChargeEventTP.ChargeEvent.class);
      int unAssignedQuantity =  -2147483647;
      ErrorCode retStatus = null;
      BooleanValTP.BooleanVal isMandatory = null;
      boolean chargeCodeInListOfComponentType = false;
      boolean pricePlanInListOfComponentType = false;
      ListSet catalogRelations = null;
      ListSet productRelations = null;
      ListHolder iComponentTypesH = null;
      
      CompositeCatalogItem composite = parent.getCompositeItem();
      if (composite == null) 
      {
          oUnassignedRelations.value.clear();
          oUnassignedQuantityList.value.clear();
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
          return ErrorCode.errorCN;
                  
      }
      // isCatalogItemTypeInList receives the type list through a holder and may replace it, so
      // iComponentTypes is read back from the holder after both checks.
      iComponentTypesH = new ListHolder(iComponentTypes);
      chargeCodeInListOfComponentType = ApController.isCatalogItemTypeInList(CatalogItemTypeTP.CC, iComponentTypesH);
      pricePlanInListOfComponentType = ApController.isCatalogItemTypeInList(CatalogItemTypeTP.PP, iComponentTypesH);
      iComponentTypes = iComponentTypesH.value;
      
      if (chargeCodeInListOfComponentType || pricePlanInListOfComponentType)
      {
        // Charge events are calculated only when charge codes or price plans are requested.
        // Otherwise an empty charge-event list is passed to the relation query.
        chargeEventsList = new ProtectableList(parent.calculateChargeEvents(iChargeEventsList));
      }
      // Only an explicit BooleanValTP._0 restricts the query to mandatory relations; any other
      // value leaves isMandatory null, so both mandatory and optional relations are returned.
      if (iCreateOptionalItems == BooleanValTP._0)
      {
        isMandatory = BooleanValTP._1;
      }

      // RE entries are removed from the requested association types. An empty request defaults to
      // CN and SH. A request that contains only RE ends with an empty type list.
      if(!iAssociationTypes.isEmpty())
      {
          Iterator assocTypeIterator  = iAssociationTypes.iterator();
          
          while (assocTypeIterator.hasNext())
          {
              AssociationTypeTP.AssociationType a = (AssociationTypeTP.AssociationType)assocTypeIterator.next();
              if (a != AssociationTypeTP.RE)
                associationTypes.add(a);
          }
      }
      
      else 
      {
        associationTypes.add(AssociationTypeTP.CN);
        associationTypes.add(AssociationTypeTP.SH);
      }
      
      catalogRelations = new ProtectableListSet(composite.getRelevSubRelByParams(
          rootRelation, 
          preRelation, 
          iComponentTypes, 
          isMandatory, 
          iRelationRoles, 
          chargeEventsList, 
          associationTypes));
      
      if (parent.isMain())
      { 
                // The shared list is reset to CN alone before the product query, after the catalog
                // query has already run with the full list.
                associationTypes.clear();
                associationTypes.add(AssociationTypeTP.CN);
                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                productRelations = parent.getRelevantRelationsForProduct(
                    rootRelation,
                    preRelation,
                    iComponentTypes,
                    isMandatory,
                    iRelationRoles,
                    chargeEventsList,
                    associationTypes,
                    retStatusH);
                retStatus = retStatusH.value;
                
                if(retStatus == ErrorCode.errorCN)
                {
                  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                
                Iterator productRelationIterator = productRelations.iterator();
                while (productRelationIterator.hasNext())
                {
                    Relation r = (Relation)productRelationIterator.next();
                    // Product relations whose child is a component are skipped; only relations to
                    // other item types are added to the catalog relations.
                    if(r.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.CO)
                        catalogRelations.add(r);
                }
      }
              
      int assignedQuantity =  -2147483647;
      
      Iterator catalogRelationIterator = catalogRelations.iterator();
      while (catalogRelationIterator.hasNext())
      {
          Relation r = (Relation)catalogRelationIterator.next();
          int defaultQuantity = r.getDefaultQuantityVal();
          
          ListSet associations = parent.getRelationInstances(r, APStatusTP.AC);
          if(!associations.isEmpty())
            assignedQuantity = associations.size();
          else
            assignedQuantity = 0;
          
          // For example, a default of 2 with 1 active instance gives 1, a default of 1 with 3
          // active instances gives -1 and is skipped, and a default of 0 with none active gives 0,
          // which is dropped unless optional creation is forced.
          if(defaultQuantity - assignedQuantity >= 0)
            {
              unAssignedQuantity = defaultQuantity - assignedQuantity;
              // Forcing optional creation turns a zero result into 1, but only for relations whose
              // default quantity is 0.
              if (iForceCreateOptional && unAssignedQuantity == 0 && r.getDefaultQuantityVal() == 0)
              {
                unAssignedQuantity = 1; 
              }
              
              if (unAssignedQuantity != 0)
              {
                oUnassignedRelations.value.add(r);
                oUnassignedQuantityList.value.add(new Integer(unAssignedQuantity));
              }
            }
      }
      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  
  /**
   * Supplies one extra valid value for a property whose value in an earlier version may no longer
   * be valid. First versions get null, and so do domains of type GE or of any type other than DI
   * or RA. DI domains use the discrete rule and RA domains use the range rule.
   */
  public Validvalue getAdditionalValidValue(String iPropertyName)
  {
    try 
    {
      
    	if(parent.isFirstVersion())
        return null;

      
      // A missing property or dynamic domain raises NullPointerException here, which the first
      // catch reports as message 164 rather than 3009.
      PcItemProperty property = parent.getPCProperty(iPropertyName);
      DdsDynamicDomain curDomain =  property.getDYNAMIC_DOMAINVal();
      DomainTypeTP.DomainType domainType = curDomain.getDomainTypeVal();
	 
      if (domainType == DomainTypeTP.GE) 
      { 
          return null;
      }
      
      if (domainType == DomainTypeTP.DI)
          return parent.getAdditionalDiscreteValidValue(iPropertyName,curDomain);
      
      if (domainType == DomainTypeTP.RA)
          return parent.getAdditionalRangeValidValue(iPropertyName,curDomain);
      
      return null;
      
    }
    catch(NullPointerException n)
    {
      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        return null;
    }
    catch (Exception e) 
    {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }  
  }

  /*
  * Function returns the decode that matches the given property code static or dynamic
  */
  public String getDecodeOfPropertyCode(PcItemProperty iProperty,String iCurPropVal)
  {    
    try
    {
      mellano.oms.infra.Validvalue addVV;
      
      DdsDynamicDomain curDomain =  iProperty.getDYNAMIC_DOMAINVal();
      
      if ((curDomain.getDomainTypeVal() == DomainTypeTP.GE) ||
          (curDomain.getDomainTypeVal() == DomainTypeTP.RA))
          return null;
        
        
        if(iCurPropVal == null || iCurPropVal.equals("unknown"))
            return null;
        else
        {
         
          // The code is looked up in the abstract domain of the current dynamic domain, and
          // addVV.getDecode(null, null) supplies the text.
          addVV = curDomain.getABS_DOMAINVal().getValidValueObjByCode(iCurPropVal);
          if (addVV != null)
              return addVV.getDecode(null, null);
          
          // A first version has no earlier versions to search, so a code missing from the current
          // domain gives null.
          if (parent.isFirstVersion())
          {
            return null;
          }
          
          ApItem preVersion = null;
          preVersion = (ApItem)parent.getPreviousVersion();
          
          String propertyName = iProperty.getPropertyName();
          
          while (preVersion != null)
          {
            PcItemProperty prevProperty =  preVersion.getPCProperty(propertyName);
              // A version in the chain that lacks the property stops the search with message 164,
              // even if versions further back might still know the code.
              if (prevProperty == null)
              {
                  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                  return null;
              }

              addVV = prevProperty.getDYNAMIC_DOMAINVal().getABS_DOMAINVal().getValidValueObjByCode(iCurPropVal);
              //find the decode of the relevant value code
              if(addVV != null)         
                  return addVV.getDecode(null, null);
                  
              preVersion = (ApItem)preVersion.getPreviousVersion();
          }
          
          return null;
          
          
        }
      
    }
    catch(NullPointerException n)
    {
      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        return null;
    }
    catch (Exception e) 
    {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }  
  }


          
  /* Returns the valid value of the previous version's property value
   * when that value is no longer in the current domain
   */
  @Override
  protected Validvalue getAdditionalDiscreteValidValue(String iPropertyName, DdsDynamicDomain curDomain)
  { 
    /* Old versioning mechanism uses the base implementation */
    if(Ilinitializer.isOldVersioningMechanism())
      return super.getAdditionalDiscreteValidValue(iPropertyName, curDomain);

    Validvalue addVV=null; 

    // Read as a string attribute, whatever the property's data type.
    String curPropVal = parent.getStringAttribute(iPropertyName);

    //check status of item -- if not in creation - check if the validvalue is in domain
    if(!parent.isWritable())
      if(curDomain.hasValidValue(curPropVal))
          return null;

    ApItem preVersion = (ApItem)parent.getPreviousVersion();
    
    String prevPropVal = null;
    prevPropVal = (preVersion == null) ? null : preVersion.getStringAttribute(iPropertyName); 
    // The literal "unknown" is treated the same as a missing previous value, so no extra value is
    // offered.
    if (prevPropVal == null || prevPropVal.equals("unknown"))
        return null;
    
    //Previous version propertyValue is in the Domains ValidValues
    if(curDomain.hasValidValue(prevPropVal)) 
        return null;
    
    else
    { 
        addVV = curDomain.getABS_DOMAINVal().getValidValueObjByCode(prevPropVal);
        
        if(addVV != null){    // else property not in relevant Domains Valid values
            return addVV;
        }
    
      // now we must get in which version the value of the property were in the ValidValues domain
      // and get the ValidValue according to it
      ApVersionHeader preVersionHeader = preVersion.getVersionHeader();
      while(preVersionHeader != null)
      {
        // The walk stops at the first version header that is either the first version or that
        // changed this attribute; that version's property domain is the one that knew the value.
        if (preVersionHeader.isFirstVersion() || preVersionHeader.hasChangedAttr(iPropertyName))
        {
          preVersion = (ApItem) preVersionHeader.getVersionVal();
          PcItemProperty prevProperty =  preVersion.getPCProperty(iPropertyName);
          if (prevProperty == null)
          {
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
              return null;
          }
          // For a DI domain an existing value with the code is looked up; any other domain type
          // goes through getOrCreateFor, so it can produce a value even when the code is not
          // listed.
          DdsDynamicDomain domain = prevProperty.getDYNAMIC_DOMAINVal();
          //find the valueCode that matches the code from the previous version
          if(domain.getDomainTypeVal()==DomainTypeTP.DI)
              addVV = domain.getValidValueObjByCode(prevPropVal);
          else
              addVV = domain.getOrCreateFor(prevPropVal);
          return addVV;
          
        }
        else
          preVersionHeader = preVersionHeader.getPreviousVersionHeader();
      }
    }

    return null;
  }
  
  
  
  
  /**
   * Offers a range value for a numeric property whose previous-version value falls outside the
   * current range. Double-typed domains read double attributes and other domains read integer
   * attributes as doubles. For example, with a current range of 1 to 10 and a previous value of
   * 15, the result is DdsValue.createUniRange(15.0).
   */
  protected Validvalue getAdditionalRangeValidValue(String iPropertyName, DdsDynamicDomain curDomain)
  { 
      Validvalue addVV = null;
      
      double curPropVal, prevPropVal;
      
      DdsDataTypeTP.DdsDataType dataType = curDomain.getDataTypeVal();
      
      if (dataType == DdsDataTypeTP.DB)
      {
        curPropVal = parent.getDoubleAttribute(iPropertyName);  
      }
      else
      {
        curPropVal = (double)(parent.getIntegerAttribute(iPropertyName));
      }
      
      //check status of asset -- if not in creation - check if the value is in domain
      if(!parent.isWritable())
          if(curDomain.isInRange(curPropVal))
              return null;

      ApItem preVersion = null;
      
      // getAdditionalValidValue calls this only after its first-version check, so a previous
      // version is expected here; when it is missing, the NullPointerException is reported there
      // as message 164.
      preVersion = (ApItem)parent.getPreviousVersion();
      
      if (dataType == DdsDataTypeTP.DB)
      {
        prevPropVal =  preVersion.getDoubleAttribute(iPropertyName);     
      }
      else
      {
        prevPropVal = (double)(preVersion.getIntegerAttribute(iPropertyName));    
      }
      
      //property value not in validvalues range
      if(curDomain.isInRange(prevPropVal)) 
          return null;
      else     
          addVV = DdsValue.createUniRange(prevPropVal);
      
      return addVV;
  }
  
  /**
   * Finds the catalog relation from this item's composite item down to the child item's catalog
   * item under the given root and previous relations. Message 164 is pushed for a null child and
   * message 254 for a missing composite.
   */
  public Relation getRelationToSubordinateItem(ApItem childItem, Relation iRootRelation, Relation iPreRelation)
  { 
      try 
      { 
          CompositeCatalogItem parentComp = null;
          PcCatalogItem  childPCItem = null;
          Relation relationToConstant = null;
          
          if(childItem == null)
          { 
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
              return null;
          }
          
          childPCItem = childItem.getCatalogItem(); 
                    
          parentComp = parent.getCompositeItem();
          
          if (parentComp == null) 
          {
            // This uses the numeric push overload with an empty String list instead of pushing a
            // prebuilt IlMessage.
            IlSession.getSession().getMESSAGE_STACKVal().push(254, new TypedList(String.class), null, null, null, null, 0);
            return null;
          }  
          
          relationToConstant = parentComp.getRelevantRelationToItem(childPCItem, iRootRelation, iPreRelation);
           
          return relationToConstant;
              
        
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
  
  
  
  
  /**
   * Returns the names of the cached catalog item's properties that are not dynamic, in iteration
   * order. A missing catalog item throws NullPointerException here, which is reported as message
   * 3009 and gives an empty list.
   */
  public List getNonDynamicPropertiesNames()
  { 
      try 
      { 
          ListSet itemProperties = parent.getCatalogItem().getITEM_PROPERTYsVal();
          List notDynAtrs = new TypedList(String.class);
          String propName = null;
          Iterator propertyIterator = itemProperties.iterator();
               
        
          while (propertyIterator.hasNext())
          {	 
            PcItemProperty p = (PcItemProperty)propertyIterator.next(); 
           
            if(!p.getIsDynamic())
            { 
                propName = p.getPropertyName();
                notDynAtrs.add(Utils.strCast(propName));
            }
          }
              
          return notDynAtrs;
      }
      catch(Exception e)
      { 
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return java.util.Collections.EMPTY_LIST;
      }
  }
  
    //returns List of relevant relations
    public ListSet getRelevantRelationsForComponent(
      Relation iRootRelation,
      Relation iPreviousRelation,
      List iCatalogTypes,
      BooleanValTP.BooleanVal iIsMandatory,
      List iRoles,
      List iChargeEvents,
      List iAssociationTypes,
      ErrorCodeHolder oStatus) {
    try {
      CompositeCatalogItem composite = (CompositeCatalogItem) parent.getCatalogItem();

      oStatus.value = ErrorCode.successCN;

      if (composite == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        oStatus.value = ErrorCode.errorCN;
        return EpiCollections.EMPTY_LISTSET;
      }
      return composite.getRelevSubRelByParams(iRootRelation, iPreviousRelation, iCatalogTypes, iIsMandatory, iRoles,
          iChargeEvents, iAssociationTypes);

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Searches the component sub-items related to this item for the given role, first through CN
   * associations and then through SH associations, and returns the first one whose implemented
   * component name equals iComponent. Message 174 is pushed when there is no composite item.
   */
  public PcCatalogItem getSubComponentByRole(String iComponent, RoleTP.Role iRole)
  { 
      try 
      { 
          CompositeCatalogItem pcComp = parent.getCompositeItem();
          List catalogItems = new TypedList(PcCatalogItem.class);
          Relation rootRelation = parent.getRootRelationVal();
          Relation preRelation = parent.getPreviousRelationVal();
          List catalogTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
          if (pcComp == null)
          {
            IlMessage msg = new IlMessage(174);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg); 
            return null;
          }
          catalogTypes.add(CatalogItemTypeTP.CO);
          // Here preRelation is passed ahead of rootRelation, which is the argument order
          // getRelevantRelatedItems takes in both of these calls.
          catalogItems = new ProtectableList(pcComp.getRelevantRelatedItems(preRelation, rootRelation, catalogTypes, null, iRole, AssociationTypeTP.CN));
          Iterator itemIterator  = catalogItems.iterator();
          PcCatalogItem item; 
          while ( itemIterator.hasNext()) 
          { 
            item = (PcCatalogItem)itemIterator.next();
            // Each related item is cast to PcComponentDefinition. A null implemented component
            // name throws, which ends the search with message 3009 and null.
            if(((mellano.oms.pc.PcComponentDefinition)item).getImplementedComponentNameVal().equals(iComponent))
              return item;
          }
          catalogItems = new ProtectableList(pcComp.getRelevantRelatedItems(preRelation, rootRelation, catalogTypes, null, iRole, AssociationTypeTP.SH));
          itemIterator  = catalogItems.iterator();
          while ( itemIterator.hasNext()) 
          { 
            item = (PcCatalogItem)itemIterator.next();
            if(((mellano.oms.pc.PcComponentDefinition)item).getImplementedComponentNameVal().equals(iComponent))
              return item;
          } 
          return null; 
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
  
  /**
   * Returns the name text of the main item's product definition. A missing main item, product
   * definition or name gives null without pushing a message.
   */
  public String getProductName()
  {
      try
      {
        ApItem mainItem = parent.getMainItem();
        
        if (mainItem == null)
        {
          return  null;
        }
        
        PcProductDefinition productDefinition = mainItem.getProductDefinition();
        if (productDefinition == null)
        {
          return  null;
        }
        
        PcName name = productDefinition.getNameByPurpose(null);
        if (name == null)
        {
          return  null;
        }
        
        return name.getNameTextVal();
      }
      catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
  
  /**
   * Collects the relevant relations of the composite item (and of the product definition
   * for the main item) filtered by the given item types, association types and mandatory flag,
   * and returns the one suitable for the old relation.
   *
   * @param i_oldRelation
   * @param i_mandatory
   * @param itemType
   * @param assocType
   * @param isECare
   * @param iRootRelation
   * @param iPrvRelation
   * @return
   */
  public  Relation getSuitableRelationByTypes(
      Relation i_oldRelation, 
      BooleanValTP.BooleanVal i_mandatory,
      List itemType,
      List assocType,
      boolean isECare, 
      Relation iRootRelation,
      Relation iPrvRelation)
  {
    String oldRelationId = null;
    ListSet allRelations;
    PcProductDefinition productDefinition = null;
    CatalogItemTypeTP.CatalogItemType i_ItemType = null;
    CompositeCatalogItem composite = null;
    Relation rootRelation = null;
    Relation prvRelation = null;
    
    try
    {
      if (i_oldRelation == null)
        return null;
      oldRelationId = i_oldRelation.getRelationIdVal();
  
      if (itemType.isEmpty() || assocType.isEmpty())
        return null;
      
      i_ItemType = (CatalogItemTypeTP.CatalogItemType) itemType.get(0);//get the first
      
      // Outside eCare, the composite is reloaded at the main item's version, and the cached root
      // and previous relations are used.
      if(!isECare)
      {
        composite = parent.getCompositeItem();
        rootRelation = parent.getRootRelationVal();
        prvRelation = parent.getPreviousRelationVal();
    }
    else 
    {
      // In eCare the catalog item is fetched by key with no version. A non-composite or missing
      // item leaves composite null, and the query below then throws NullPointerException, which is
      // reported as message 3009.
      PcCatalogItem catItem = mellano.oms.pc.PcCatalogItem.getCatalogItemByKey(parent.getcatalogItemId());
      
      if (catItem != null && catItem instanceof CompositeCatalogItem)
      {
        composite = (CompositeCatalogItem) catItem;
      }
      // The caller's relations are used only when both of them are given; otherwise both are read
      // from parent.
      if (iRootRelation != null && iPrvRelation != null)
      {
    	  rootRelation = iRootRelation;
          prvRelation = iPrvRelation;
      }
      else
      {
        rootRelation = parent.getRootRelationVal();
            prvRelation = parent.getPreviousRelationVal();
      }
    }
      allRelations = 
          composite.getRelevSubRelByParams(
              rootRelation, prvRelation, 
                  itemType, i_mandatory, 
                  java.util.Collections.EMPTY_LIST, java.util.Collections.EMPTY_LIST, assocType);
      // Product-definition relations are added only for main items for which
      // isCreateNewBusinessItemVersions returns true for the chosen item type.
      if (parent.isMain() && parent.isCreateNewBusinessItemVersions(i_ItemType))
      {
          productDefinition = parent.getProductDefinition();
          
          if (productDefinition == null) 
          {
              IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
              return null;
          }  
          
        allRelations.addAll(productDefinition.getRelevSubRelByParams(
              rootRelation, prvRelation, itemType, i_mandatory, java.util.Collections.EMPTY_LIST, java.util.Collections.EMPTY_LIST, assocType));
    }
    return parent.getSuitableRelationFromRelationsList(i_oldRelation, allRelations, i_ItemType);
    }
    
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * Searches the list of 'allRelations' for the relation matching the old relation,
   * directly or through its original relation.
   * Relations with the same original relation but another selection group are kept
   * as alternates, and the first alternate is returned if no better match is found.
   * @param i_oldRelation
   * @param allRelations
   * @param i_ItemType
   * @return
   */
  protected Relation getSuitableRelationFromRelationsList(Relation i_oldRelation, List allRelations,CatalogItemTypeTP.CatalogItemType i_ItemType)
    {
    String oldRelationId = null;
    List suitableRelationsSl = new ArrayList();
        
    try{
      oldRelationId = i_oldRelation.getRelationIdVal();
      
      // A relation counts as refined only when checked against the given item type plus
      // CatalogItemTypeTP.PP.
      List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
      itemTypes.add(i_ItemType);
      itemTypes.add(CatalogItemTypeTP.PP);
    for (Iterator it = allRelations.iterator(); it.hasNext();)
    {
      Relation o = (Relation)it.next();
      
      if (oldRelationId.equals(o.getRelationIdVal()))
        {
          return o;
        }
      if (mellano.oms.pc.Relation.isRefinedRelation(o,itemTypes))
      {
        if (oldRelationId.equals( o.getOriginalRelation().getRelationIdVal()))
        {
          return o;
        }
      }
      //get only relations that have the original relation
      if (mellano.oms.pc.Relation.isRefinedRelation(i_oldRelation,itemTypes ))
          {
          //search first for a relation with the same origin, then with the same selection group
            if (i_oldRelation.getOriginalRelation().getRelationIdVal().equals(o.getRelationIdVal()))
        {
          return o;
        } 
            else if (o.getOriginalRelation() != null && i_oldRelation.getOriginalRelation().getRelationIdVal().equals(o.getOriginalRelation().getRelationIdVal()))
                {
              //if no old selection group found
                if (i_oldRelation.getpcSelectionGroupIDVal() == null)
                {
                  return o;
                }
                  //same selection group
                if (i_oldRelation.getpcSelectionGroupIDVal().equals(o.getpcSelectionGroupIDVal()))
                  {
                  return o;
                  }
                //other selection group - keep as alternate, only if not null
                if (o.getpcSelectionGroupIDVal() != null)
                 suitableRelationsSl.add(o);
                }
              
            }
        
    }
    if (!suitableRelationsSl.isEmpty())
      {  
      return (Relation)suitableRelationsSl.get(0);
      }
    
    return null;
  }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
 /* The method is responsible for updating inner variable for unselected items with in this an input list of item rels.*/
  public void calculateUnselectedRels(List i_selectedItems, java.util.List io_pcRels, List o_constSelectedRels)
  {
    try 
    {
      for (Iterator relIterator = io_pcRels.iterator();relIterator.hasNext();)
      {
        Relation i = (Relation)relIterator.next();
        if (i.getIsConstantVal())
        {
          o_constSelectedRels.add(i);
          relIterator.remove();
          continue;
        }
        String pcRelationId = i.getRelationIdVal();
        for (Iterator itemsIterator = i_selectedItems.iterator();itemsIterator.hasNext();)
        {
          ApItem item = (ApItem)itemsIterator.next();
          String assignRelationId = item.getRelationIdVal();
          // The comparison calls equals on the relation's id, so a relation with a null id throws;
          // the catch reports message 3009 and leaves the lists partly processed.
          if (pcRelationId.equals(assignRelationId))
          {
            relIterator.remove();
            break;
    }
    }
      }
    } 
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *  This function returns the full class name of the ApComponent class that is mapped to an
   *  PcCatalogItem.
   */
  
  public static String getItemClassName(PcCatalogItem iCatalogItem)
  { 
      try 
      { 
          String itemName = null;
          String tmpName;
          CatalogItemTypeTP.CatalogItemType itemType = iCatalogItem.getItemTypeVal();
          if(itemType == CatalogItemTypeTP.CO)
            {
              tmpName = ((PcComponentDefinition)iCatalogItem).getImplementedComponentNameVal();
              if(tmpName != null)
                itemName = Utils.strCast(tmpName);
      }
          else
          {
              itemName = ApItem.getItemClassNameByType(itemType);
              if(iCatalogItem.getIsConstantVal())
                itemName = itemName + "Constant"  ;

      }
          return itemName;
    
      }
      catch(Exception e)
      { 
          IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }
  
  /**
   *  This function returns the full class name of the ApComponent Base class that is mapped 
      according to the given itemType.
   */
  protected static String getItemClassNameByType(CatalogItemTypeTP.CatalogItemType iItemType)
  { 
      try 
      { 
          // Resolves the name through ApClassName for the given item type; an exception is
          // reported as message 3009 and gives null.
          return ApClassName.getAPComponentNameByType(iItemType);
      }
      catch(Exception e)
      { 
            IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
      }
  
  /**
   *  This function returns the full class name of the ApComponent mapped to the given
   *  component template id
   */
  public static String getItemClassNameByTemplate(CatalogItemTypeTP.CatalogItemType iItemType, String iTemplateId)
  { 
    try 
    {           
      String itemName= null;
      String tmpName = null;
      
      if(iItemType == CatalogItemTypeTP.CO)
      {
        tmpName = mellano.oms.pc.MdComponentName.getAPComponentNameById(iTemplateId);
        
        if(tmpName != null)
          itemName = Utils.strCast(tmpName);
      }
      else
        itemName = ApItem.getItemClassNameByType(iItemType);
      
      return itemName;
    }
    catch (Exception e)
    {
          IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
          return null;
        } 
      }
  
  /**
   * Returns the relations that still need items to be assigned, with the missing quantities.
   */
  public ErrorCode getDefaultUnassignedRelations(
      List iComponentTypes, 
      List iRelationRoles, 
      List iChargeEventsList,
      List iAssociationTypes,
      BooleanValTP.BooleanVal iCreateOptionalItems,
      boolean iForceCreateOptional,
      ListSetHolder oUnassignedRelations,
      ListHolder oUnassignedQuantityList,
      List iFoundAssociations,
      boolean iIsProvWithChanges)
  {
    // Delegates with a null root relation, so the full overload works out the root itself.
    return parent.getDefaultUnassignedRelations(
      iComponentTypes, 
      iRelationRoles, 
      iChargeEventsList, 
      iAssociationTypes, 
      iCreateOptionalItems, 
      iForceCreateOptional, 
      oUnassignedRelations, 
      oUnassignedQuantityList,
      iFoundAssociations, 
      iIsProvWithChanges,
      null);
  }

  /**
   * Works out how many items each relevant relation still needs. Counts come from
   * iFoundAssociations when it is given, and otherwise every relation is reported with its default
   * quantity. A non-null root replaces the calculated root relation. The outputs are appended in
   * matching order.
   */
  public ErrorCode getDefaultUnassignedRelations(
      List iComponentTypes, 
      List iRelationRoles, 
      List iChargeEventsList,
      List iAssociationTypes,
      BooleanValTP.BooleanVal iCreateOptionalItems,
      boolean iForceCreateOptional,
      ListSetHolder oUnassignedRelations,
      ListHolder oUnassignedQuantityList,
      List iFoundAssociations,
      boolean iIsProvWithChanges,
      Relation root)
  {
    try
    {
      oUnassignedRelations.value = new ProtectableListSet(oUnassignedRelations.value);
      oUnassignedQuantityList.value = new ProtectableList(oUnassignedQuantityList.value);
      
      Relation preRelation = parent.getPreviousRelationVal();
      Relation rootRelation = root;
      if(rootRelation == null)
      { 
            // Main items use the cached root relation, while other items calculate it, which
            // delegates to their main item.
            if(parent.isMain())
              rootRelation = parent.getRootRelationVal();
            else
              rootRelation = parent.calculateRootRelation();
        }
      List associationTypes = new TypedList(mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class);
      List chargeEventsList = new TypedList(ChargeEventTP.ChargeEvent.class);
      int unAssignedQuantity =  -2147483647;
      ErrorCode retStatus = null;
      BooleanValTP.BooleanVal isMandatory = null;
      boolean chargeCodeInListOfComponentType = false;
      boolean pricePlanInListOfComponentType = false;
      ListSet catalogRelations = null;
      ListSet productRelations = null;
      ListHolder iComponentTypesH = null;
      CompositeCatalogItem composite = null;
      int counter = 0;
      PcCatalogItem catItem = null;
      
      /*For provisioning only*/
      if(iIsProvWithChanges)
      {
        composite = parent.getCompositeItem();
      } else {
        catItem = parent.getCatalogItem();
        if (catItem != null && catItem instanceof CompositeCatalogItem)
        composite = (CompositeCatalogItem) catItem;
    }
     
      if (composite == null) 
      {
          oUnassignedRelations.value.clear();
          oUnassignedQuantityList.value.clear();
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
          return ErrorCode.errorCN;
                  
      }
      iComponentTypesH = new ListHolder(iComponentTypes);
      chargeCodeInListOfComponentType = ApController.isCatalogItemTypeInList(CatalogItemTypeTP.CC, iComponentTypesH);
      pricePlanInListOfComponentType = ApController.isCatalogItemTypeInList(CatalogItemTypeTP.PP, iComponentTypesH);
      iComponentTypes = iComponentTypesH.value;
      
      if (chargeCodeInListOfComponentType || pricePlanInListOfComponentType)
      {
        chargeEventsList = new ProtectableList( parent.calculateChargeEvents(iChargeEventsList));
      }
      if (iCreateOptionalItems == BooleanValTP._0)
      {
        isMandatory = BooleanValTP._1;
      }
                  
      
      // RE entries are removed from the requested association types, and an empty request defaults
      // to CN and SH, in the same way as the eight-argument overload.
      if(!(iAssociationTypes.isEmpty()))
      {
          Iterator assocTypeIterator  = iAssociationTypes.iterator();
          
          while (assocTypeIterator.hasNext())
          {
              AssociationTypeTP.AssociationType a = (AssociationTypeTP.AssociationType)assocTypeIterator.next();
              if (a != AssociationTypeTP.RE)
                associationTypes.add(a);
          }
      }
      
      else 
      {
        associationTypes.add(AssociationTypeTP.CN);
        associationTypes.add(AssociationTypeTP.SH);
      }
      
      catalogRelations = new ProtectableListSet(composite.getRelevSubRelByParams(
          rootRelation, 
          preRelation, 
          iComponentTypes, 
          isMandatory, 
          iRelationRoles, 
          chargeEventsList, 
          associationTypes));
      
      if (parent.isMain())
      { 
                associationTypes.clear();
                associationTypes.add(AssociationTypeTP.CN);
                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                productRelations = parent.getRelevantRelationsForProduct(
                    rootRelation,
                    preRelation,
                    iComponentTypes,
                    isMandatory,
                    iRelationRoles,
                    chargeEventsList,
                    associationTypes,
                    retStatusH);
                retStatus = retStatusH.value;
                
                if(retStatus == ErrorCode.errorCN)
                {
                  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                
                Iterator productRelationIterator = productRelations.iterator();
                while (productRelationIterator.hasNext())
                {
                    Relation r = (Relation)productRelationIterator.next();
                    if(r.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.CO)
                        catalogRelations.add(r);
                }
      }
              
      int assignedQuantity =  -2147483647;
      Iterator catalogRelationIterator = catalogRelations.iterator();
      while (catalogRelationIterator.hasNext())
      {
        Relation r = (Relation)catalogRelationIterator.next();
        int defaultQuantity = r.getDefaultQuantityVal();
        
        if(iFoundAssociations!= null && !iFoundAssociations.isEmpty())
        {
          String relationId = r.getRelationIdVal(); 
          // The child's catalog id is needed because constant associations are matched by catalog
          // item id instead of by relation id.
          String childId =  r.getCHILD().getCIdVal();
                    
          counter = 0;
          Iterator associationIterator  = iFoundAssociations.iterator();
                    
          while (associationIterator.hasNext())
          {
            ApVersion as = (ApVersion)associationIterator.next();
            // Non-constant associations count when their PC relation id equals the relation's id.
            // Constant associations count when their catalog item's id equals the relation's child
            // id.
            if(!as.isConstant())
            { 
                if (as.getPCRelation().getRelationIdVal().equals(relationId))
                {
                  counter ++;
                }
            }
            else
            { 
                if(((ApItem)as).getCatalogItem().getCIdVal().equals(childId))
                  counter ++;
            }
          }
                    
          // With no matching associations, the relation is added with its default quantity, which
          // is raised from 0 to 1 when optional creation is forced.
          if(counter==0)
          {
            oUnassignedRelations.value.add(r);
            if (iForceCreateOptional && defaultQuantity == 0)
            {
              defaultQuantity=1;  
            }
            oUnassignedQuantityList.value.add(new Integer(defaultQuantity));
          } 
          else
          {
            assignedQuantity = counter;
              // For example, a default of 3 with 1 match gives 2, a default of 1 with 2 matches
              // gives -1 and is skipped, and a default of 0 with 1 match gives -1 and is skipped
              // as well.
              if(defaultQuantity - assignedQuantity >= 0)
            {
              unAssignedQuantity = defaultQuantity - assignedQuantity;
              if (iForceCreateOptional && unAssignedQuantity == 0 && r.getDefaultQuantityVal() == 0)
              {
                unAssignedQuantity = 1; 
              }
              
              if (unAssignedQuantity != 0)
              {
                oUnassignedRelations.value.add(r);
                oUnassignedQuantityList.value.add(new Integer(unAssignedQuantity));
              }
            }
          }
        }
        else
        {
              oUnassignedRelations.value.add(r);
              // Without found associations, a relation to a charge code always gets a quantity of
              // 1, whatever its default quantity.
              if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CC)
              {
                oUnassignedQuantityList.value.add(Integer.valueOf(1));
              }
              else
              {
          if (iForceCreateOptional && defaultQuantity == 0)
          {
            defaultQuantity=1;  
          }
                oUnassignedQuantityList.value.add(new Integer(defaultQuantity));
              }
        }
      }
      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Returns the cached PC relation, or fetches it by relation id and exact version. Constant
   * items, a missing id or a version of -2147483647 give null without caching. A fetch that
   * returns null is logged and cached as null, so the next call tries again. There is no catch
   * here.
   */
  public Relation getPCRelation()
  {
    if (parent.getRELATION() == null) 
    { 
          if(parent.isConstant() || parent.getrelationId() == null || parent.getpcRelationVer() == -2147483647)
            return null;
          Relation rel = mellano.oms.pc.Relation.getRelationByRidAndVid(parent.getrelationId(),parent.getpcRelationVer());
              if(rel == null)
              {
                  _log.error("ApService_PC:getPCRelation() failed to fetch Relation for item: "+ parent.getObjName() +
          				 " having relationId: "+ parent.getrelationId() +"and pcRelationVer: "+ parent.getpcRelationVer());
              }
              
              parent.setRELATION(rel);
    }
    return parent.getRELATION();
  }

  /**
   * Collects the main item's root relation plus, for each CN subordinate of the main item that has
   * an add-on offer, that offer's relation to the main product definition. The rootRelation erase
   * is applied to parent, while the root relation is read from main, so for non-main items main's
   * cached root can be reused.
   */
  public ListSet getAllRootRelations()
  {
    ListSet rels = null;
    rels = new TypedListSet(Relation.class);
    ApItem main = !isMain() ? getMainItem() : parent;
    
    ApVersion.eraseNamedAttribute(parent, ApItem._rootRelation);
    rels.add(main.getRootRelationVal());
    
    
    PcProductDefinition product = main.getProductDefinition();
    ListSet subs = main.getSubordinates(EpiCollections.singletonTypedList(mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class, mellano.oms.infra.domains.AssociationTypeTP.CN), new TypedList(mellano.oms.infra.domains.RoleTP.Role.class), new TypedList(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class), null,null);
    if ((subs == null) || subs.isEmpty())
      return  rels;
    Iterator subIterator = subs.iterator();
    
    ProductOfferDefinition adOnOffer;
    while(subIterator.hasNext())
    {
      Relation root;
      ApItem item = (ApItem)subIterator.next();
      adOnOffer = item.getADD_ON_OFFER_DEFINITION();
      if (adOnOffer != null ) 
      {
        // The offer is reloaded by its catalog id with no version before its relation to the
        // product is read, so the latest catalog offer is used, not the cached definition.
        adOnOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(adOnOffer.getCIdVal());
        root = adOnOffer.getRelationToProduct(product);
        if (root != null) {
          rels.add(root);
        }
      }
    }
    return  rels;
  }


  /**
   * Returns the add-on offer definition. The cached one is used first; otherwise it is fetched by
   * id and exact version and cached. As a last resort the main item's ApOffer catalog item is
   * returned, and that result is not cached.
   */
  public mellano.oms.pc.ProductOfferDefinition getPcOffer()
  {
    mellano.oms.pc.ProductOfferDefinition pcOffer = parent.getADD_ON_OFFER_DEFINITION();
    ApOffer apOffer = null;
    
    
    if(pcOffer!=null)
    {
      return pcOffer;
    }
    // The fetch needs both an offer id and a version other than -2147483647; otherwise the main
    // item's offer is used.
    if(parent.getaddOnOfferDefId()!=null && parent.getaddOnOfferDefVer()!= -2147483647)
    {
      pcOffer = (mellano.oms.pc.ProductOfferDefinition)mellano.oms.pc.PcCatalogItem.getCatalogItemByCidAndVersion(parent.getaddOnOfferDefId(),parent.getaddOnOfferDefVer());
      parent.setADD_ON_OFFER_DEFINITION(pcOffer);
      return pcOffer;
    }
    apOffer = getMainItem().getOffer();
    if(apOffer != null)
      return (mellano.oms.pc.ProductOfferDefinition)apOffer.getCatalogItem();
    
    return null;
  }
  
  /**
   * Main items return their own effective PC version, and other items ask their main item. A
   * failure, such as a missing main item, returns -2147483647 after message 3009.
   */
  public int getEffectivePCVerVal()
  {
    try
    {
      if (isMain())
      {
          return parent.geteffectivePCVer();
      }
      else
      {
          return getMainItem().getEffectivePCVerVal();
      }
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return -2147483647;
    }
  }

}
