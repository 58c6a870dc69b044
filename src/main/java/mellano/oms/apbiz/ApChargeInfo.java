/*
 * Models one version of a charge on an order item: its price, currency, frequency, multiplier,
 * override and billing fields, and lists of discount and tax records. The lowercase abstract
 * accessors are supplied by a concrete subclass. The capitalized *Val wrappers call them and turn
 * any exception into a 3009 message pushed on the session's message stack, returning null, NaN, a
 * sentinel int or errorCN instead of throwing. The static factories create a first version through
 * createNewChargeInfoVersion and fill its fields. From an incoming ChargeInfo they also create one
 * ApTaxInfo or ApDiscountInfo entity per element, each under a fresh id, and attach them. Payer
 * lookups resolve the item version that matches this charge's version context and ask it for
 * payers by charge type, while status changes and removal defer to ApVersion except in the cases
 * handled here.
 */
package mellano.oms.apbiz;

import mellano.epi.reflect.Attribute;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApService_Date;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.Taxable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.DiscountLevelTP;
import mellano.oms.infra.domains.ExemptionTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.TaxAuthorityTP;
import mellano.oms.infra.domains.TaxCodeTP;
import mellano.oms.infra.domains.TaxParentItemTypeTP;
import mellano.oms.infra.domains.TaxTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.TaxInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract versioned charge; as Payable and Taxable it can carry payers and taxes, and its macro
 * lock is tied to the MAIN_ITEM attribute named below.
 */
public abstract class ApChargeInfo extends ApVersion implements mellano.epi.reflect.Persistent, mellano.oms.apcore.Payable, mellano.oms.apcore.Taxable, mellano.epi.reflect.HasMacroLock {


 /**
  * Attribute names declared as this type's primary key and macro-lock attribute; find and create
  * below take a value of that key.
  */
 public static final java.lang.String  atch$ApChargeInfo$PrimaryKey      = "ObjName";
 public static final java.lang.String  atch$ApChargeInfo$MacroLock      = "MAIN_ITEM";

