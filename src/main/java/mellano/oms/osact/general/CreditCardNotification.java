/*
 * An abstract negotiable activity that gathers credit card notification data for an order action:
 * customer name and id, subscription number, amount, card details, an acknowledge flag and a
 * contact phone number. init runs its steps in a fixed order. initDefaultValues clears every
 * field. initOrderActionAndProductInformation then resolves the order action and product
 * references, initCustomerInformation fills customer fields from them, initBillingInformation
 * follows, and businessLogicCheck sets the subscription number. The first later step that returns
 * errorCN stops the chain. Public getters wrap the abstract storage accessors and turn any
 * exception into message 3009 on the session message stack. checkEntityData refuses completion
 * until the acknowledge flag is set.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.CreditCardPublishedCountryTP;
import mellano.oms.infra.domains.CreditCardTypeTP;

public abstract class CreditCardNotification extends mellano.oms.ahi.NegotiableActivity implements BusinessObject, mellano.oms.ahi.NeedsAssignment, NonTransactional {

   public static final String atch$CreditCardNotification$NoTransaction = "yes";
   
   /**
    * Declares ObjName as the primary key; find and create take its value as pk.
    */
   public static final String atch$CreditCardNotification$PrimaryKey = "ObjName";

   /**
    * Looks the entity up through the data manager returned by DataManagerFactory.get() and casts
    * the result to IlEntity.
    */
   public static IlEntity find(String pk) {
      
      return (IlEntity) DataManagerFactory.get().
         findByPrimaryKey(CreditCardNotification.class,pk);
   }

   /**
    * Unlike the getters, create passes a DataManagerException on to the caller instead of pushing
    * a message.
    */
   public static IlEntity create(String pk) throws DataManagerException {
      
      return (IlEntity) DataManagerFactory.get().
         create(CreditCardNotification.class,pk);
   }
   /**
    * Abstract storage accessors that a concrete subclass implements. The public getters read
    * through them after getField, while the init steps call the setm_ methods directly and skip
    * setField.
    */
   public abstract java.lang.String getm_customerName();
   public abstract void setm_customerName(java.lang.String pValue);

   public abstract java.lang.String getm_customerId();
   public abstract void setm_customerId(java.lang.String pValue);

   public abstract String getm_subscriptionNumber();
   public abstract void setm_subscriptionNumber(String pValue);

   public abstract double getm_amount();
   public abstract void setm_amount(double pValue);

   public abstract CreditCardTypeTP.CreditCardType getm_typeOfCreditCard();
   public abstract void setm_typeOfCreditCard(CreditCardTypeTP.CreditCardType pValue);

   public abstract java.lang.String getm_numberOfCreditCard();
   public abstract void setm_numberOfCreditCard(java.lang.String pValue);

   public abstract java.lang.String getm_expirationDateOfCreditCard();
   public abstract void setm_expirationDateOfCreditCard(java.lang.String pValue);

   public abstract CreditCardPublishedCountryTP.CreditCardPublishedCountry getm_publishedCountryOfCreditCard();
   public abstract void setm_publishedCountryOfCreditCard(CreditCardPublishedCountryTP.CreditCardPublishedCountry pValue);

   public abstract boolean getm_acknowledge();
   public abstract void setm_acknowledge(boolean pValue);

   public abstract java.lang.String getm_contactPhoneNumber();
   public abstract void setm_contactPhoneNumber(java.lang.String pValue);

   /**
    * Attribute handles are resolved once, when the class loads, from the property name of each
    * getm_/setm_ pair. getField and setField take these handles.
    */
   public static final Attribute _m_customerName = Utils.requireAttribute(CreditCardNotification.class,"m_customerName");
   public static final Attribute _m_customerId = Utils.requireAttribute(CreditCardNotification.class,"m_customerId");
   public static final Attribute _m_subscriptionNumber = Utils.requireAttribute(CreditCardNotification.class,"m_subscriptionNumber");
   public static final Attribute _m_amount = Utils.requireAttribute(CreditCardNotification.class,"m_amount");
   public static final Attribute _m_typeOfCreditCard = Utils.requireAttribute(CreditCardNotification.class,"m_typeOfCreditCard");
   public static final Attribute _m_numberOfCreditCard = Utils.requireAttribute(CreditCardNotification.class,"m_numberOfCreditCard");
   public static final Attribute _m_expirationDateOfCreditCard = Utils.requireAttribute(CreditCardNotification.class,"m_expirationDateOfCreditCard");
   public static final Attribute _m_publishedCountryOfCreditCard = Utils.requireAttribute(CreditCardNotification.class,"m_publishedCountryOfCreditCard");
   public static final Attribute _m_acknowledge = Utils.requireAttribute(CreditCardNotification.class,"m_acknowledge");
   public static final Attribute _m_contactPhoneNumber = Utils.requireAttribute(CreditCardNotification.class,"m_contactPhoneNumber");

   /**
    * Every public getter follows the same pattern: getField with the handle, then the abstract
    * accessor. Any exception is pushed as message 3009 and null is returned, so a failure looks
    * like an unset value unless the stack is checked.
    */
   public java.lang.String getCustomerName() {
      try {getField(_m_customerName);
         return getm_customerName();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public java.lang.String getCustomerId() {
      try {getField(_m_customerId);
         return getm_customerId();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public String getSubscriptionNumber() {
      try {getField(_m_subscriptionNumber);
         return getm_subscriptionNumber();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * On failure this returns Double.NaN, the same value initDefaultValues stores for an unset
    * amount, so NaN alone does not show that the read failed.
    */
   public double getAmount() {
      try {getField(_m_amount);
         return getm_amount();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return Double.NaN;
      }
   }

   public CreditCardTypeTP.CreditCardType getTypeOfCreditCard() {
      try {getField(_m_typeOfCreditCard);
         return getm_typeOfCreditCard();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public java.lang.String getNumberOfCreditCard() {
      try {getField(_m_numberOfCreditCard);
         return getm_numberOfCreditCard();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public java.lang.String getExpirationDateOfCreditCard() {
      try {getField(_m_expirationDateOfCreditCard);
         return getm_expirationDateOfCreditCard();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public CreditCardPublishedCountryTP.CreditCardPublishedCountry getPublishedCountryOfCreditCard() {
      try {getField(_m_publishedCountryOfCreditCard);
         return getm_publishedCountryOfCreditCard();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public java.lang.String getContactPhoneNumber() {
      try {getField(_m_contactPhoneNumber);
         return getm_contactPhoneNumber();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * A failed read returns false, which cannot be told apart from not acknowledged.
    */
   public boolean getAcknowledge() {
      try {getField(_m_acknowledge);
         return getm_acknowledge();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

   /**
    * The only public setter. It boxes the flag and writes through setField, and it reports errors
    * as message 3009 instead of throwing.
    */
   public void setAcknowledge(boolean newval) {
      try {setField(_m_acknowledge,new Boolean(newval));
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * Initializes the default attribute values.
    */
   protected void initDefaultValues( mellano.epi.util.params.BooleanHolder oIsToPromptForm,  ActivityCompletionStatusHolder oStatus)
   {
       try
       {
            // The status is set to success before the fields are cleared. If a setter throws, the
            // status stays success and only message 3009 records the problem. The contact phone
            // number is reset here as well.
            oStatus.value = Base.completionStatusSuccessCN;
				setm_customerName(null);
				setm_customerId(null);
				setm_subscriptionNumber(null);
				// NaN, not 0, marks the amount as unset, so a real zero amount stays
				// distinguishable.
				setm_amount( Double.NaN) ;
				setm_typeOfCreditCard(null);
				setm_numberOfCreditCard(null);
				setm_expirationDateOfCreditCard(null);
				setm_publishedCountryOfCreditCard(null);
				setm_acknowledge( false) ;
				setm_contactPhoneNumber(null);
		}
		catch( Exception e)
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push( msg);
		}
   }

   /**
    * InitOrderActionAndProductInformation.
    */
   protected mellano.oms.infra.ErrorCode initOrderActionAndProductInformation()
   {   
		try
	    {
				// OrderAction 
				mellano.oms.oem.OmOrderActionHolder orderActionHolder = new mellano.oms.oem.OmOrderActionHolder( getorderActionRef());
				if ( getOrderAction( orderActionHolder) != mellano.oms.infra.ErrorCode.successCN) 
				{  
					// Message 29 is pushed when the order action cannot be resolved. Neither
					// reference is changed, and init stops.
					mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 29));
					return mellano.oms.infra.ErrorCode.errorCN;
				}

				// The reference is stored only after a successful lookup, so a failure leaves the
				// previous value in place.
				setorderActionRef( orderActionHolder.value);
				
				//Product 
				mellano.oms.apcore.ApItemHolder productHolder = new mellano.oms.apcore.ApItemHolder ( getproductRef());
				// The product is resolved after the order action is stored. Message 381 is pushed
				// if this lookup fails.
				if ( getProduct( productHolder) != mellano.oms.infra.ErrorCode.successCN) 
				{  
					mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381));
					return mellano.oms.infra.ErrorCode.errorCN;
				}
				
				setproductRef( productHolder.value);
		
				return mellano.oms.infra.ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	    
   }

	/**
	* InitCustomerInformation.
	*/
	protected mellano.oms.infra.ErrorCode initCustomerInformation()
	{   
		try
		{
		   
			mellano.epi.util.ListSet contacts = new mellano.epi.util.TypedListSet( mellano.oms.osorder.OmOaContact.class);
		   
			// Get CustomerId from Product 
			setm_customerId( getproductRef().getCustomerIdVal());
			// A null customer id ends the step with errorCN without pushing any message, unlike
			// the order action and product lookups.
			if ( getm_customerId() == null)
				return mellano.oms.infra.ErrorCode.errorCN;
			   
			// Get CustomerName by CustomerId 
			setm_customerName( mellano.oms.osmediation.MlCustomer.getCustomerNameById( getm_customerId()));

			// The customer name is looked up by the id just stored. If it is null, errorCN is
			// returned and the customer id stays set.
			if ( getm_customerName() == null)
				return mellano.oms.infra.ErrorCode.errorCN;

			// Get contact phone number 
			contacts = new mellano.epi.util.ProtectableListSet( getorderActionRef().getOrderUnitContacts());
			// Only the first contact is used. Its phone number is preferred, and the mobile number
			// is the fallback. With no contacts, the phone number stays null from initDefaultValues.
			if ( ! contacts.isEmpty())
			{
				setm_contactPhoneNumber( ((mellano.oms.osorder.OmOaContact)contacts.get(0)).getPhoneNumberVal());
				if ( getm_contactPhoneNumber() == null)
					setm_contactPhoneNumber( mellano.oms.infra.Utils.strCast( ((mellano.oms.osorder.OmOaContact)contacts.get(0)).getMobileNumberVal()));
			}
			
		return mellano.oms.infra.ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

   /**
    * InitBillingInformation.
    */
   protected mellano.oms.infra.ErrorCode initBillingInformation()
   { 
   // The base version does nothing and always succeeds. An override that returns errorCN stops
   // init before businessLogicCheck runs.
   return mellano.oms.infra.ErrorCode.successCN;
   }

   /**
 *   Perform a business logic check on the data
 */
	protected mellano.oms.infra.ErrorCode businessLogicCheck()
	{
		try
		{
			mellano.oms.infra.ErrorCode lStat = null;
			mellano.oms.osproduct.ApSubscriptionNumber lMainSN = null;
			mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation 
				lParentRelation = null;
			mellano.oms.infra.domains.ActionTypeTP.ActionType 
				lOrderTypeName = null;
			
			// Only products in the SwitchService or HuntingGroup groups get a subscription number
			// here. For any other product, m_subscriptionNumber stays null from initDefaultValues
			// and the check succeeds.
			if ( getproductRef().isBelongToGroup( "SwitchService") || getproductRef().isBelongToGroup("HuntingGroup"))
			{

				// The holder starts empty and getMainParagraph fills it. If the product is not an
				// ApTech, the cast throws and the catch reports message 3009.
				mellano.oms.osproduct.ApSubscriptionNumberHolder lMainSNH = 
					new mellano.oms.osproduct.ApSubscriptionNumberHolder( lMainSN);
				lStat = ((mellano.oms.osproduct.ApTech)getproductRef()).getMainParagraph( lMainSNH);
				lMainSN = lMainSNH.value;

				// A failed getMainParagraph returns errorCN without pushing a message of its own.
				if (lStat != mellano.oms.infra.ErrorCode.successCN)
					return mellano.oms.infra.ErrorCode.errorCN;


				// With no main subscription number, the only accepted case is an order action
				// whose parent relation is cancel and whose order type derives from Provide. For
				// example, cancel with type Provide passes, while a non-cancel relation returns
				// errorCN. When a main subscription number exists, its service id becomes the
				// subscription number.
				if ( lMainSN == null)
				{
					lParentRelation = getorderActionRef().getParentRelationVal();
					lOrderTypeName = getorderActionRef().getOrderTypeNameVal();

					if ( ! ( lParentRelation == mellano.oms.oem.OmOrderAction.oaParentRelationCancelCN && ( mellano.oms.apcore.OaNameGroup.getInstance().isFromOAType( EpiCollections.singletonTypedList( java.lang.String.class,"Provide"), lOrderTypeName))))
						return mellano.oms.infra.ErrorCode.errorCN;

					// A cancelling order action of a Provide type has no subscription number.
					setm_subscriptionNumber(null);

				}
				else
					setm_subscriptionNumber( lMainSN.getServiceIdVal());
                   
			}

			
			return mellano.oms.infra.ErrorCode.successCN;
		}
		catch( Exception e)
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push( msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
   
	/** 
	* Activity init function
	* Call init functions and returns status code.
	* @return - returns ErrorCode. 
	*/  
	@Override
	protected mellano.oms.infra.ErrorCode init( mellano.epi.util.params.BooleanHolder ioIsToPromptForm,  ActivityCompletionStatusHolder oStatus)
	{   
		   
		try
		{
			// initDefaultValues works on copies of the caller's holders, and the values are copied
			// back afterwards. This leaves oStatus at success even if a later step fails.
			BooleanHolder ioIsToPromptFormHolder= new BooleanHolder(ioIsToPromptForm.value);
			ActivityCompletionStatusHolder oStatusHolder= new ActivityCompletionStatusHolder(oStatus.value);
			initDefaultValues(ioIsToPromptFormHolder ,oStatusHolder);
			ioIsToPromptForm.value=ioIsToPromptFormHolder.value;
			oStatus.value=oStatusHolder.value;
			// The order of steps matters: initCustomerInformation and businessLogicCheck read the
			// order action and product references that this step stores.
			if ( initOrderActionAndProductInformation() == ErrorCode.errorCN)
			return ErrorCode.errorCN;
         
			if ( initCustomerInformation() == ErrorCode.errorCN)
			return ErrorCode.errorCN;
         
			if ( initBillingInformation() == ErrorCode.errorCN)
			return ErrorCode.errorCN;
         
			if ( businessLogicCheck() == ErrorCode.errorCN)
			return ErrorCode.errorCN;    
		   
			// The form is prompted only when every step succeeds. On failure, ioIsToPromptForm
			// keeps whatever value it had on entry.
			ioIsToPromptForm.value = true;
		   
			return ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
    
	@Override
	public mellano.oms.infra.ErrorCode checkEntityData( ActivityCompletionStatusHolder oStatus)
	{
		try
		{

			// Reads getm_acknowledge directly, bypassing getField. If the flag is not set, message
			// 879 is pushed, errorCN is returned and oStatus is left unchanged.
			if (
			!  getm_acknowledge())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 879));
				return mellano.oms.infra.ErrorCode.errorCN;
			}
		return mellano.oms.infra.ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
    
  }
