/*
 * Builds a display model of one billed product from an order action, for showing charges and price
 * plans on screen. createDispBillingProduct creates the entity through the factory, stores the
 * order action and pricing activity, and calls init. init fills the names, the price plan lists,
 * the billing account and the charge codes, then calls getDispBillingItems. getDispBillingItems
 * can be called again with another price plan name to switch the current catalog plan and rebuild
 * the charge rows and their string form. The persisted state behind the abstract accessors ties
 * these steps together, and most methods report failures by pushing message 3009 on the session
 * stack instead of throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CommitmentPeriodTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The class is abstract: storage for every m_ property comes from the abstract accessors below.
 * The atch$ string constants record metadata as plain text, namely the non-transactional flags,
 * the primary key name and the element type of each list property.
 */
public abstract class DispBillingProduct extends IlEntity 
			implements mellano.epi.reflect.BusinessObject
				, mellano.epi.reflect.NonTransactional
							 {
	public static final java.lang.String atch$DispBillingProduct$NoTransaction = "Yes";
	public static final java.lang.String atch$DispBillingProduct$Propagate = "NoTransaction";
	public static final java.lang.String atch$DispBillingProduct$PrimaryKey = "ObjName";
	public static final java.lang.String atch$m_pricePlansName$ElementType = "java.lang.String";
	public static final java.lang.String atch$m_offerPricePlans$ElementType = "mellano.oms.pc.PcPricePlan";
	public static final java.lang.String atch$m_itemPricePlans$ElementType = "mellano.oms.pc.PcPricePlan";
	public static final java.lang.String atch$m_chargeCodes$ElementType = "mellano.oms.apbiz.ApChargeCode";
	public static final java.lang.String atch$m_chargeList$ElementType = "mellano.oms.gndemo.DispBillingItem";
	public static final java.lang.String atch$m_dispChargeListAsStr$ElementType = "java.lang.String";
	public static final java.lang.String atch$getAllPPDocuments$Signature = "java.lang.String[] getAllPPDocuments( )";

	
    /**
     * Looks the entity up by primary key through the data manager and returns it uncast. Unlike
     * the instance methods, it does not catch exceptions.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispBillingProduct.class, pk);
    }
    
    /**
     * Creates through the data manager; a DataManagerException reaches the caller instead of being
     * pushed on the message stack.
     */
    public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(DispBillingProduct.class, pk);
    }
    	

    public abstract String getm_BAN();

	public abstract void setm_BAN(String  value);

    public abstract String getm_BANName();

	public abstract void setm_BANName(String  value);

    public abstract String getm_offerName();

	public abstract void setm_offerName(String  value);
    
    public abstract String getm_productName();

	public abstract void setm_productName(String  value);
	
    public abstract String getm_serviceId();

	public abstract void setm_serviceId(String  value);

    public abstract String getm_chosenPricePlan();

	public abstract void setm_chosenPricePlan(String  value);

    /**
     * The language is set from the session in init, and getAllPPDocuments uses it to pick which
     * documents to list.
     */
    protected abstract mellano.oms.infra.domains.LanguageTP.Language getm_language();

	protected abstract void setm_language(mellano.oms.infra.domains.LanguageTP.Language  value);
    
    /**
     * An int code; getComTermDecode turns it into a string to look up its localized decode.
     */
    public abstract int getm_commitmentPeriod();

	public abstract void setm_commitmentPeriod(int  value);

    /**
     * Caches the decode; null means it has not been computed yet, so getDispBillingItems resets it
     * to null when the commitment period changes.
     */
    public abstract String getm_comPerDecode();

	public abstract void setm_comPerDecode(String  value);


    /**
     * Optional; when present, getCharges and init use it to choose the charge source and to
     * activate rules.
     */
    public abstract mellano.oms.gndemo.GenNegotiatePricing getm_pricingActivity();

	public abstract void setm_pricingActivity(mellano.oms.gndemo.GenNegotiatePricing  value);

	/**
	 * Filled by setPricePlanNames in step with the offer and item price plan lists. Its first
	 * entry becomes the chosen plan when the main item has no asset price plans.
	 */
	public abstract java.util.List getm_pricePlansName();

	public abstract void setm_pricePlansName(java.util.List value);

	public abstract boolean addm_pricePlansName(java.lang.String value);

	public abstract java.util.List getm_offerPricePlans();

	public abstract void setm_offerPricePlans(java.util.List value);

	public abstract boolean addm_offerPricePlans(mellano.oms.pc.PcPricePlan value);

	public abstract java.util.List getm_itemPricePlans();

	public abstract void setm_itemPricePlans(java.util.List value);

	public abstract boolean addm_itemPricePlans(mellano.oms.pc.PcPricePlan value);

	/**
	 * Set once in init from getCharges and passed to DispBillingItem.createDispBillingItems when
	 * the charge list is first built.
	 */
	public abstract java.util.List getm_chargeCodes();

	public abstract void setm_chargeCodes(java.util.List value);

	/**
	 * An empty list means the rows are not built yet. getDispBillingItems creates the rows when
	 * the list is empty and recalculates them in place otherwise.
	 */
	public abstract java.util.List getm_chargeList();

	public abstract void setm_chargeList(java.util.List value);

    public abstract mellano.oms.apcore.ApItem getm_mainItem();

	public abstract void setm_mainItem(mellano.oms.apcore.ApItem  value);

    /**
     * The asset price plan taken from the main item, as distinct from the catalog price plan
     * below, which drives the charge calculation.
     */
    public abstract mellano.oms.apbiz.ApPricePlan getm_currentPricePlan();

	public abstract void setm_currentPricePlan(mellano.oms.apbiz.ApPricePlan  value);

    public abstract mellano.oms.pc.PcPricePlan getm_currentPCPricePlan();

	public abstract void setm_currentPCPricePlan(mellano.oms.pc.PcPricePlan  value);

	/**
	 * String rows derived from m_chargeList by getDispChargeListAsStr; they are rebuilt each time
	 * the charge list is built or recalculated.
	 */
	public abstract java.util.List getm_dispChargeListAsStr();

	public abstract void setm_dispChargeListAsStr(java.util.List value);


    public abstract mellano.oms.oem.OmOrderAction getm_orderAction();

	public abstract void setm_orderAction(mellano.oms.oem.OmOrderAction  value);