   /**
    * Looks up an existing instance through the current data manager and casts the result to
    * IlEntity; unlike the *Val wrappers, nothing here is caught.
    */
   public static mellano.oms.infra.IlEntity find(java.lang.String pk){
      return (mellano.oms.infra.IlEntity)
 mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ApChargeInfo.class, pk);
   }


   /**
    * Creates a new instance under the given key; a DataManagerException reaches the caller rather
    * than going to the message stack.
    */
   public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
         return (mellano.oms.infra.IlEntity)
             mellano.epi.datamanager.DataManagerFactory.get().create(
                 ApChargeInfo.class, pk);
   }


	/* Abstract declarations for public property chargeType*/
	 public abstract mellano.oms.infra.domains.ChargeCodeTypeTP.ChargeCodeType getchargeType();
	 public abstract void setchargeType(mellano.oms.infra.domains.ChargeCodeTypeTP.ChargeCodeType val);
	/* Abstract declarations for public property item*/
	 public abstract mellano.oms.apcore.ApObj getitem();
	 /**
	  * item stores the version-independent ApObj, not an item version; getItemVal resolves it to
	  * the ApItem version that matches this charge's version context.
	  */
	 public abstract void setitem(mellano.oms.apcore.ApObj val);
	/* Abstract declarations for public property actualPrice*/
	 public abstract java.lang.Double getactualPrice();

	 /**
	  * actualPrice and originalPrice are nullable Doubles; the string-based factory leaves them
	  * null when the incoming price string is null.
	  */
	 public abstract void setactualPrice(java.lang.Double val);
	/* Abstract declarations for public property originalPrice*/
	 public abstract java.lang.Double getoriginalPrice();

	 public abstract void setoriginalPrice(java.lang.Double val);
	/* Abstract declarations for public property currency*/
	 public abstract mellano.oms.infra.domains.CurrencyTP.Currency getcurrency();
	 public abstract void setcurrency(mellano.oms.infra.domains.CurrencyTP.Currency val);
	/* Abstract declarations for public property frequency*/
	 public abstract mellano.oms.infra.domains.ChargeFrequencyTP.ChargeFrequency getfrequency();

	 public abstract void setfrequency(mellano.oms.infra.domains.ChargeFrequencyTP.ChargeFrequency val);
	/* Abstract declarations for public property multiplier*/
	 public abstract int getmultiplier();

	 /**
	  * multiplier comes from the incoming charge's frequency as an int; getMultiplierVal returns a
	  * negative sentinel on failure because an int cannot be null.
	  */
	 public abstract void setmultiplier(int val);
	/* Abstract declarations for public property description*/
	 public abstract java.lang.String getdescription();

	 public abstract void setdescription(java.lang.String val);
	/* Abstract declarations for public property overrideReason*/
	 public abstract mellano.oms.infra.domains.OverrideReasonTP.OverrideReason getoverrideReason();
	 public abstract void setoverrideReason(mellano.oms.infra.domains.OverrideReasonTP.OverrideReason val);
	/* Abstract declarations for public property overrideReasonFreeText*/
	 public abstract java.lang.String getoverrideReasonFreeText();
	 public abstract void setoverrideReasonFreeText(java.lang.String val);
	/* Abstract declarations for public property allowedoverrideType*/
	 public abstract mellano.oms.infra.domains.AllowedOverrideTypeTP.AllowedOverrideType getallowedoverrideType();
	 public abstract void setallowedoverrideType(mellano.oms.infra.domains.AllowedOverrideTypeTP.AllowedOverrideType val);
	/* Abstract declarations for public property overrideAmount*/
	 public abstract double getoverrideAmount();
	 /**
	  * overrideAmount is a primitive double, so getOverrideAmountVal signals failure with NaN.
	  */
	 public abstract void setoverrideAmount(double val);
	/* Abstract declarations for public property overrideAmountType*/
	 public abstract mellano.oms.infra.domains.OverrideAmountTypeTP.OverrideAmountType getoverrideAmountType();
	 /**
	  * The factory never stores a null override amount type; a null input is replaced with
	  * OverrideAmountTypeTP.None.
	  */
	 public abstract void setoverrideAmountType(mellano.oms.infra.domains.OverrideAmountTypeTP.OverrideAmountType val);
	/* Abstract declarations for public property billingID*/
	 public abstract java.lang.String getbillingID();

	 public abstract void setbillingID(java.lang.String val);
	/* Abstract declarations for protected property externalID*/
	 protected abstract java.lang.String getexternalID();
	 /**
	  * externalID is protected; outside code goes through getExternalIDVal/setExternalIDVal, and
	  * the factory clears it on every new charge.
	  */
	 protected abstract void setexternalID(java.lang.String val);
	/* Abstract declarations for public property chargePaymentType*/
	 public abstract mellano.oms.infra.domains.ChargePaymentTypeTP.ChargePaymentType getchargePaymentType();
	 public abstract void setchargePaymentType(mellano.oms.infra.domains.ChargePaymentTypeTP.ChargePaymentType val);
	/* Abstract declarations for protected property discounts*/
	 protected abstract java.util.List<mellano.oms.apbiz.ApDiscountInfo> getdiscounts();
	 /**
	  * discounts and taxes lists are protected and reached through getDiscountsVal/setDiscountsVal
	  * and getAllTaxes/setAllTaxes, which replace the whole list.
	  */
	 protected abstract void setdiscounts(java.util.List<mellano.oms.apbiz.ApDiscountInfo> val);
	/* Abstract declarations for protected property taxes*/
	 protected abstract java.util.List<mellano.oms.apbiz.ApTaxInfo> gettaxes();
	 protected abstract void settaxes(java.util.List<mellano.oms.apbiz.ApTaxInfo> val);
	/* Abstract declarations for public property proratedAmount*/
	 public abstract double getproratedAmount();
	 /**
	  * proratedAmount is filled from the incoming charge's prorated price when built from a
	  * ChargeInfo.
	  */
	 public abstract void setproratedAmount(double val);

  /**
   * Attribute handles are looked up by property name when the class initializes; each string must
   * match a property declared above, so renaming a property means changing its string here as
   * well.
   */
  public static final Attribute _chargeType = Utils.requireAttribute(ApChargeInfo.class, "chargeType");
  public static final Attribute _item = Utils.requireAttribute(ApChargeInfo.class, "item");
  public static final Attribute _originalPrice = Utils.requireAttribute(ApChargeInfo.class, "originalPrice");
  public static final Attribute _actualPrice = Utils.requireAttribute(ApChargeInfo.class, "actualPrice");
  public static final Attribute _currency = Utils.requireAttribute(ApChargeInfo.class, "currency");
  public static final Attribute _frequency = Utils.requireAttribute(ApChargeInfo.class, "frequency");
  public static final Attribute _multiplier = Utils.requireAttribute(ApChargeInfo.class, "multiplier");
  public static final Attribute _description = Utils.requireAttribute(ApChargeInfo.class, "description");
  public static final Attribute _allowedoverrideType = Utils.requireAttribute(ApChargeInfo.class, "allowedoverrideType");
  public static final Attribute _overrideAmount = Utils.requireAttribute(ApChargeInfo.class, "overrideAmount");
  public static final Attribute _overrideAmountType = Utils.requireAttribute(ApChargeInfo.class, "overrideAmountType");
  public static final Attribute _overrideReason = Utils.requireAttribute(ApChargeInfo.class, "overrideReason");
  public static final Attribute _overrideReasonFreeText = Utils.requireAttribute(ApChargeInfo.class, "overrideReasonFreeText");
  public static final Attribute _billingID = Utils.requireAttribute(ApChargeInfo.class, "billingID");
  public static final Attribute _discounts = Utils.requireAttribute(ApChargeInfo.class, "discounts");
  public static final Attribute _taxes = Utils.requireAttribute(ApChargeInfo.class, "taxes");
  public static final Attribute _proratedAmount = Utils.requireAttribute(ApChargeInfo.class, "proratedAmount");
 /**
  * Fully qualified element class names for the two list properties, given as strings.
  */
 public static final String atch$discounts$ElementType = "mellano.oms.apbiz.ApDiscountInfo";
 public static final String atch$taxes$ElementType = "mellano.oms.apbiz.ApTaxInfo";

   /**
    *  if true then the ApChargeInfo is considered relevant
 and thus will appear in the Item's standAloneChargesList.
    *  Returns true for writable OneTime charges of active Items
 that are the first, original version.
    * @return
 boolean if the ApChargeInfo is relevant
 for the Items standAloneChargesList.
    */
   public  boolean isRelevantForStandAloneChargesList() 
   {
	// All five conditions must hold, and && stops at the first false one. A charge whose type is
	// not OneTime returns false without item status, version state or writability being read. An
	// exception from any check is reported and yields false.
	try
	{
       return  getChargeTypeVal() == ChargeCodeTypeTP.OneTime && 
               getItemStatusVal() == APStatusTP.AC &&
               getVersionStateVal() == APStateTP.OR &&
               isFirstVersion()&&
		  		 	 isWritable();
	}
    catch(Exception e)
    {
        // Message 3009 wraps the caught exception; the same report-and-continue step is used by
        // every wrapper in this class, so failures surface on the session message stack rather
        // than as exceptions.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }

   
   
  } 

  /**
   * Typical *Val getter: returns the stored value, or null after reporting an exception, so a
   * caller cannot tell an unset value from a failed read without checking the message stack.
   */
  public  ChargeCodeTypeTP.ChargeCodeType getChargeTypeVal() 
  {
	try{
	   
	   return getchargeType();
	 }
	 catch(Exception e)
	 {
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
	   		return null;
      }
  }

  /**
   * Typical *Val setter: returns successCN when the abstract setter completes and errorCN after
   * reporting an exception; it never throws.
   */
  public ErrorCode setChargeTypeVal(ChargeCodeTypeTP.ChargeCodeType chargeType_value) 
  {
	try{
		setchargeType(chargeType_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
		{
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
		}
  }

  @Override
  public  ApItem getItemVal() 
  {
	 try
	 {
		// Returns null when no item object is stored, when no version matches this charge's
		// version context, or when the matching version is not an ApItem.
		ApItem item=null;
		ApVersion version=null;
		if(getitem()!=null)
		{
			// The version is chosen by this charge's context, so two charge versions pointing at
			// the same item object can resolve to different item versions.
			version=getitem().getVersionByVersionContext(this);
			if (version!=null && version instanceof ApItem)
			{
				item=(ApItem)version;
			}
			else
				return null;
	    	}
		else
			return null;
		return item;
	  }
	catch(Exception e)
	{
	
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	        	return null;
	}
  }

  /**
   * Takes the ApObj rather than a version; the factory passes item.getObjVal().
   */
  public ErrorCode setItemVal(ApObj item_value) 
  {
	try
	{
		setitem(item_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
		{
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
		}
  }

  public Double getActualPriceVal() 
  {
	try{
		return getactualPrice();
    	 }
    	 catch(Exception e)
    	 {
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
		    			return null;
    	}
  }

  public ErrorCode setActualPriceVal(Double actualPrice_value) 
  {
	try{
		setactualPrice(actualPrice_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
		{
           IlMessage msg = new IlMessage(3009, e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
    	    return ErrorCode.errorCN; 
		}
  }

  public Double getOriginalPriceVal() 
  {
	try{
		return getoriginalPrice();
    	 }
    	 catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);	
			return null;
    	}
  }

  public ErrorCode setOriginalPriceVal(Double originalPrice_value) 
  {
	try{
		setoriginalPrice(originalPrice_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
	 return ErrorCode.errorCN; 
	}
  }

  public CurrencyTP.Currency getCurrencyVal() 
  {
	try{
		return getcurrency();
    	 }
    	 catch(Exception e){ 	 
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
		   return null;
    	}
  }

  public ErrorCode setCurrencyVal(CurrencyTP.Currency currency_value) 
  {
	try{
		setcurrency(currency_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
	{
		 IlMessage msg = new IlMessage(3009, e, true);
            	 IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
	}
  }

  public ChargeFrequencyTP.ChargeFrequency getFrequencyVal() 
  {
	try{
		return getfrequency();
    	 }
    	 catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
		      	return null;
    	}
  }

  public ErrorCode setFrequencyVal(ChargeFrequencyTP.ChargeFrequency frequency_value) 
  {
	try{

		setfrequency(frequency_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
    	    return ErrorCode.errorCN;
	 }
  }

  public int getMultiplierVal() 
  {
	try{
    		return getmultiplier();
    	 }
    	catch(Exception e)
    	{

			IlMessage msg = new IlMessage(3009, e, true);
            		IlSession.getSession().getMessageStack().push(msg);
	        	// Sentinel returned on failure in place of a real multiplier; compare against it
	        	// or check the message stack.
	        	return -2147483647;
    		}
  }

  public ErrorCode setMultiplierVal(int multiplier_value) 
  {
	try{
		setmultiplier(multiplier_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
	{
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
	 }
  }

  public String getDescriptionVal() 
  {
	try{
		return getdescription();
    	 }
    	 catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
	        	IlSession.getSession().getMessageStack().push(msg);
		       return null;
    	}
  }

  public ErrorCode setDescriptionVal(String description_value) 
  {
	try{
		setdescription(description_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e){
		  IlMessage msg = new IlMessage(3009, e, true);
            	 IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
		}
  }

  /**
   *  The last scheduling date of the ApChargeInfo's Item
   * @return
 Date
   * @semantics return first of the:
   	1.	The last scheduling date
 of the main item of the OrderAction that added the item
   	2.	The last scheduling date
 of the Item's MainItem
   	3.	The default last scheduling date
   */
@Override
   public Date getLastSchedulingDateVal()
   {
   	// There is no try/catch here, unlike the *Val wrappers, so exceptions from the order action,
   	// item or main item reach the caller.
   	OmOrderAction oa = getOrderActionVal();
   	ApItem mainItem = null;
   	ApItem item = null;
   	
   	// With an order action, its related item is used as the main item and this charge's own item
   	// is not consulted.
   	if(oa != null)	// If the Item was added by an OrderAction
   	{
   		mainItem = oa.getAPITEM_REL();	// The Item MainItem
   	}
   	else	// If Item wasn't added by an OrderAction
   	{
   		// Without an order action, falls back to the main item of this charge's resolved item
   		// version; a null item leaves mainItem null.
   		item = getItemVal();
   		
   		if (item != null)
   		{
   			mainItem = item.getMainItem();	// The Item MainItem is considered
   		}
   	}
   	
   	if (mainItem != null)
   	{
   		return mainItem.getLastSchedulingDateVal();
   	}
   	else
   	{
   		// Used when neither path yields a main item, for example no order action and no item
   		// version in this context.
   		return ApService_Date.getDefaultLastSchedulingDate();
   	}
   }

  public AllowedOverrideTypeTP.AllowedOverrideType getAllowedOverrideTypeVal() 
  {
	try{
		return getallowedoverrideType();
    	 }
    	catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
		    		return null;
    	}
  }

  public ErrorCode setAllowedOverrideTypeVal(AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType_value) 
  {
 	try{
		setallowedoverrideType(allowedOverrideType_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e){
 	      IlMessage msg = new IlMessage(3009, e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
	}
  }

  public OverrideReasonTP.OverrideReason getOverrideReasonVal() 
  {
	try{
		return getoverrideReason();
    	 }
    	catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
		      	return null;
    	}
  }

  public ErrorCode setOverrideReasonVal(OverrideReasonTP.OverrideReason overrideReason_value) 
  {
	try
	{
		setoverrideReason(overrideReason_value);
		return ErrorCode.successCN; 
	}
	catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009, e, true);
 		      IlSession.getSession().getMessageStack().push(msg);
               	     return ErrorCode.errorCN;
	}
  }

  public String getOverrideReasonFreeTextVal() 
  {
	try{
		return getoverrideReasonFreeText();
    	}
    	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	   		return null;
		}
  }

  public ErrorCode setOverrideReasonFreeTextVal(String overrideReasonFreeText_value) 
  {
	try
	{     
	    setoverrideReasonFreeText(overrideReasonFreeText_value);
          	return ErrorCode.successCN; 
      }
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
	 		IlSession.getSession().getMessageStack().push(msg);
        		return ErrorCode.errorCN; 
	}
  }

  public double getOverrideAmountVal() 
  {
	try{
		return getoverrideAmount();
    	 }
    	catch(Exception e)
	{

            IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
    	   // NaN compares unequal to every value, including itself, so callers must test failure
    	   // with Double.isNaN rather than ==.
    	   return Double.NaN;
	}
  }

  public ErrorCode setOverrideAmountVal(double overrideAmount_value) 
  {
	try{
		setoverrideAmount(overrideAmount_value);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
		{
            	 IlMessage msg = new IlMessage(3009, e, true);
            	 IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
		}
  }

  public OverrideAmountTypeTP.OverrideAmountType getOverrideAmountTypeVal() 
  {
	try{
		return getoverrideAmountType();
    	 }
    	 catch(Exception e)
    	 {
			IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
	     		return null;
    	}
  }

  public ErrorCode setOverrideAmountTypeVal(OverrideAmountTypeTP.OverrideAmountType overrideAmountType_value) 
  {
	try{
		 
		setoverrideAmountType(overrideAmountType_value);	
		return ErrorCode.successCN; 
	}
	catch(Exception e)
	{
        	IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN; 
	}
  }

  public String getBillingIDVal() 
  {
	try{
		return getbillingID();
    	 }
    	catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return null;
    	}
  }

  public ErrorCode setBillingIDVal(String billingID_value) 
  {
	try{
		setbillingID(billingID_value);
		return ErrorCode.successCN; 
	 }catch(Exception e){
	
	IlMessage msg = new IlMessage(3009, e, true);
	IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN; 
	}
  }

  /**
   * Public read access to the protected externalID property; returns null on failure or when
   * unset.
   */
  public String getExternalIDVal() 
  {
	try{
		return getexternalID();
    	 }
    	catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
               return null;
	}
  }

  /**
   * Returns void, so a failed write is visible only as a message on the stack.
   */
  public void setExternalIDVal(String val) 
  {
	try{
		setexternalID(val);	 
	}catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
	}
  }

  @Override
public List getAssignedPayers() 
  {
	try
	{
		// Resolves the item version in this charge's context and asks it for payers whose charge
		// type matches this charge's type.
		ApItem item = getItemVal();
		// Without a current item version, use the last cancelled version of the item
		if (item == null)
		{
			// Falls back to the item's last cancelled version; if getitem() is null or no
			// cancelled version exists, the resulting exception is reported and the empty list
			// below is returned.
			item =  (ApItem)getitem().getLastCancelledVersion();
		}
		return item.getMatchingPayers(this.getChargeTypeVal());

	}catch(Exception e){
 	         IlMessage msg = new IlMessage(3009, e, true);
         	         IlSession.getSession().getMessageStack().push(msg);
      		  // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
      		  return Collections.EMPTY_LIST;
	}
  }

  /**
   *  return all payers assigned and match the status Parameter.
   * @param status - status.
   * @return
 payers assigned
 to this PayableCharge
   * @semantics return all payers that match the status Parameter.
   */
   public List getAssignedPayers(
   		APStatusTP.APStatus status) 
  {
	try
	{
		// Filters the current item version's payers by this charge's type and the given status; an
		// exception, including one from a null item version, yields the empty list.
		return getItemVal().getMatchingPayersByStatus(this.getChargeTypeVal(),status);
	}catch(Exception e){
 	         IlMessage msg = new IlMessage(3009, e, true);
         	         IlSession.getSession().getMessageStack().push(msg);
      		  return Collections.EMPTY_LIST;
	}
  }

  /**
   *  Return the payers assigned to the charge info of the
   * previous version of the main item.
   * @return
 payers assigned
 to the previous charge info,
 or an empty list if there is none
   */
   @Override
   public List getPreviouslyAssignedPayers() 
  {
	    try
		{       
		    ApChargeInfo previousChargeInfo = null;
		    
		    // Same item resolution as getAssignedPayers, including the cancelled-version fallback.
		    ApItem item = getItemVal();
    		// Without a current item version, use the last cancelled version of the item
    		if (item == null)
    		{
    			item =  (ApItem)getitem().getLastCancelledVersion();
    		}
		    
		    // Steps back one version of the item's main item; for example, if the main item is at
		    // version 2, this is its version 1.
		    ApItem previousMainItem = 
		    	(ApItem) item.getMainItem().getPreviousVersion();
		    
		    if( previousMainItem != null)
		    {
		        // Finds this charge's object's version that belongs to the previous main item's
		        // context and returns that version's payers; no previous main item, or no charge
		        // version in that context, gives an empty list.
		        previousChargeInfo =  
		            (ApChargeInfo) getOBJ().getVersionByVersionContext(previousMainItem);
		        
		        if (previousChargeInfo != null)
		        {
		            return previousChargeInfo.getAssignedPayers();
		        }
		    } 
		 return Collections.EMPTY_LIST;
		}catch(Exception e){
	         IlMessage msg = new IlMessage(3009, e, true);
                 	 IlSession.getSession().getMessageStack().push(msg);
              return Collections.EMPTY_LIST;
		}
  }
  
  
    /**
   *  Return the payers with the given status assigned to the charge info
   * of the previous version of the main item.
   * @param status - status.
   * @return
 payers assigned
 to the previous charge info,
 or an empty list if there is none
   */
   @Override
public List getPreviouslyAssignedPayers(
   		APStatusTP.APStatus status) 
  {
	    try
		{       
		    ApChargeInfo previousChargeInfo = null;
		    
		    // Resolves the previous main item through getItemVal directly, then finds the matching
		    // previous charge version and filters its payers by status.
		    ApItem previousMainItem = 
		    	(ApItem) getItemVal().getMainItem().getPreviousVersion();
		    
		    if( previousMainItem != null)
		    {
		        previousChargeInfo =  
		            (ApChargeInfo) getOBJ().getVersionByVersionContext(previousMainItem);
		        
		        if (previousChargeInfo != null)
		        {
		            return previousChargeInfo.getAssignedPayers(status);
		        }
		    } 
		 return Collections.EMPTY_LIST;
		}
		catch(Exception e)
		{
	         IlMessage msg = new IlMessage(3009, e, true);
                 	 IlSession.getSession().getMessageStack().push(msg);
              return Collections.EMPTY_LIST;
		}
  }    

static public ApChargeInfo createNewChargeInfoVersion(
   		ApItem item, 
   		OmOrderAction orderAction, 
   		ErrorCodeHolder oStatus) 
  {
	 try
	 {	 
		// A null item stops creation with message 381 and errorCN before any version is made.
		if (item == null)
  	{
    	  // Internal Error : parent item must not be null.
    	 IlSession.getSession().getMESSAGE_STACKVal().push(
      		 new IlMessage(381));
      	oStatus.value = ErrorCode.errorCN;
      	return null;
        }
		  
      // Creates the first version of a new charge, passing this class and ApObjChargeInfo as class
      // names; oStatus is handed through so the callee can set it.
      ApVersion version=ApVersion.createFirstVersion(
    		"mellano.oms.apbiz.ApChargeInfo",      		 		
            orderAction,
            "mellano.oms.apbiz.ApObjChargeInfo",  		                    
            oStatus); 
       // A null result or a non-ApChargeInfo version is reported as message 258 and returns null
       // with errorCN.
       if (version==null || !(version instanceof ApChargeInfo))
      {
        // Internal Error : charge info object
         //        is not an instance of ApChargeInfo.
       IlSession.getSession().getMESSAGE_STACKVal().push(
         new IlMessage(258));
      	oStatus.value = ErrorCode.errorCN;
      	return null;
       }
	  	ApChargeInfo chargeInfo= (ApChargeInfo)version;
		
		// Every new charge version starts with item status AC.
		if  (chargeInfo.getItemStatusVal() != APStatusTP.AC)
				chargeInfo.setItemStatusVal(APStatusTP.AC);
 
		return((ApChargeInfo) version);
	  }
      catch(Exception e){
      // If oStatus is null, the failure is reported only on the message stack.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
     if(oStatus != null)
      	oStatus.value = ErrorCode.errorCN;

      return null;
   	}
   	

  }

   static public ApChargeInfo createNewChargeInfo(
    	OmOrderAction oa, 
    	ApItem parent, 
    	ChargeInfo charge, 
    	ErrorCodeHolder oStatus)
    {
    try
    {
    	// Each incoming code string is mapped to its domain value with findByCode; the currency,
    	// frequency, override and payment type lookups below follow the same pattern.
    	ChargeCodeTypeTP.ChargeCodeType type=(ChargeCodeTypeTP.ChargeCodeType)ChargeCodeTypeTP.findByCode(ChargeCodeTypeTP.ChargeCodeType.class,charge.getchargeCodeType()); 
    	Double originalPrice=null;
    	Double actualPrice=null;
    	// A null price string leaves the price null rather than zero.
    	if(charge.getoriginalPrice()!=null)
    	{		 
	   	  // Parses the price text, for example "12.50" becomes 12.5; malformed text throws
	   	  // NumberFormatException, which the catch below reports before returning null with
	   	  // errorCN.
	   	  originalPrice=Double.valueOf(charge.getoriginalPrice());
    	}
    		
    	if(charge.getactualPrice()!=null)
    	{  	 
	   	  actualPrice=Double.valueOf(charge.getactualPrice());
    	}
    	CurrencyTP.Currency currency=(CurrencyTP.Currency)CurrencyTP.findByCode(CurrencyTP.Currency.class,charge.getcurrency());
    	ChargeFrequencyTP.ChargeFrequency
    			 frequency=(ChargeFrequencyTP.ChargeFrequency)ChargeFrequencyTP.findByCode(ChargeFrequencyTP.ChargeFrequency.class,charge.getchargeFrequencyUnit());
    	int Multiplier=charge.getchargeFrequencyAsInt();
    	String description=charge.getchargeDescription();
    	AllowedOverrideTypeTP.AllowedOverrideType 
    			allowedOverrideType=(AllowedOverrideTypeTP.AllowedOverrideType)AllowedOverrideTypeTP.findByCode(AllowedOverrideTypeTP.AllowedOverrideType.class,charge.getallowedOverrideType());
    	double overrideAmount=charge.getoverrideAmountAsDouble();
    	OverrideAmountTypeTP.OverrideAmountType 
    			overrideAmountType=(OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.findByCode(OverrideAmountTypeTP.OverrideAmountType.class,charge.getoverrideAmountType());
    	OverrideReasonTP.OverrideReason overrideReason=(OverrideReasonTP.OverrideReason)OverrideReasonTP.findByCode(OverrideReasonTP.OverrideReason.class,charge.getoverrideReason());
    	String overrideReasonFreeText=charge.getoverrideReasonFreeText();
    	String billingID=charge.getbillingID();
    	ChargePaymentTypeTP.ChargePaymentType paymentType = (ChargePaymentTypeTP.ChargePaymentType)ChargePaymentTypeTP.findByCode(ChargePaymentTypeTP.ChargePaymentType.class, charge.getchargePaymentType());
    	// Delegates to the overload that also takes the ChargeInfo, so its taxes, discounts and
    	// prorated price are copied too.
    	return(createNewChargeInfo(type,
    			parent,
    			originalPrice,
    			actualPrice,
    			currency,
    			frequency,
    			Multiplier,
    			description, 
    			allowedOverrideType,
    			overrideAmount,
    			overrideAmountType,
				overrideReason,
    			overrideReasonFreeText,
    			billingID,
    			paymentType,
    			oa,charge,oStatus));	
      }
      catch(Exception e)
      {
		IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
              if(oStatus != null) 
         	oStatus.value=ErrorCode.errorCN;
          return(null);
        }
  } 

   static public ApChargeInfo createNewChargeInfo(ChargeCodeTypeTP.ChargeCodeType type, ApItem item, java.lang.Double originalPrice, java.lang.Double actualPrice, CurrencyTP.Currency currency, ChargeFrequencyTP.ChargeFrequency frequency, int multiplier, String description ,AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType,double overrideAmount, OverrideAmountTypeTP.OverrideAmountType overrideAmountType, OverrideReasonTP.OverrideReason overrideReason,String overrideReasonFreeText,String billingID, ChargePaymentTypeTP.ChargePaymentType paymentType, OmOrderAction orderAction,ErrorCodeHolder oStatus)
  {   
	try
	{
		// Creates the bare version; on failure createNewChargeInfoVersion has already set oStatus
		// and pushed a message, so this only returns null.
		ApVersion version=createNewChargeInfoVersion(item,orderAction,oStatus);
		if (version==null) return(null);

		ApChargeInfo chargeInfo= (ApChargeInfo)version;
	  	// The ErrorCode from each setter below is not examined, so a failed field write leaves a
	  	// message on the stack while creation carries on.
	  	chargeInfo.setChargeTypeVal(type);
	  	chargeInfo.setItemVal(item.getObjVal());
		chargeInfo.setOriginalPriceVal(originalPrice);
		chargeInfo.setActualPriceVal(actualPrice);
		chargeInfo.setCurrencyVal(currency);
		chargeInfo.setFrequencyVal(frequency);
		chargeInfo.setMultiplierVal(multiplier);
		chargeInfo.setDescriptionVal(description);
	  	chargeInfo.setAllowedOverrideTypeVal(allowedOverrideType);
	   	chargeInfo.setOverrideAmountVal(overrideAmount);
	   	// Calls the abstract setter directly rather than a *Val wrapper, so an exception here
	   	// skips the remaining steps and goes to the catch, which returns null.
	   	chargeInfo.setchargePaymentType(paymentType);
	   	// A null override amount type is stored as OverrideAmountTypeTP.None.
	   	if(overrideAmountType!=null)
			chargeInfo.setOverrideAmountTypeVal(overrideAmountType);
	   	else
		{
			chargeInfo.setOverrideAmountTypeVal(OverrideAmountTypeTP.None);
		}
	   	chargeInfo.setOverrideReasonVal(overrideReason);
		chargeInfo.setOverrideReasonFreeTextVal(overrideReasonFreeText);
		chargeInfo.setBillingIDVal(billingID);
		/*Set the Main Item to the created Charge */
		chargeInfo.setMAIN_ITEM(item.getMAIN_ITEMObj());
		chargeInfo.getObjVal().setMAIN_ITEM(item.getMAIN_ITEMObj());
		
		/*Null the external ID*/
		chargeInfo.setExternalIDVal(null);

	   	
		return(chargeInfo);	
      }catch(Exception e)
      {
		IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
              if(oStatus != null) oStatus.value=ErrorCode.errorCN;
          return(null);
        }
  } 

   static public ApChargeInfo createNewChargeInfo(ChargeCodeTypeTP.ChargeCodeType type, ApItem item, java.lang.Double originalPrice, java.lang.Double actualPrice, CurrencyTP.Currency currency, ChargeFrequencyTP.ChargeFrequency frequency, int multiplier, String description ,AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType,double overrideAmount, OverrideAmountTypeTP.OverrideAmountType overrideAmountType, OverrideReasonTP.OverrideReason overrideReason,String overrideReasonFreeText,String billingID, ChargePaymentTypeTP.ChargePaymentType paymentType, OmOrderAction orderAction, ChargeInfo cInfo,ErrorCodeHolder oStatus)
    {   
    	try
    	{
    		
    		// apChargeInfo is null if creation failed; the later calls on it then throw, and the
    		// catch below reports the exception and returns null with errorCN.
    		ApChargeInfo apChargeInfo = createNewChargeInfo(type, item, originalPrice, 
    				actualPrice, currency, 
    				frequency, multiplier,
    				description ,allowedOverrideType,
    				overrideAmount, overrideAmountType, overrideReason,
    				overrideReasonFreeText,billingID, paymentType,
					orderAction,oStatus);
    		
    		// A null tax collection skips tax creation and leaves the taxes property as the base
    		// overload set it.
    		if(cInfo.getTaxInfo() != null)
        	{
        		List<ApTaxInfo> apTaxInfoList = new ArrayList<ApTaxInfo>();
        		for(Iterator it = cInfo.getTaxInfo().iterator(); it.hasNext();)
        		{
        			TaxInfo tInfo = (TaxInfo)it.next();
        			
            		// statusH holds the new id's status and then the entity-creation status for
            		// this element only.
            		ErrorCodeHolder statusH =  new ErrorCodeHolder();
            		
                	String newAPId = ApObj.getNewAPId(statusH);                
            	
                	ApTaxInfo aptInfo = null;
                    // The holder starts empty; Factory.createEntity stores the created entity in
                    // newObjH.value, which is read back on the next lines.
                    IlEntityHolder newObjH =new IlEntityHolder(aptInfo);
            		statusH.value = Factory.createEntity("mellano.oms.apbiz.ApTaxInfo", newAPId, newObjH);
            		aptInfo = (ApTaxInfo) newObjH.value;
            		
            		// Copies the TaxInfo fields into the new tax and makes this charge its parent
            		// with type CH.
            		createAPTaxInfo(tInfo, aptInfo, apChargeInfo);
        			apTaxInfoList.add(aptInfo);	
            	}
        		// Replaces the whole taxes list with the newly built one.
        		apChargeInfo.setAllTaxes(apTaxInfoList);
        	} 
        	
        	
        	// Same per-element create-and-fill loop for discounts, each with its own new id.
        	if(cInfo.getDiscountInfo() != null)
        	{
        		List<ApDiscountInfo> apDiscountInfoList = new ArrayList<ApDiscountInfo>();
        		for(Iterator it = cInfo.getDiscountInfo().iterator(); it.hasNext();)
        		{
        			DiscountInfo discInfo = (DiscountInfo)it.next();
        			
        			ErrorCodeHolder statusH =  new ErrorCodeHolder();
        			
                	String newAPId = ApObj.getNewAPId(statusH);                
            	
                	ApDiscountInfo apDiscInfo = null;
                    IlEntityHolder newObjH =new IlEntityHolder(apDiscInfo);
                    statusH.value = Factory.createEntity("mellano.oms.apbiz.ApDiscountInfo", newAPId, newObjH);
                    apDiscInfo = (ApDiscountInfo) newObjH.value;
                    
                    // Fills the discount from the DiscountInfo, including creating that discount's
                    // own tax records.
                    createApDiscountInfo(discInfo, apDiscInfo, apChargeInfo);
            		apDiscountInfoList.add(apDiscInfo);        			
        		}
        		apChargeInfo.setDiscountsVal(apDiscountInfoList);
        	}
        	
        	// Set last, after taxes and discounts are attached.
        	apChargeInfo.setproratedAmount(cInfo.getproratedPriceAsDouble());
        	
    		return (apChargeInfo);	
          }catch(Exception e)
          {
    		IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             if(oStatus != null) oStatus.value=ErrorCode.errorCN;
             return(null);
            }
} 

   static public void createAPTaxInfo(TaxInfo tInfo, ApTaxInfo aptInfo, Taxable apTaxable)
	{
		// Amounts are copied as doubles; the authority, exemption, code and type strings are
		// turned into domain values through each domain's def.findByCode.
		aptInfo.setTaxAmountVal(tInfo.gettaxAmountAsDouble());
		aptInfo.setProratedTaxAmountVal(tInfo.getproratedTaxAmountAsDouble());
		aptInfo.setTaxRateVal(tInfo.gettaxRateAsDouble());
		aptInfo.setTaxableAmountVal(tInfo.gettaxableAmountAsDouble());
		aptInfo.setTaxAuthorityVal((TaxAuthorityTP.TaxAuthority) mellano.oms.infra.domains.TaxAuthorityTP.def.findByCode(tInfo.gettaxAuthority()));
		aptInfo.setTaxExemptionVal((ExemptionTypeTP.ExemptionType) mellano.oms.infra.domains.ExemptionTypeTP.def.findByCode(tInfo.getexemptionType()));
		aptInfo.setTaxCodeVal((TaxCodeTP.TaxCode) mellano.oms.infra.domains.TaxCodeTP.def.findByCode(tInfo.gettaxCode()));
		aptInfo.setTaxTypeVal((TaxTypeTP.TaxType) mellano.oms.infra.domains.TaxTypeTP.def.findByCode(tInfo.gettaxType()));
		
		// The parent-type code depends on the runtime class of apTaxable: CH for a charge, DS for
		// a discount. Any other Taxable leaves the parent, MAIN_ITEM and parent type unset.
		if (apTaxable instanceof ApChargeInfo)
		{
			aptInfo.setParentItemVal(apTaxable); // the apTaxable can be a charge or discount info
			// Copies MAIN_ITEM from the parent so the tax shares its main item.
			aptInfo.setMAIN_ITEM(((ApChargeInfo)apTaxable).getMAIN_ITEM());
			aptInfo.setParentItemTypeVal((TaxParentItemTypeTP.TaxParentItemType) mellano.oms.infra.domains.TaxParentItemTypeTP.def.findByCode("CH"));
		}
		
		if (apTaxable instanceof ApDiscountInfo)
		{
			aptInfo.setParentItemVal(apTaxable); // the apTaxable can be a charge or discount info
			aptInfo.setMAIN_ITEM(((ApDiscountInfo)apTaxable).getMAIN_ITEM());
			
			aptInfo.setParentItemTypeVal((TaxParentItemTypeTP.TaxParentItemType) mellano.oms.infra.domains.TaxParentItemTypeTP.def.findByCode("DS"));
		}		
		// Called after the fields above are set, so it works on a filled tax record.
		aptInfo.createAdditionalAPTaxInfo(tInfo);
	}
   
   static public void createApDiscountInfo(DiscountInfo discInfo, ApDiscountInfo apDiscInfo, ApChargeInfo apChargeInfo)
{
		List<ApTaxInfo> apTaxInfoList = new ArrayList<ApTaxInfo>();
		// A null DiscountInfo leaves apDiscInfo completely untouched.
		if (discInfo != null)
		{
			// The unbraced if guards only the loop; with no TaxInfo, setAllTaxes still runs and
			// stores an empty list.
			if (discInfo.getTaxInfo() != null)
			for(Iterator it = discInfo.getTaxInfo().iterator(); it.hasNext();)
			{
				TaxInfo tInfo = (TaxInfo)it.next();
    			
				ErrorCodeHolder statusH =  new ErrorCodeHolder();
        		
            	String newAPId = ApObj.getNewAPId(statusH);             	
        	
            	ApTaxInfo aptInfo = null;
                IlEntityHolder newObjH =new IlEntityHolder(aptInfo);
        		statusH.value = Factory.createEntity("mellano.oms.apbiz.ApTaxInfo", newAPId, newObjH);
        		aptInfo = (ApTaxInfo) newObjH.value;
        		
        		// The discount is the tax's parent here, so each tax gets parent type DS.
        		createAPTaxInfo(tInfo, aptInfo, apDiscInfo); 			
				apTaxInfoList.add(aptInfo);	
        	}
			apDiscInfo.setAllTaxes(apTaxInfoList);
			
			// Links the discount to its charge and copies the charge's MAIN_ITEM at the end, so
			// the discount, its taxes and the charge share one main item.
			apDiscInfo.setParentVal(apChargeInfo);
			apDiscInfo.setchargeCodeType((ChargeCodeTypeTP.ChargeCodeType)
									ChargeCodeTypeTP.def.findByCode(discInfo.getchargeCodeType()));
            CurrencyTP.Currency currency = 
            		(CurrencyTP.Currency)CurrencyTP.findByCode(CurrencyTP.Currency.class,
            											discInfo.getamountCurrency());
            apDiscInfo.setCurrencyVal(currency);                  
			apDiscInfo.setdiscountAmount(discInfo.getdiscountAmountAsDouble());
			apDiscInfo.setdiscountLevel((DiscountLevelTP.DiscountLevel)
									DiscountLevelTP.def.findByCode(discInfo.getlevel()));
			apDiscInfo.setMAIN_ITEM(apChargeInfo.getMAIN_ITEM());
		}
	}   
   
   @Override
   public String getRelationIdVal() 
	{
		// Always null for a charge.
		return null;
	}
   
	/** 
	 *  @input APStatus iStatus
	 * 	@input OaObj iOA
	 *  @output ErrorCodeHolder oStatus
	 * 	@return the version (maintain the same version)
	 *  @semantics:
	 *	1. if ChargeType is OneTime and Item is a PricePlan then don't change item status 
	 *  2. if LastVersion is CE and this is a reestablish or resume OA then don't change the Item Status
	 *  3. call super.changeItemStatusInConfiguration
	 **/
	@Override
	public ApVersion changeItemStatusInConfiguration(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
	{
		try{
			ApVersion tmpObj = null;
			// Takes the order action's type for the reestablish/resume check below; a null iOA
			// throws and the catch returns null.
			OaNameGroup oaNameGroup = OaNameGroup.getInstance();  
			
			ActionTypeTP.ActionType actionType = iOA.getOrderTypeNameVal();		

			// Skips the status change in two cases: a OneTime charge whose item version is an
			// ApPricePlan, or a last version with status CE under a reestablish or resume order
			// action. Both return this version with successCN. A null charge type throws at equals
			// and ends in the catch.
			if ((getChargeTypeVal().equals(ChargeCodeTypeTP.OneTime) && getItemVal() instanceof ApPricePlan)||
				(getLastVersion().getItemStatusVal().equals(APStatusTP.CE) && (oaNameGroup.isReestablishOA(actionType) || oaNameGroup.isResumeOA(actionType))))
			{   

				oStatus.value = ErrorCode.successCN;
				return(this);
			}

			// Passes a copy of the status into super, then writes the result back into the
			// caller's holder.
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			tmpObj = super.changeItemStatusInConfiguration(iStatus, iOA, oStatus_valueH);
			oStatus.value = oStatus_valueH.value;
		
		return tmpObj;
		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			// oStatus is not set on this path, so it keeps whatever value it had before the call.
			return null;
		}		
	}

	/**
	 * @return boolean - flag indicating that this payable is an ADD payable.
	 */
	@Override
	public boolean isAdded()
	{
		// Always true for a charge.
		return true;
	}

  /*
   * Return value is true. 
   * @return value is true.
   */
	@Override
	public boolean isPayable()
	{
		return(true);
	}
  
   /**
     *  Return the Dominant of this Payable, meaning the direct parent of this Payable when it is "Payable".
   */
   @Override
   public ApObj getDOMINANTVal() 
   {
      // The dominant is the item object; actualRemove casts it to ApObjItem when removing this
      // charge from its item.
      return(getitem());
   }

    /**
     *  return all discount  assigned
     * to this charge.
     * @return
     * discount assigned to this charge
     */
    public List<ApDiscountInfo> getDiscountsVal() 
    {
	try{
      		return getdiscounts();
	 }
    	 catch(Exception e)
    	 {
		IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
      		 return null;
    	}
    }

    public ErrorCode setDiscountsVal(java.util.List<ApDiscountInfo> newVal) 
    {
	try{
		setdiscounts(newVal);
		 return ErrorCode.successCN; 
	 }catch(Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true);
        	    IlSession.getSession().getMessageStack().push(msg);
           	 return ErrorCode.errorCN; 
		}
    }
    
    /**
     *  return all taxes assigned
     * to this charge.
     * @return
     * taxes assigned to this charge
     */
    public List<ApTaxInfo> getAllTaxes() 
    {
		// Unlike the other getters there is no try/catch, so an exception reaches the caller.
		return gettaxes();
    }

    public ErrorCode setAllTaxes(java.util.List<ApTaxInfo> newVal) 
    {
		try
        {
			settaxes(newVal);
			return ErrorCode.successCN; 
		}
        catch(Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
		}
    }
    
	public double getproratedAmountVal() 
	{
		try
		{
      		return getproratedAmount();
    	 }
        catch(Exception e)
    	 {
		    IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
		  // NaN on failure, as with getOverrideAmountVal.
		  return Double.NaN;
    	}
	}

    public ErrorCode setproratedAmountVal(double newval) 
    {
        try
  		{
            setproratedAmount(newval);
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
     * {@inheritDoc}
     */  
    @Override
    public ErrorCode actualRemove(final boolean callCancelVersionFromSuperClass)
    {
        try
        {           
            // Takes the charge object before deletion is decided, since removeChargeInfo needs it.
            ApObj obj = getObjVal();
            // When the charge is to be deleted it is first removed from its item's charge list,
            // and only then does super.actualRemove run; without this step the item object would
            // keep a reference to the removed charge.
            if(shouldBeDeleted())
            {
                // Charge info is a dependent, therefore it is
                // removed by its parent.
                ((ApObjItem)getDOMINANTVal()).removeChargeInfo((ApObjChargeInfo) obj);
            }
                                
            return super.actualRemove(callCancelVersionFromSuperClass);
            
        }       
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            // The exception is reported and errorCN returned; super.actualRemove does not run if
            // the removal above threw.
            IlSession.getSession().getIlMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }       
    }

    /**
    *  The method decides if charge should be removed or canceled.
    *  Charge is deleted if it is writable and has at most one version.
    * @return boolean.
    */
    @Override
    protected boolean shouldBeDeleted()
    {
        // All three conditions must hold; a charge whose object has two versions returns false,
        // and actualRemove then skips the removal from the item.
        ApObj obj = getObjVal();
        return (super.shouldBeDeleted() 
                && isWritable() 
                && obj.getAllVersionsSize() <= 1);
    }
   
}