/**
 * @return decode of the commitment period, cached after the first lookup
 */           
    public String getComTermDecode()   
	{
		try
		{
			// Returns the cached decode when one exists. If the code is not found in the domain,
			// nothing is cached, so the lookup runs again on every call.
			if (getm_comPerDecode() != null) {
				return getm_comPerDecode();
			}			
			
                       
			// The commitment period domain is keyed by string code, so the int is converted before
			// findByCode.
			String code = Utils.strCast(getm_commitmentPeriod());
			CommitmentPeriodTP.CommitmentPeriod comPer = (CommitmentPeriodTP.CommitmentPeriod )CommitmentPeriodTP.def.findByCode(code); 
			if (comPer != null)
			{
				// The decode follows the session locale, so the cached value stays in the first
				// caller's language until it is reset.
				Locale locale=IlSession.getSession().getLocale();
				setm_comPerDecode(comPer.getDecode(locale));
			}			
			return getm_comPerDecode();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}       
/**
 * @return List of DispBillingItems
 */
	public List getDispChargeList()
	{
		try
		{
			// Returns the stored rows as they are and builds nothing; callers need
			// getDispBillingItems to populate them first.
			return getm_chargeList();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}						
	} // public List getDispChargeList()
	
/**
 * @return String 
 */          
    public String getServiceId()
	{
		// This and the property wrappers that follow share one shape: they delegate to the
		// abstract accessor, and on any exception they push message 3009. Getters then return
		// null; setters swallow the exception.
		try
		{
			return getm_serviceId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}									
	} 
/**
 * @param iServiceId 
 * @return void 
 */     
    public void setServiceId(String iServiceId)           
	{
		try
		{
			setm_serviceId(iServiceId); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
/**
 * @return String 
 */          
    public String getBAN()   
	{
		try
		{
			return getm_BAN();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
/**
 * @param iBAN billing accout number
 * @return void 
 */             
    public void setBAN(String iBAN)         
	{
		try
		{
			setm_BAN(iBAN);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	

/**
 * @return String 
 */          
    public String getBANName()    
	{
		try
		{
			return getm_BANName(); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
/**
 * @param iBANName 
 * @return void 
 */             
    public void setBANName(String iBANName)         
	{
		try
		{
			setm_BANName(iBANName); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
/**
 * @return String 
 */          
    public String getOfferName()    
	{
		try
		{
			return getm_offerName(); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
/**
 * @param iOfferName 
 * @return void 
 */               
    public void setOfferName(String iOfferName)          
	{
		try
		{
			setm_offerName(iOfferName); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
/**
 * @return String 
 */          
    public String getProducName()    
	{
		try
		{
			return getm_productName(); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
/**
 * @param iProductName 
 * @return void 
 */          	
    public void setProductName(String iProductName)          
	{
		try
		{
			setm_productName(iProductName);  
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
/**
 * @return String 
 */          
    public String getChosenPricePlan()    
	{
		try
		{
			return getm_chosenPricePlan(); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
/**
 * @param iChosenPricePlan 
 * @return void 
 */               
    public void setChosenPricePlan(String iChosenPricePlan)          
	{
		try
		{
			setm_chosenPricePlan(iChosenPricePlan); 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
/**
 * @param iPricingActivity 
 * @param iOrderAction 
 * @return DispBillingProduct 
 */              
    public static DispBillingProduct createDispBillingProduct(GenNegotiatePricing iPricingActivity, OmOrderAction iOrderAction)
	{
		try
		{
			DispBillingProduct dispBillingProduct = null;
			ErrorCode retStatus = null;
        		// Factory.createEntity returns the new entity through the holder's value; the null
        		// passed in is only a placeholder to be overwritten.
        		IlEntityHolder dispBillingProductHolder = new IlEntityHolder(dispBillingProduct);
			retStatus = mellano.oms.infra.Factory.createEntity(String.valueOf("mellano.oms.gndemo.DispBillingProduct"), dispBillingProductHolder);
        		dispBillingProduct = (DispBillingProduct)(IlEntity)dispBillingProductHolder.value;
			// On a non-success status, message 760 is pushed and null is returned without using
			// the holder's value.
			if (retStatus != ErrorCode.successCN)
			{
		        	IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
		        	return null;
			}
			// Both references must be set before init, because init reads the order action and the
			// pricing activity.
			dispBillingProduct.setm_orderAction(iOrderAction);
			dispBillingProduct.setm_pricingActivity(iPricingActivity);
			// The ErrorCode from init is not examined, so the entity is returned even when init
			// stopped early and pushed an error.
			dispBillingProduct.init();
			return dispBillingProduct;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}       
	
/**
 * @return ErrorCode description
 */             
    public mellano.oms.infra.ErrorCode init()         
	{
		try
		{
			ApOffer offer = null;
			ListSet components = new TypedListSet(ApItem.class);
			APStatusTP.APStatus  iStatus = null; 	
			ListSet pricePlans = new TypedListSet(ApPricePlan.class);
			String pPName = null;
			List payersList = new TypedList(ApPayerReference.class);
			
			// This is stored here because getAllPPDocuments later selects plan documents by this
			// language.
			this.setm_language(IlSession.getCorrectLanguage());
			
			String value = this.getm_orderAction().getOrderUnitIdVal(); 
			 // The main item comes from the order action's item relation. A missing item or a
			 // missing offer pushes message 381 and ends init.
			 setm_mainItem(getm_orderAction().getAPITEM_RELVal());
			if (getm_mainItem() == null )
			{
				 IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
				 return ErrorCode.errorCN;
			}
			setServiceId(getm_mainItem().getServiceIdVal());
			offer = getm_mainItem().getOffer();
			if (offer == null )
				 {
				 IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
				 return ErrorCode.errorCN;
				 }
			
			// Only the main item and its offer are processed here. Each one gets its name recorded
			// by setCaption and its price plans collected by setPricePlanNames, and any failure
			// pushes message 596 and stops.
			components.add(getm_mainItem());
			components.add(offer);
			Iterator compIterator = components.iterator();
			ApItem comp;
			while(compIterator.hasNext())
			{
				comp = (ApItem)compIterator.next();
				if (setCaption(comp) == ErrorCode.errorCN)
				{
					 IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
					 return ErrorCode.errorCN;
				}
				if (setPricePlanNames(comp) == ErrorCode.errorCN)
				{
					 IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
					 return ErrorCode.errorCN;
				}
			}
			
                        // the first price plan of the item becomes the current PC price plan
                        java.util.List itemPricePlans=getm_itemPricePlans();
                        if (itemPricePlans!=null && !itemPricePlans.isEmpty())
                        {
                            // If the item has no catalog price plans, the current one stays unset
                            // until getDispBillingItems matches a plan by name.
                            setm_currentPCPricePlan((mellano.oms.pc.PcPricePlan)itemPricePlans.get(0));
                        }
                        
			// Only the first payer is used; it supplies the billing account number and name shown
			// for the product.
			payersList = new ProtectableList(getm_mainItem().getPayers());
			mellano.oms.infra.domains.ActionTypeTP.ActionType orderType = getm_orderAction().getOrderTypeNameVal();
			if(!payersList.isEmpty())
			{
				ApPayerReference thispayer = (ApPayerReference)payersList.get(0);
				setBAN(thispayer.getBanVal());
				setBANName(thispayer.getNameVal());
				// An existing asset price plan takes priority: the first one becomes the current
				// asset plan, and its catalog name becomes the chosen plan.
				pricePlans = new ProtectableListSet(getm_mainItem().getPricePlans());
				if(!pricePlans.isEmpty())// not empty pps in service/modification order 
				{					
					ApPricePlan thisPricePlan = (ApPricePlan)pricePlans.get(0); // set default PricePlan
					setm_currentPricePlan(thisPricePlan);
					pPName = Utils.strCast(thisPricePlan.getCatalogItem().getNameByPurpose(null).getNameTextVal());
					setChosenPricePlan(pPName);
				}
				else // empty pps in service/modification order 
				{
					// If the asset has no price plans, the first catalog name gathered by
					// setPricePlanNames is chosen instead. The chosen plan stays null when that
					// list is also empty.
					if(!getm_pricePlansName().isEmpty())// not empty defined by admin general asset price plans
				    {
						setChosenPricePlan((String)getm_pricePlansName().get(0));
					} 								
					
				}												
			}
			else // empty payers list
			{				 
				if(!getm_pricePlansName().isEmpty())// empty payers list and not empty general asset defined price plans
					{
					setChosenPricePlan((String)getm_pricePlansName().get(0));
				} 								
			}
			
			// The charge search widens to every component of the main item, and the null status is
			// passed through as given.
			components.addAll(getm_mainItem().getAllComponents(iStatus));
			setm_chargeCodes(getCharges(components));
			if ( getm_pricingActivity() != null)
			{
				// Rules are activated before the charge rows are built, so the calculation below
				// runs after them.
				getm_pricingActivity().activateRules();
			}
			// With a null chosen name, getDispBillingItems skips the name match and builds from
			// whatever current catalog plan init set.
			getDispBillingItems(getChosenPricePlan());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}    
	
/**
 * @param pPName 
 * @return List of DispBillingItems 
 */              
    public List getDispBillingItems(String pPName)             
	{
	 	try
		{
			// Three outcomes are possible: the same name with rows already built returns the
			// stored rows; otherwise a named plan is matched, and the rows are then created or
			// recalculated.
			ListSet pcPPList =  new TypedListSet(mellano.oms.pc.PcPricePlan.class);
			// same price plan already calculated: reuse the existing charge list
			if (pPName != null && pPName.equals(getm_chosenPricePlan()) && !getm_chargeList().isEmpty())
				return getm_chargeList();				
				
			if(pPName != null )
			{
		 		// The name is recorded before the search, so it stays chosen even when no catalog
		 		// plan carries that name.
		 		setChosenPricePlan(pPName);
				// Offer plans are added before item plans, and the first plan whose name matches
				// the argument becomes current.
				pcPPList.addAll(getm_offerPricePlans());
				pcPPList.addAll(getm_itemPricePlans());

				Iterator ppIterator = pcPPList.iterator();
				while(ppIterator.hasNext())
				{			
					mellano.oms.pc.PcPricePlan pp = (mellano.oms.pc.PcPricePlan)ppIterator.next();
					if(Utils.strCast((pp).getNameByPurpose(null).getNameTextVal()).equals(pPName))
					{
						setm_currentPCPricePlan(pp); //sets the PCPricePlan
						// set the commitment period value also
						setm_commitmentPeriod(pp.getCommitmentPeriodVal());
						// Clearing the cache forces getComTermDecode to look up the new period.
						// For example, after a switch from a 12 to a 24 period plan, the cached
						// decode for 12 would otherwise be returned.
						setm_comPerDecode(null);
						setm_comPerDecode(getComTermDecode());
						break;
					}
				}
			}
			

	      	if ( getm_chargeList().isEmpty() )
	      	{
		  		// Without a current catalog plan the list stays empty, and neither the rows nor
		  		// their strings are built.
		  		if ( getm_currentPCPricePlan() != null)
		  		{
					// The rows are created from the current plan's caption and the charge codes
					// collected in init.
					setm_chargeList(DispBillingItem.createDispBillingItems(Utils.strCast(getm_currentPCPricePlan().getCaptionVal()),getm_chargeCodes()));
					ListHolder dispChargeListAsStrHolder = new ListHolder(getm_dispChargeListAsStr());

					DispBillingProduct.getDispChargeListAsStr(getm_chargeList(), dispChargeListAsStrHolder );
					setm_dispChargeListAsStr(dispChargeListAsStrHolder.value);
				}
			}
	      	else
	      	{
				// Existing rows are recalculated through a holder for the new plan's caption. If
				// there is no current plan here, the exception is caught and an empty list is
				// returned.
				ListHolder chargeListHolder = new ListHolder(getm_chargeList());
				DispBillingItem.calculateDispBillingItems(Utils.strCast(getm_currentPCPricePlan().getCaptionVal()),chargeListHolder);
				setm_chargeList(chargeListHolder.value);
				ListHolder dispChargeListAsStrHolder = new ListHolder(getm_dispChargeListAsStr());

				// The string rows are rebuilt after the recalculation, so they always reflect the
				// latest charge list.
				DispBillingProduct.getDispChargeListAsStr(getm_chargeList(), dispChargeListAsStrHolder );
				setm_dispChargeListAsStr(dispChargeListAsStrHolder.value);
	      	}
			
		  
	  	return getm_chargeList();
	  	}
	  	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
 		
	} // get all charge list
	
/**
 * @param iComponents 
 * @return ListSet 
 */             
    public mellano.epi.util.ListSet  getCharges(mellano.epi.util.ListSet  iComponents)
	{
		try
		{
			ErrorCode outStatus = null;
			ListSet chargeCodeList = new TypedListSet(ApChargeCode.class);
			// Without a pricing activity, or in redo mode, the charges already linked to the order
			// action's unit come first. Per-component initialization runs only when that list is
			// empty.
			if ( getm_pricingActivity() == null || getm_pricingActivity().isInRedoMode())
			{
				
				chargeCodeList =  new ProtectableListSet(getm_mainItem().getChargesByOA(getm_orderAction().getOrderUnitIdVal(),true));
				if (chargeCodeList.isEmpty())
				{
					Iterator compIterator = iComponents.iterator ();
					while(compIterator.hasNext())
					{
						ApItem comp = (ApItem)compIterator.next(); 
				   		// A component is skipped only when its status is CE and it is not removed;
				   		// removed components always contribute charges.
				   		if (comp.getItemStatusVal() != APStatusTP.CE || comp.isRemoved())
						{
							// The status travels through a fresh holder on each call and is
							// carried forward, but the method never inspects it.
							ErrorCodeHolder outStatusHolder = new ErrorCodeHolder(outStatus);
							chargeCodeList.addAll(comp.initMandatoryAndExistingCharges(null, getm_orderAction(),outStatusHolder));
							outStatus = outStatusHolder.value;
						}
					}
				}
				return chargeCodeList;
			}

	 		// With an active pricing activity outside redo mode, the charges always come from
	 		// per-component initialization.
	 		Iterator compIterator = iComponents.iterator();
			while(compIterator.hasNext())
			{
				ApItem comp = (ApItem)compIterator.next(); 
				if (comp.getItemStatusVal() != APStatusTP.CE || comp.isRemoved())
				{
					ErrorCodeHolder outStatusHolder = new ErrorCodeHolder(outStatus);
					chargeCodeList.addAll(comp.initMandatoryAndExistingCharges(null, getm_orderAction(),outStatusHolder));
					outStatus = outStatusHolder.value;
				}
			}

	  		return chargeCodeList;
			
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Failure yields an empty list set, which leaves init with no charge codes.
			return EpiCollections.EMPTY_LISTSET;
		}

	} // getCharges	

/**
 * @param iItem 
 * @return ErrorCode 
 */
	public ErrorCode setCaption(ApItem iItem)  
  	{
 	 	try
		{
			String name = null; 
			CompositeCatalogItem catalogItem = null;
			// The catalog item must be a CompositeCatalogItem; any other type throws here and the
			// method returns errorCN.
			catalogItem = (CompositeCatalogItem)iItem.getCatalogItem();
						
			name = Utils.strCast(catalogItem.getNameByPurpose(null).getNameTextVal());
			// An offer sets the offer name; any other item sets the product name, so a later
			// non-offer item would overwrite an earlier one.
			if (iItem instanceof ApOffer)
			{
				setOfferName(name);
			}
			else
			{
				setProductName(name);
			}
							
		 return ErrorCode.successCN;
		 }
		 catch(Exception e)
		 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} // public void setCaption(ApItem item)

/**
 * @param iItem 
 * @return ErrorCode 
 */      
    protected mellano.oms.infra.ErrorCode setPricePlanNames(mellano.oms.apcore.ApItem  iItem)            
	{
	 	try
		{
			ListSet pPofProductDefinition = new TypedListSet(PcCatalogItem.class); 
		  	PcProductDefinition productDefinition = null;
			ListSet pcPricePlans = new TypedListSet(PcCatalogItem.class);
			PcPricePlan pcPricePlan = null;
            CompositeCatalogItem catalogItem = (CompositeCatalogItem)iItem.getCatalogItem();
            Relation preRelation = iItem.getPreviousRelationVal();
	    	Relation rootCId = iItem.getRootRelationVal();
	    	CatalogItemTypeTP.CatalogItemType catalogType = CatalogItemTypeTP.PP;
	    	// For an offer, the plans are the offer catalog item's related items of type PP, given
	    	// the item's previous and root relations.
	    	if (iItem instanceof ApOffer)
	    	{
				pcPricePlans.addAll(catalogItem.getRelevantRelatedItems(preRelation,rootCId, 
				EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,catalogType),
				null, null, null));
			}
	    	else if (iItem.isMain() )
	    	{	
		    	productDefinition = iItem.getProductDefinition();
		    	if (productDefinition == null)
		    	{
			     	IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
				 	return ErrorCode.errorCN;
		    	}
		    	pPofProductDefinition.addAll(productDefinition.getRelevantRelatedItems(preRelation,rootCId, 
		    	    EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,catalogType), 
		    	    null, null, null));
		    	if (!pPofProductDefinition.isEmpty())
		    	{
					pcPricePlans.addAll(pPofProductDefinition);
		    	}					    	
			}
			Iterator ppIterator = pcPricePlans.iterator();
			while(ppIterator.hasNext())
			{
				PcCatalogItem pp = (PcCatalogItem)ppIterator.next();
				// Every related item is cast to PcPricePlan, which the PP type filter is relied on
				// to guarantee.
				pcPricePlan = (PcPricePlan)pp;
				if (iItem instanceof ApOffer)
				{
					addm_offerPricePlans(pcPricePlan);
				}
				else
				{
					addm_itemPricePlans(pcPricePlan);
				}
				// The name goes into the shared name list whether the plan came from the offer or
				// the item, so the name list spans both lists.
				addm_pricePlansName(Utils.strCast(pp.getNameByPurpose(null).getNameTextVal()));
			}
	  		return ErrorCode.successCN;
	  	}
	  	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  		
		} // setPricePlanNames

		
/**
 * @param iPp 
 * @param oChargeList 
 * @return ErrorCode 
 */             
/*  to find apropryate charge list for specific PC PP*/
    public mellano.oms.infra.ErrorCode getDispChargeList(String  iPp, mellano.epi.util.params.ListHolder  oChargeList)
	{
		try
		{
		// This call builds or recalculates the rows for the named plan only for their side effect;
		// the returned list itself is not used.
		java.util.List dispChargeList = new ProtectableList(getDispBillingItems(iPp)); 
		// The output is the string form of the rows, not the DispBillingItem objects.
		oChargeList.value = new ProtectableList(getm_dispChargeListAsStr());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	
/**
 * @param iDispBillingItemList 
 * @param oChargeList 
 * @return ErrorCode 
 */                
    public static ErrorCode getDispChargeListAsStr(List  iDispBillingItemList, ListHolder  oChargeList) // from iDispBillingItemList to out  oChargeList 
	{
		try
		{
			// The order of these attribute names fixes the column order of each string row: item
			// name, charge code for the GUI, OC charge, then RC charge.
			List atrNames = new TypedList(String.class);
			atrNames.clear();
			atrNames.add("m_itemName");
			atrNames.add("m_chargeCodeForGUI");
			atrNames.add("m_OCCharge");
			atrNames.add("m_RCCharge");
			// Guiservices reads the listed attributes from each item, and the result is wrapped in
			// a new list that is placed in the holder.
			oChargeList.value = new ProtectableList(Guiservices.ObjArrayToStrArray(iDispBillingItemList, atrNames));
 		return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}// getDispChargeListAsStr (List  iDispBillingItemList, mellano.epi.util.params.ListHolder  oChargeList)



/**
 * @return List 
 */                
    public List getAllPPDocuments()    
	{
		try
		{
			List ppList = new TypedList(PcPricePlan.class);
			PcPricePlan pp = null;  
			String ppName = null;	  
			String url = null;
			String purpose = null;
			ListSet pcDocuments = new TypedListSet(PcDocument.class);
			PcDocument doc = null;
			String ppDocEntry = null;
			List ppDocList = new TypedList(String.class);
			Validvalue de = null;
			String purposeDecode = null;
			ListSet decodes = new TypedListSet(Validvalue.class); 
			// The purpose decodes from this domain are loaded once and then searched for every
			// document of every plan.
			String domainName = "AbsPurpose";
			int i = 0;
			ListSetHolder decodesHolder = new ListSetHolder(decodes);
			IntegerHolder iHolder = new IntegerHolder(i);
			DdsDynamicDomain.getValidValuesByDomain(domainName, decodesHolder, iHolder);
			decodes = new ProtectableListSet(decodesHolder.value);
			i = iHolder.value;

			// Entries follow the plan order: item plans first, then offer plans.
			ppList = new ProtectableList(getm_itemPricePlans());
			ppList.addAll(getm_offerPricePlans());

			Iterator ppIterator = ppList.iterator();
			while (ppIterator.hasNext()) {
				pp = (PcPricePlan)ppIterator.next();
				// Only documents in the entity's language, set from the session in init, are
				// listed.
				pcDocuments = new ProtectableListSet(pp.getDocumentsByLanguage(getm_language()));
				ppName = Utils.strCast(pp.getNameByPurpose(null).getNameTextVal());
				ppDocEntry = ppName;
                Iterator docIterator = pcDocuments.iterator();
				while (docIterator.hasNext()) {
					doc = (PcDocument)docIterator.next();
					url = Utils.strCast(doc.getHyperlinkVal());
					purpose = Utils.strCast(doc.getDocumentPurposeVal());
					// Documents without a hyperlink are skipped entirely. For example, plan Gold
					// with two linked documents gives "Gold|~~|u1;d1|~|u2;d2", and a plan with
					// none gives just "Gold".
					if (url != null)
					{
						// ppDocEntry still equals the bare name only before the first document is
						// appended, so this picks the first-document separator.
						if(ppDocEntry.equals(ppName) )
						{
							ppDocEntry = ppDocEntry + "|~~|";
						}
						else
							{
							ppDocEntry = ppDocEntry + "|~|";
						}
						purposeDecode = "";
						Iterator  decodeIterator = decodes.iterator();
						while (decodeIterator.hasNext())
						{
							 de = (Validvalue)decodeIterator.next();
							// A purpose code missing from the domain leaves an empty decode, so
							// the entry then ends with "url;".
							if( de.getCodeVal().equals(purpose))
							{
								// The decode is always taken in English for the GUI system type,
								// whatever the session language.
								purposeDecode = de.getDecode(ExternalSystemTypeTP.GUI,LanguageCodeTP.EN);
								break;
							}
						}
						ppDocEntry = ppDocEntry + url+";"+ purposeDecode;
					}
			
				}
			// Exactly one entry is added per plan, even when the plan has no documents.
			ppDocList.add(ppDocEntry);
			}// while pp iterator
			return ppDocList; 

	 	}
	 	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any failure discards the partial results and returns an empty list.
			return Collections.EMPTY_LIST;
		}		
	}

}
