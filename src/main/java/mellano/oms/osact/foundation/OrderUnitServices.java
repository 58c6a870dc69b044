/*
 * Abstract persistent order-unit object. It keeps customer, date, ASAP, recontact and reference
 * values behind abstract m_ accessors and Attribute handles, hands remark and contact edits to its
 * RemarksTab and ContactsTab, and validates service-required, application and recontact dates.
 * Validation methods report a problem by pushing a message onto the session message stack through
 * handleOUServicesError and returning ErrorCode.errorCN or false. Most methods also catch any
 * exception, push it as message 3009 and return an error or default value. The date checks form a
 * chain: getCurrentDate feeds compareToCurrentDateTime and validateApplicationDate, while
 * isRecontactDateValid gates getCustomerRecontactDate, which builds a date and checks it with
 * isSRDInLimit. Each helper that fails pushes its own message, so its callers return without
 * adding another.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ContactCategoryTP;
import mellano.oms.infra.domains.ContactTypeTP;
import mellano.oms.infra.domains.RecontactPeriodTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Persistent state lives behind abstract m_ accessors that a concrete subclass implements. The
 * public wrappers further down read and write the same values through getField and setField, using
 * the Attribute handles declared below.
 */
public abstract class OrderUnitServices extends AutomaticActivity implements BusinessObject, NeedsAssignment, OnCreate {

	// ----------------------------------------------------------------------
		// Construction
		// ----------------------------------------------------------------------

		public static final  String atch$OrderUnitServices$PrimaryKey = "ObjName";

		/**
		 * Returns whatever the data manager finds for pk, cast to IlEntity; a null result passes
		 * through the cast unchanged.
		 */
		public static IlEntity find( String pk) {
			return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderUnitServices.class, pk);
		}

		/**
		 * Unlike most methods here, DataManagerException is declared and propagates to the caller
		 * instead of being pushed onto the message stack.
		 */
		public static IlEntity create(String pk) throws DataManagerException {
			return (IlEntity) DataManagerFactory.get().create(OrderUnitServices.class, pk);
		}

		@Override
		public void onCreate() {
			// super.onCreate runs first, so the defaults below are applied after whatever the
			// superclass initialises.
			super.onCreate();
			setm_remarksIndicator(false);
			setm_ASAPIndicator(false);
			// -2147483647 is the marker the year and month fields use for no value.
			// isRecontactDateValid reports a missing-field error when either field still holds it,
			// and the int getters return it on failure.
			setm_defaultRecontactYear( -2147483647);
			setm_RecontactInYear( -2147483647);
			// The period starts at RecontactPeriodTP._1, one of the only two periods
			// isRecontactDateValid accepts.
			setm_RecontactPeriod(RecontactPeriodTP._1);
			setm_RecontactInMonth( -2147483647);
			// The SRD bounds start empty. isSRDInLimit fills min and max each time it runs, and
			// nothing else in this class writes the cease bound.
			setm_minSRDdate(null);
			setm_maxSRDdate(null);
			setm_maxSRDdateForCease(null);
		}

		// ----------------------------------------------------------------------
		// Attribute Access
		// ----------------------------------------------------------------------

		// customerName
		public abstract java.lang.String getm_customerName();
		public abstract void setm_customerName(java.lang.String newval);
		/**
		 * The atch$ strings are static metadata kept beside each accessor pair; no method of this
		 * class reads them.
		 */
		public static final String atch$CustomerName$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// customerId
		public abstract java.lang.String getm_customerId();
		public abstract void setm_customerId(java.lang.String newval);
		// ----------------------------------------------------------------------

		// remarksIndicator
		public abstract boolean getm_remarksIndicator();
		public abstract void setm_remarksIndicator(boolean newval);
		public static final String atch$RemarksIndicator$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// applicationDate
		public abstract java.util.Date getm_applicationDate();
		public abstract void setm_applicationDate(java.util.Date newval);
		public static final String atch$ApplicationDate$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// creationDate
		public abstract java.util.Date getm_creationDate();
		public abstract void setm_creationDate(java.util.Date newval);
		public static final String atch$CreationDate$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// serviceRequiredDate
		public abstract java.util.Date getm_serviceRequiredDate();
		public abstract void setm_serviceRequiredDate(java.util.Date newval);
		public static final String atch$SRD$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// ASAPIndicator
		public abstract boolean getm_ASAPIndicator();
		public abstract void setm_ASAPIndicator(boolean newval);
		public static final String atch$AsSoonAsPossibleInd$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// contactsServicesObj
    protected abstract ContactsTab getm_contactsServicesObj();
    protected abstract void setm_contactsServicesObj(ContactsTab newval);

		// orderUnitContacts
		public abstract mellano.epi.util.ListSet getm_orderUnitContacts();
		public abstract void setm_orderUnitContacts(mellano.epi.util.ListSet newval);
		public static final String atch$OrderUnitContacts$ExportAsMethod = null;
		/**
		 * Element type string for the contacts collection, matching the DispContact values that
		 * addm_orderUnitContacts accepts.
		 */
		public static final String atch$m_orderUnitContacts$ElementType = DispContact.class.getName();
		// ----------------------------------------------------------------------

        public abstract boolean addm_orderUnitContacts(DispContact val);
        public abstract boolean removem_orderUnitContacts(DispContact val);
		// orderUnitID
		public abstract java.lang.String getm_orderUnitId();
		public abstract void setm_orderUnitId(java.lang.String newval);
		// ----------------------------------------------------------------------

		// defaultRecontactYear
		public abstract int getm_defaultRecontactYear();
		public abstract void setm_defaultRecontactYear(int newval);
		// ----------------------------------------------------------------------

		// RecontactInYear
		public abstract int getm_RecontactInYear();
		public abstract void setm_RecontactInYear(int newval);
		public static final String atch$RecontactInYear$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// RecontactPeriod
		public abstract mellano.oms.infra.domains.RecontactPeriodTP.RecontactPeriod getm_RecontactPeriod();
		public abstract void setm_RecontactPeriod(mellano.oms.infra.domains.RecontactPeriodTP.RecontactPeriod newval);
		public static final String atch$RecontactPeriod$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// RecontactInMonth
		public abstract int getm_RecontactInMonth();
		public abstract void setm_RecontactInMonth(int newval);
		public static final String atch$RecontactInMonth$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// minSRD
    protected abstract java.util.Date getm_minSRDdate();
    protected abstract void setm_minSRDdate(java.util.Date newval);

		// maxSRD
    protected abstract java.util.Date getm_maxSRDdate();
    protected abstract void setm_maxSRDdate(java.util.Date newval);

		// CustomerWillReContactInd
		public abstract java.lang.Boolean getm_willCustomerRecontact();
		public abstract void setm_willCustomerRecontact(java.lang.Boolean newval);
		public static final String atch$CustomerWillReContactInd$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// maxSRDforCease
    protected abstract java.util.Date getm_maxSRDdateForCease();
    protected abstract void setm_maxSRDdateForCease(java.util.Date newval);

		// dispRemarks
    protected abstract mellano.epi.util.ListSet getm_dispRemarks();
    protected abstract void setm_dispRemarks(mellano.epi.util.ListSet newval);

    protected abstract boolean addm_dispRemarks(DispRemark val);
    protected abstract boolean removem_dispRemarks(DispRemark val);

		// remarksServicesObj
    protected abstract RemarksTab getm_remarksServicesObj();
    protected abstract void setm_remarksServicesObj(RemarksTab newval);

		// salesChannel
		public abstract java.lang.String getm_salesChannel();
		public abstract void setm_salesChannel(java.lang.String newval);
		public static final String atch$SalesChannel$ExportAsMethod = null;
		// ----------------------------------------------------------------------

		// externalReferenceNumber
		public abstract java.lang.String getm_extReferenceNum();
		public abstract void setm_extReferenceNum(java.lang.String newval);
		// ----------------------------------------------------------------------

	    protected abstract mellano.oms.osact.foundation.DispContact getm_tempContact();
	    protected abstract void setm_tempContact(mellano.oms.osact.foundation.DispContact newval);

		// customerOrderReference
		public abstract java.lang.String getm_custOrderRef();
		public abstract void setm_custOrderRef(java.lang.String newval);
		// ----------------------------------------------------------------------


		// ----------------------------------------------------------------------
		// The Attributes & Fields of this Item
		// ----------------------------------------------------------------------


		public static final Attribute _m_customerName = Utils.requireAttribute(OrderUnitServices.class, "m_customerName");
		public static final Attribute _m_customerId = Utils.requireAttribute(OrderUnitServices.class, "m_customerId");
		public static final Attribute _m_remarksIndicator = Utils.requireAttribute(OrderUnitServices.class, "m_remarksIndicator");
		public static final Attribute _m_applicationDate = Utils.requireAttribute(OrderUnitServices.class, "m_applicationDate");
		public static final Attribute _m_creationDate = Utils.requireAttribute(OrderUnitServices.class, "m_creationDate");
		public static final Attribute _m_serviceRequiredDate = Utils.requireAttribute(OrderUnitServices.class, "m_serviceRequiredDate");
		public static final Attribute _m_ASAPIndicator = Utils.requireAttribute(OrderUnitServices.class, "m_ASAPIndicator");
		public static final Attribute _m_contactsServicesObj = Utils.requireAttribute(OrderUnitServices.class, "m_contactsServicesObj");
		public static final Attribute _m_orderUnitContacts = Utils.requireAttribute(OrderUnitServices.class, "m_orderUnitContacts");
		public static final Attribute _m_orderUnitId = Utils.requireAttribute(OrderUnitServices.class, "m_orderUnitId");
		public static final Attribute _m_defaultRecontactYear = Utils.requireAttribute(OrderUnitServices.class, "m_defaultRecontactYear");
		public static final Attribute _m_RecontactInYear = Utils.requireAttribute(OrderUnitServices.class, "m_RecontactInYear");
		public static final Attribute _m_RecontactPeriod = Utils.requireAttribute(OrderUnitServices.class, "m_RecontactPeriod");
		public static final Attribute _m_RecontactInMonth = Utils.requireAttribute(OrderUnitServices.class, "m_RecontactInMonth");
		public static final Attribute _m_minSRDdate = Utils.requireAttribute(OrderUnitServices.class, "m_minSRDdate");
		public static final Attribute _m_maxSRDdate = Utils.requireAttribute(OrderUnitServices.class, "m_maxSRDdate");
		public static final Attribute _m_willCustomerRecontact = Utils.requireAttribute(OrderUnitServices.class, "m_willCustomerRecontact");
		public static final Attribute _m_maxSRDdateForCease = Utils.requireAttribute(OrderUnitServices.class, "m_maxSRDdateForCease");
		public static final Attribute _m_dispRemarks = Utils.requireAttribute(OrderUnitServices.class, "m_dispRemarks");
		public static final Attribute _m_remarksServicesObj = Utils.requireAttribute(OrderUnitServices.class, "m_remarksServicesObj");
		public static final Attribute _m_salesChannel = Utils.requireAttribute(OrderUnitServices.class, "m_salesChannel");
		public static final Attribute _m_extReferenceNum = Utils.requireAttribute(OrderUnitServices.class, "m_extReferenceNum");
		/*
	     * This object represent a contact which is managed in the context
	     * of the orderUnitServiceObjects object.
	     */
		public static final Attribute _m_tempContact = Utils.requireAttribute(OrderUnitServices.class, "m_tempContact");
		public static final Attribute _m_custOrderRef = Utils.requireAttribute(OrderUnitServices.class, "m_custOrderRef");

		// Exception code constants
		static private final int getContactIDErrorCN = 0;
		static private final int getCategoryValuesErrorCN = 1;
		static private final int getCurrentDateErrorCN = 2;
		static private final int invalidFieldErrorCN = 3;
		static private final int missingFieldErrorCN = 4;
		static private final int recontactDateErrorCN = 5;
		static private final int dateExceedErrorCN = 6;
		static private final int compareDateErrorCN = 7;
		static private final int sRDEarlierThanMinErrorCN = 8;
		static private final int sRDLaterThanMaxErrorCN = 9;
		static private final int emptyValueErrorCN = 10;
		static private final int appDateLaterThanTodayErrorCN = 11;
		static private final int getContactObjErrorCN = 12;
		static private final int getRemarkIDErrorCN = 13;
		static private final int appDateEarlierThanTodayErrorCN = 14;


		// -----------------------------------
		// Additional Declarations
		// -----------------------------------

		public static final String atch$m_dispRemarks$ElementType = DispRemark.class.getName();
		public static final String atch$getDispRemarks$Signature = "mellano.oms.osact.foundation.DispRemark[] getDispRemarks( )";

		public static final String atch$getContactCategoryValidValues$Signature = "mellano.oms.infra.domains.ContactCategoryTP$ContactCategory[] getContactCategoryValidValues( mellano.oms.infra.domains.ContactTypeTP$ContactType, mellano.oms.infra.ErrorCode)";

	// ----------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------


	/**
	 *Description: This method is responsible for setting the Asap indicator and also setting up SRD Date if ASAP
    	does not already exist.
	 *
	 *
	 *@param  iAsapIndSet - Input for the ASAP indicator value
	 *@return ErrorCode -  returns whether succes or error.

	 */
	
    public ErrorCode setSRDasap(boolean iAsapIndSet){

        // When iAsapIndSet is true, the SRD is replaced by the current date. The date is rendered
        // with a pattern whose time part is fixed at 23:59:59 and parsed back by
        // DateTime.fromGuiTime, so the stored SRD carries that time of day. When iAsapIndSet is
        // false, the SRD is left untouched and only the indicator is cleared.
        try{
        	Date lCurrentDate = null;
        	DateHolder lCurrentDateH;        	
        	String lDateStr = null;
            
            
            if(iAsapIndSet){
            	lCurrentDateH = new DateHolder(lCurrentDate);
                // If the current date cannot be read, neither the SRD nor the indicator changes.
                // getCurrentDate has already pushed its own message, so none is added here.
                if(getCurrentDate(lCurrentDateH) != ErrorCode.successCN)
                {
                	lCurrentDate = lCurrentDateH.value;
                    return ErrorCode.errorCN;
                }

                lCurrentDate = lCurrentDateH.value;
                lDateStr = DateTime.dateTimeToFormat(lCurrentDate,"DD/MM/YYYY 23:59:59", null, null);
                lCurrentDate = DateTime.fromGuiTime(lDateStr);
                // The SRD is written before the indicator. Both setters catch their own exceptions
                // and push message 3009, so a failure inside them never reaches this method's
                // catch block, and the return value stays successCN.
                setSRD(lCurrentDate);
            }
            setAsSoonAsPossibleInd(iAsapIndSet);

            return ErrorCode.successCN;
        }
        catch(Exception e){
        	// Any exception becomes a message pushed on the session stack with the exception
        	// attached, and the method falls through to errorCN. The same pattern recurs in almost
        	// every method of the class.
        	IlMessage msg =   new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }
    
    /**
	 *Description: This method is responsible for adding new remark to ordrunit.
	 *
	 *
	 *@param  iRemarkType - the type fo the remark.
	 *@param  iRemarkDescription - the description of the rmeark.
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode addNewRemark(RemarkTypeTP.RemarkType iRemarkType, String iRemarkDescription){
    	
    	try{
    		DispRemark newRemarkDisp = null;
    	    List msgParams = new TypedList(String.class);
    	    StringTranslationTP.StringTranslation stringToTranslate = null;
    	    String translatedStr = null;
    	        	
    	    // Only null is rejected; an empty description string passes through to the remarks
    	    // tab. The type is checked first, so when both are null only the type error is
    	    // reported.
    	    if (iRemarkType == null){
        		// empty Remark Type
          		stringToTranslate = StringTranslationTP.REMT;
          		// The field name shown in the message is the decoded StringTranslation value,
          		// added as the single message parameter for emptyValueErrorCN.
          		translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
           		msgParams.add(translatedStr);

          		handleOUServicesError(emptyValueErrorCN, 0, msgParams);
        		return ErrorCode.errorCN;                		
        	}
    	    
    	    if (iRemarkDescription == null){
        		// empty Remark Description
          		stringToTranslate = StringTranslationTP.REMD;
          		translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
          	   	msgParams.add(translatedStr);

          	  	handleOUServicesError(emptyValueErrorCN, 0, msgParams);
        		return ErrorCode.errorCN;
        	}
    	    
    	    
    		// The remarks tab takes the description first and the type second, the reverse of this
    		// method's parameters. A null tab raises NullPointerException here, which the catch
    		// block turns into a message.
    		newRemarkDisp = this.getm_remarksServicesObj().addNewRemark(iRemarkDescription, iRemarkType);
    		// A null result yields errorCN, but this method adds no message of its own in that
    		// case.
    		if (newRemarkDisp == null){
    			return ErrorCode.errorCN;
    		}
    		

    		return ErrorCode.successCN;   
        	
    	}catch (Exception e) {
   			IlMessage msg =   new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}

    	return ErrorCode.errorCN;
    }


    
    /**
	 *Description: This method is responsible for deleting reamrk from orderunit remarks collection.
	 *
	 *
	 *@param  iDispRemarkId - the id of the dispRemar
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode deleteRemark(String iDispRemarkId){
    	
    	try{
			// The id passes through Utils.strCast before reaching the remarks tab. Success is
			// reported whenever removeRemark returns without throwing.
			this.getm_remarksServicesObj().removeRemark(Utils.strCast(iDispRemarkId));
    		return ErrorCode.successCN; 
    	
        }catch (Exception e) {
   			IlMessage msg =   new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    	
    	return ErrorCode.errorCN;    	
    }
    
    
    /**
	 *Description: this method responsible for updating exisiting remark.
	 *
	 *
	 *@param  iId - the id of the DispRemark.
	 *@param iType - the type of the remark.
	 *@param iDesc - the description of the remark.
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode updateRemark(String iId, RemarkTypeTP.RemarkType iType, String iDesc){

    	try{
    		
			List msgParams = new TypedList(String.class);
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;

    		// Same null checks and order as addNewRemark: type before description, with one
    		// message parameter each. iId is passed on without a check.
    		if (iType == null){
        		// empty Remark Type
    			stringToTranslate = StringTranslationTP.REMT;
    			translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
               	msgParams.add(translatedStr);

               	handleOUServicesError(emptyValueErrorCN, 0, msgParams);
        		return ErrorCode.errorCN;                		
        	}
    		
    		if (iDesc == null){
        		// empty Remark Description
           		stringToTranslate = StringTranslationTP.REMD;
           		translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
                msgParams.add(translatedStr);

                handleOUServicesError(emptyValueErrorCN, 0, msgParams);
        		return ErrorCode.errorCN;
        	}
    		// editRemark takes the cast id, then the type, then the description; success means
    		// only that the call did not throw.
    		this.getm_remarksServicesObj().editRemark(Utils.strCast(iId), iType, iDesc);
    		return ErrorCode.successCN;            	
    	
        }catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    	return ErrorCode.errorCN;
    }
    
    /**
	 *Description: This method is responsible for adding new contact to orderunit (besides order)
	 *
	 *
	 *@param  iNewContact - temp iNewContact
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode addNewContact(DispContact iNewContact){

		try{
			// The contact is handed to the contacts tab unchanged, and no null check on
			// iNewContact happens here.
			this.getm_contactsServicesObj().addNewContact(iNewContact);
			return ErrorCode.successCN;

		}catch(Exception e){
	      	IlMessage msg =   new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    	return ErrorCode.errorCN;
    }

    /**
	 *Description: This method is responsible for the creating a new contact to be managed by the orderunit.
	 *
	 *
	 *@param oNewContact - the output contact (from the temp contact)
	 *@return ErrorCode -  returns whether succes or error.
	 */

    public ErrorCode createNewContact(DispContactHolder oNewContact){

 			try{
				// The holder is filled only on success; on an exception, oNewContact.value keeps
				// whatever the caller put in it.
				oNewContact.value = this.getm_contactsServicesObj().createNewContact();
				return ErrorCode.successCN;

			}catch(Exception e){
		      	IlMessage msg =   new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
        	}
        	return ErrorCode.errorCN;
        }

    /**
	 *Description: This method responsible for removeing contact from
	 * DispContact collection managed by OrderUnitServices
	 * (the contact ref needs to match the contactref param).
	 *
	 *
	 *@param  contactId - the requested ref for the contact we want to remove
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode removeContact(String contactId){

		try{
			// The id is passed without the strCast used for remarks. Matching and any not-found
			// handling belong to the contacts tab.
			this.getm_contactsServicesObj().removeContact(contactId);
			return ErrorCode.successCN;

		}catch(Exception e){
		   	IlMessage msg =   new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     *Description: This method is responsible for returning valid values of
     *			   "ContactCategory" domain.
     *
     *@param  iContactType - Inuput Contact type
     *@param  oStatus - error code
     *@return List - Collection of ContactCategory
     */
    public List getContactCategoryValidValues(	ContactTypeTP.ContactType iContactType,
												ErrorCodeHolder oStatus) {
        try {
            // The domain's valid values are copied into a new typed list set, so the sort below
            // works on this copy and not on the domain's own set.
            ListSet contactCategory= new TypedListSet(ContactCategoryTP.ContactCategory.class);

            Set contactCategories = ContactCategoryTP.def.getValidValues();
            Iterator contactCategoryIterator = contactCategories.iterator();
            ContactCategoryTP.ContactCategory v=null;
            while(contactCategoryIterator.hasNext()){
               v=(ContactCategoryTP.ContactCategory)contactCategoryIterator.next();
                contactCategory.add(v);
            }
            // A global initializer flag switches sorting on or off. When it is off, the list keeps
            // the iteration order of the domain's set.
            if(Ilinitializer.getSortDomainValidValues()) {
                contactCategory =
                        Utils.sort( contactCategory,
                                    new Comparator() {
                            @Override
                            public int compare(Object obj1, Object obj2) {
                                // The anonymous comparator only casts its arguments and forwards
                                // them to the static helper, which orders by decoded text.
                                return compareContactCategoryValues((ContactCategoryTP.ContactCategory) obj1,
                                                     (ContactCategoryTP.ContactCategory) obj2);
                            }
                        });
            }

			// oStatus is set only on the success path. On an exception it keeps the caller's value
			// and an immutable empty list comes back, so an empty list alone does not tell a
			// failure from an empty domain.
			oStatus.value = ErrorCode.successCN;
			return contactCategory;
        } catch (Exception e) {
            IlMessage msg =
            new IlMessage(3009, e,
                          true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
    }

    private static int compareContactCategoryValues(ContactCategoryTP.ContactCategory val1,
                                             ContactCategoryTP.ContactCategory val2) {
        try {
            // Both values are decoded for the session locale and compared with String.compareTo.
            // That comparison is case-sensitive and goes by UTF-16 code units, not by locale
            // collation. For example, a decode beginning with a lower-case letter sorts after
            // every decode beginning with an upper-case ASCII letter.
            IlSession session = IlSession.getSession();
            Locale locale = session.getLocale();
            // Returns -2 whenever either side is null, whichever side that is.
            if( val1 == null ||
                val2 == null ||
                !(val1 instanceof ContactCategoryTP.ContactCategory) ||
                !(val2 instanceof ContactCategoryTP.ContactCategory))
                return -2;

            String decode1 = val1.getDecode(locale);
            String decode2 = val2.getDecode(locale);
            return decode1.compareTo(decode2);
        } catch (Exception e) {
            IlMessage msg =
            new IlMessage(3009, e,
                          true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // An exception, such as a null decode, pushes a message and yields -2147483647, which a
        // sort reads as the first value being smaller.
        return -2147483647;
    }

	/**
	 *Description: This method checks if the input SRD is in limit.
	 *
	 *
	 *@param  iServiceRequiredDate - derivered SRD.
	 *@param  io_iApplicationDate - Application date holder.
	 *@param  iIsCeaseSRD - is the SRD Cease type (Retroactive disconnect).
	 *@return ErrorCode -  returns whether succes or error.

	 */
    public ErrorCode isSRDInLimit(Date iServiceRequiredDate,
								  DateHolder io_iApplicationDate,
								  boolean iIsCeaseSRD,
								  boolean iIsRetroactive) {
    	
        try{
        	int validateDate = -2147483647;
        	IntegerHolder validateDateH;

            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;

        	List msgParams = new TypedList(String.class);
			// The ICS flag is read once up front. Both bound checks use it to run the
			// handleSRDDateErrorInICSMode hook before their message is pushed.
			boolean isIcsSession = IlSession.getSession().isIcsSession();
			Date lMinSRD = null;
			Date lMaxSRD = null;
			DateHolder lMinSRDH;
			DateHolder lMaxSRDH;
			// A null date is reported as a missing field, labelled CSRD when iIsCeaseSRD is true
			// and SRD otherwise, in the current session locale.
			if (iServiceRequiredDate == null){

				if(iIsCeaseSRD){
					stringToTranslate = StringTranslationTP.CSRD;
				}else{
					stringToTranslate = StringTranslationTP.SRD;
				}

				translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
		        msgParams.add(translatedStr);

				handleOUServicesError(missingFieldErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }

        	// Verify that it is possible to change order SRD as Customer is product level
			ApItem prod = getproductRef();
			// For a group-level product, the date must also pass isValidSRDforGroupLevel, which
			// rejects dates before now and pushes its own message. A null or non-group product
			// skips this check.
			if (prod != null && prod.isGroupLevel()) {
				if (!isValidSRDforGroupLevel(iServiceRequiredDate)) {
					return ErrorCode.errorCN;
				}
			}

            // 1. retrieve for this order item min & max SRDs.
            
            lMinSRDH = new DateHolder(lMinSRD);
            lMaxSRDH = new DateHolder(lMaxSRD);
            // The bounds come from getMinMaxSRDdateForGui using the application date from the
            // holder, so io_iApplicationDate itself must not be null; it is only read here, never
            // written. The implementation in this class leaves both holders at null.
            if (getMinMaxSRDdateForGui(lMinSRDH, lMaxSRDH, io_iApplicationDate.value ) != ErrorCode.successCN) {
            	lMinSRD = lMinSRDH.value;
            	lMaxSRD = lMaxSRDH.value;
                return ErrorCode.errorCN;
            }
            
            lMinSRD = lMinSRDH.value;
            lMaxSRD = lMaxSRDH.value;
            // The bounds are stored on the object first, and the comparisons read them back
            // through getMaxSRD and getMinSRD instead of the locals. After any call that gets this
            // far, the attributes hold the latest bounds even if the SRD is then rejected.
            setMinSRD(lMinSRD);
            setMaxSRD(lMaxSRD);
            
            // 2. verify that SRD not greater than max allowed SRD.      
            validateDateH = new IntegerHolder(validateDate);
            // compareDate fills the holder with a signed result. A failing comparison pushes the
            // generic compareDateErrorCN message with no parameters.
            if (DateTime.compareDate(iServiceRequiredDate, getMaxSRD(),
            							validateDateH) != ErrorCode.successCN) {
            	
            	validateDate = validateDateH.value;
				handleOUServicesError(compareDateErrorCN, 0, 
				                        new TypedList(String.class));
				return ErrorCode.errorCN;			
            }
            
            validateDate = validateDateH.value;
			// A positive result means the SRD is after the maximum. The message takes two
			// parameters in order: the date type label (DRC or SRD, from getDateTypeForErrorMsg),
			// then the maximum formatted for the GUI.
			if (validateDate > 0) {
				if (isIcsSession)
					handleSRDDateErrorInICSMode();


				msgParams.add(getDateTypeForErrorMsg());
				

            	translatedStr = DateTime.toGUIDateFormat(getMaxSRD());
             	msgParams.add(translatedStr);

				handleOUServicesError(sRDLaterThanMaxErrorCN, 0, msgParams);
				return ErrorCode.errorCN;
			}
			
            // 3. verify that SRD not before than min allowed SRD.  
            validateDateH = new IntegerHolder(validateDate);
            if (DateTime.compareDate(iServiceRequiredDate, getMinSRD(),
            							validateDateH) != ErrorCode.successCN) {
            	
            	validateDate = validateDateH.value;
				handleOUServicesError(compareDateErrorCN, 0, 
				                        new TypedList(String.class));
				return ErrorCode.errorCN;			
            }

            validateDate = validateDateH.value;
			// A negative result means the SRD is before the minimum, and the parameters mirror the
			// maximum case using the minimum. A date equal to a bound passes, since only strictly
			// greater or smaller results fail.
			if (validateDate < 0) {
				if (isIcsSession)
					handleSRDDateErrorInICSMode();

				
				msgParams.add(getDateTypeForErrorMsg());

            	translatedStr = DateTime.toGUIDateFormat(getMinSRD());
             	msgParams.add(translatedStr);
				

				handleOUServicesError(sRDEarlierThanMinErrorCN, 0, msgParams);
				return ErrorCode.errorCN;
			}
			

            return ErrorCode.successCN;

        }catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }



    /**
	 *Description: This method returns the list of SalesChannelValues.
	 *
	 *
	 *@return ListSet -  return the list of SalesChannelValues.

	 */
    protected ListSet getSalesChannelValues(){

		try{
			// Returns whatever the static lookup gives. On an exception, the shared empty list set
			// is returned instead of null.
			return OmsalesChannelRef.getSalesChannelValues();

		}catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return EpiCollections.EMPTY_LISTSET;
    }

	/**
	 *Description: This method calculate the default recontact year value.
	 *
	 *
	 *@param  oYear - the calculated recontact year value.
	 *@return ErrorCode -  returns whether succes or error.

	 */
    protected ErrorCode getDefaultRecontactYearValue(IntegerHolder oYear) {

		try{
            Date currentDate = null;
            DateHolder currentDateH;

			// oYear receives the year of the current date only on success. If the date cannot be
			// read, oYear is left as it was, errorCN is returned, and the only message is the one
			// getCurrentDate pushed.
			currentDateH = new DateHolder(currentDate);

		  	if(getCurrentDate(currentDateH) == ErrorCode.successCN){
		  		currentDate = currentDateH.value;
		  		oYear.value = DateTime.getYear(currentDate);
		  		return ErrorCode.successCN;
			} else
			{
				currentDate = currentDateH.value;
			}
        }catch (Exception e) {
 			IlMessage msg =   new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    /**
	 *Description: Validate recontact date.
	 *
	 *
	 *@return - boolean value of validation result.
		true - valid
		false - invalid

	 */
    protected boolean isRecontactDateValid() {
        boolean valid = false;

        try{
			int days = -2147483647;
            Date currentDate = null;
            DateHolder currentDateH;
            
            // 1. Scan the Customer re-contact date information relevant Immediate ; 2 Weeks
            //fields to verify correctness
			List msgParams = new TypedList(String.class);

            // Checks run in a fixed order and the first failure returns false. At most one field
            // message is pushed per call, so msgParams never holds more than one label.
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;

			// Only periods _1 and _16 are accepted; anything else, including null, fails with
			// invalidFieldErrorCN labelled REP. The period's string form must parse as an integer,
			// or NumberFormatException lands in the catch block and false is returned.
			if(getm_RecontactPeriod() == RecontactPeriodTP._1 ||
 			   getm_RecontactPeriod() == RecontactPeriodTP._16 ) {

				days = Integer.parseInt(Utils.strCast(getm_RecontactPeriod()));
			}
			else {

				stringToTranslate = StringTranslationTP.REP;
		        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
				msgParams.add(translatedStr);

				handleOUServicesError(invalidFieldErrorCN, 0,msgParams);
				return false;
			}

			// The marker left by onCreate counts as a missing year. It is tested before any range
			// check, so an unset value reports missingFieldErrorCN rather than
			// invalidFieldErrorCN.
			if(getm_RecontactInYear() == -2147483647) {
				stringToTranslate = StringTranslationTP.YEAR;

				 translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
					msgParams.add(translatedStr);

					handleOUServicesError(missingFieldErrorCN, 0,msgParams);

				return false;
			}

			if(getm_RecontactInMonth() == -2147483647) {
				stringToTranslate = StringTranslationTP.MONT;
		        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
				msgParams.add(translatedStr);

				handleOUServicesError(missingFieldErrorCN, 0,msgParams);

				return false;
			}

			// Months are 1-based here, 1 to 12; getCustomerRecontactDate later subtracts one for
			// Calendar. A value such as 0 or 13 is rejected as invalid.
			if(  (getm_RecontactInMonth()< 1)||(getm_RecontactInMonth() > 12)) {
				stringToTranslate = StringTranslationTP.MONT;
		        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
				msgParams.add(translatedStr);

				handleOUServicesError(invalidFieldErrorCN, 0,msgParams);
				return false;
			}

			currentDateH = new DateHolder(currentDate);

        	// The current date is fetched only after all field checks pass. A failure here returns
        	// false, with only the message getCurrentDate pushed.
        	if(getCurrentDate(currentDateH) != ErrorCode.successCN){
				currentDate = currentDateH.value;
				return false;
			}

			currentDate = currentDateH.value;
		  	// Only the year is compared with today. A year earlier than the current one is
		  	// rejected, while the current year with a month that has already passed still passes
		  	// this check.
		  	if(getm_RecontactInYear() < DateTime.getYear(currentDate)) {
				stringToTranslate = StringTranslationTP.YEAR;
		        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
				msgParams.add(translatedStr);

				handleOUServicesError(invalidFieldErrorCN, 0,msgParams);
				return false;
			}

			valid = true;

        }catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return valid;
    }

	/**
	 *Description: Get customer recontact date.
	 *
	 *
	 *@param oCustomerRecontactDate -  the calculated customer re-contact date.
	 *@param iIsRetroactive -  boolean indicating if the order is retroactive or not (retroactive orders can not be after the current date,
	 the presence of this parameter is due to the fact this method is executed during a query of this order)
	 *@return ErrorCode -  returns whether succes or error.

	 */
	protected ErrorCode getCustomerRecontactDate(DateHolder oCustomerRecontactDate, boolean iIsRetroactive)
	{
		try	{

			Date recontactDate = null;
			Date applicationDate = null;
			DateHolder applicationDateH;

	        // Validation runs first and pushes its own message, so a false result returns errorCN
	        // with nothing added here.
	        if(!isRecontactDateValid())
				return ErrorCode.errorCN;

			// The period's integer value is used as the day of the month; isRecontactDateValid has
			// already confirmed that it parses.
			int contactPeriodInt = Integer.parseInt(Utils.strCast(getm_RecontactPeriod()));

			
			// The six-argument Calendar.set fixes year, zero-based month, day, hour, minute and
			// second, giving 00:00:01; the millisecond field keeps whatever getInstance captured.
			// In a Gregorian calendar, year Y, month 3 and period value d give day d of March of
			// Y. Calendar is lenient by default, so a day past the month's end rolls into the next
			// month.
			Calendar cal = Calendar.getInstance(EpiSessionContext.getCurrentSession().getLocale());
			//set passed in values
            cal.set( getm_RecontactInYear(), getm_RecontactInMonth()-1, // zero based for a date
			contactPeriodInt, 0, 0, 1);
			recontactDate = cal.getTime();


			if(recontactDate == null){
				handleOUServicesError(recontactDateErrorCN, 0, new TypedList(String.class));
	            return ErrorCode.errorCN;
			}
			
			// A fresh holder with a null value is passed, so getMinMaxSRDdateForGui receives a
			// null application date. iIsCeaseSRD is false, so any missing-date message would be
			// labelled SRD.
			applicationDateH = new DateHolder(applicationDate);
			if (isSRDInLimit(recontactDate, applicationDateH, false, iIsRetroactive) != ErrorCode.successCN) {
				applicationDate = applicationDateH.value;
				return ErrorCode.errorCN;
			}
			applicationDate = applicationDateH.value;
			
			// The output holder is written only after the bounds check succeeds; on any failure it
			// keeps the caller's value.
			oCustomerRecontactDate.value = recontactDate;

			return ErrorCode.successCN;
		}catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
	}


	/**
	 *Description: Get min & max allowed service required date (SRD) for GUI.
	 *
	 *
	 *@param oMinSRDdate -  min allowed SRD for wizard.
	 *@param oMaxSRDdate -  max allowed SRD for wizard.
	 *@param iApplicationDate -  order application date.
	 *@return ErrorCode -  returns whether succes or error.

	 */
	protected ErrorCode getMinMaxSRDdateForGui(DateHolder oMinSRDdate, DateHolder oMaxSRDdate, Date iApplicationDate){

		// This implementation reports success and leaves both holders as they were passed, and
		// isSRDInLimit then stores those values as the bounds. An override that fills the holders
		// changes the bounds isSRDInLimit checks against.
		try{

            return ErrorCode.successCN;
        }
        catch (Exception e)
		{
      		IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

         return ErrorCode.errorCN;
	}

	/**
	 *Description: Get date type name (SRD or DRC) for error message display.
	 *
	 *
	 *@return String -  the translated date type name.

	 */
	protected String getDateTypeForErrorMsg(){

		// The label follows the customer-will-recontact indicator: DRC when it is set, SRD when it
		// is false or unset. The decode comes from ApController.getDecodeByValidValue, and null is
		// returned on an exception.
		try{
            StringTranslationTP.StringTranslation stringToTranslate = null;
            
            if (getCustomerWillReContactInd()) {
            	stringToTranslate = StringTranslationTP.DRC;
                
            }else{
            	stringToTranslate = StringTranslationTP.SRD;
            }

            return ApController.getDecodeByValidValue(stringToTranslate);
        }
        catch (Exception e){
      		IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
	}

	/**
	 * Description: Handle SRD date error for ICS mode.
	 */
	protected void handleSRDDateErrorInICSMode(){

		// Empty hook. isSRDInLimit and isValidSRDforGroupLevel call it in ICS sessions just before
		// pushing a bound error; overriding it adds handling without changing their return values.
		return;
	}
	
	/**
	 *Description: Validate if this order was set with correct application date
	 *             by order mode.
	 *
	 *@param iOrderMode
	 *@return ErrorCode -  returns whether succes or error.

	 */
	protected ErrorCode validateAppDateVsOrderMode(DynOrderModeTP.DynOrderMode iOrderMode){

		try
        {
            // This implementation accepts every order mode, null included, and always returns
            // successCN.
            return ErrorCode.successCN;
        }
        catch (Exception e)
		{
      		IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
	}

	/**
	 *Description: Check if the input application date is valid:
	 -  empty value.
	 -  date later than current date.
	 *
	 *@return ErrorCode -  returns whether succes or error.

	 */
	protected ErrorCode validateApplicationDate(Date iApplicationDate){

		try
        {
	        List msgParams = new TypedList(String.class);

            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;

            int compareStatus = -2147483647;
            IntegerHolder compareStatusH;

            stringToTranslate = StringTranslationTP.AD;
			// The AD label is decoded before any check because both error paths use it as their
			// first message parameter.
			String appDateStrTranslation =  stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
	                        
            // Check application date value:
            // a. empty value.
            // b. date later than current date
            if(iApplicationDate == null){

                msgParams.add(appDateStrTranslation);
                handleOUServicesError(emptyValueErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }

            compareStatusH = new IntegerHolder(compareStatus);
            // compareToCurrentDateTime pushes its own message on failure, so this path returns
            // without one.
            if (compareToCurrentDateTime(iApplicationDate, compareStatusH) != ErrorCode.successCN) {
            	compareStatus = compareStatusH.value;
            	return ErrorCode.errorCN;
            }
            
            compareStatus = compareStatusH.value;
            // Only a date strictly later than now fails; an equal or earlier date is accepted. The
            // message gets two parameters, the AD label then the CD label, and is pushed under the
            // same message number that handleOUServicesError uses for the SRD-after-maximum case.
            if (compareStatus > 0) {

            	msgParams.add(appDateStrTranslation);
            	
                stringToTranslate = StringTranslationTP.CD;
      	        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
		        msgParams.add(translatedStr);

                handleOUServicesError(appDateLaterThanTodayErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;

        }
        catch (Exception e)
		{
      		IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;

	}

	/**
	 *Description: Compare input date to current date and time.
	 *
	 *@param iCompDate - 
	 *@param oResult - comperasion result:
	 *			positive number: iCompDate later than current date & time.
	 *			0: iCompDate is equal to current date & time.
	 *			negative number: iCompDate earlier than current date & time.
	 *@return ErrorCode -  returns whether succes or error.

	 */
	protected ErrorCode compareToCurrentDateTime(Date iCompDate, IntegerHolder oResult)
	{
		try	{
			Date currentDate = null;
			DateHolder currentDateH;
			int compareResult = -2147483647;
			IntegerHolder compareResultH;

	        // a. Retrieve current date:
			currentDateH = new DateHolder(currentDate);
	        // A failure to read the current date already carries a message from getCurrentDate.
	        if (getCurrentDate(currentDateH) != ErrorCode.successCN) {
	        	currentDate = currentDateH.value;
	        	return ErrorCode.errorCN;
	        }
	        
	        currentDate = currentDateH.value;

            // b. compare the date value set with the reference date.
            compareResultH = new IntegerHolder(compareResult);
            // The input date goes first and the current date second, which fixes the sign
            // documented above; for example, an input one day ahead gives a positive result.
            // oResult is written only when both steps succeed.
            if (DateTime.compareDate(iCompDate, currentDate, compareResultH) != ErrorCode.successCN){
            	compareResult = compareResultH.value;
               	handleOUServicesError(compareDateErrorCN, 0, new TypedList(String.class));
            	return ErrorCode.errorCN;

            }

            compareResult = compareResultH.value;
           	oResult.value = compareResult;

            return ErrorCode.successCN;
		}
		catch (Exception e)	{
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

		 return ErrorCode.errorCN;
	}
	
	

    public ErrorCode getCurrentDate(DateHolder oCurrDate) {

        try {
        	
        	// The caller's holder is not handed to DateTime directly. Its value is copied into a
        	// local holder and copied back after the call, on failure as well as on success, so
        	// the caller sees whatever DateTime left there.
        	DateHolder oCurrDate_valueH = new DateHolder(oCurrDate.value);
        	if(DateTime.getCurrentDate(oCurrDate_valueH ) != ErrorCode.successCN) {
        		
        		oCurrDate.value = oCurrDate_valueH.value;
                // This is the only place the current-date failure message is pushed. The callers
                // in this class rely on it and return without adding their own.
                handleOUServicesError(getCurrentDateErrorCN,0, new TypedList(String.class));
                return ErrorCode.errorCN;
              
            }
    		oCurrDate.value = oCurrDate_valueH.value;
            return ErrorCode.successCN;
        }

	    catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 *Description: Handle errors of OrderUnitServices.
	 *
	 *@param errorType - <<< Error type Constants>>
	 *@param lineNum - current position
	 *@param msgParams - Parameters for error message
	 */
    protected void handleOUServicesError(int errorType, int lineNum, List msgParams){
        try {

			IlMessage msg = null;

			// Each error constant maps to one message-stack push. lineNum is passed through as the
			// last argument and is 0 at every call in this class. Cases whose messages take no
			// parameters build a new empty list and ignore msgParams.
			switch(errorType){

				case getContactIDErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(782,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				// getCurrentDateErrorCN, recontactDateErrorCN and compareDateErrorCN all push the
				// same message number with no parameters, so the stack alone does not tell them
				// apart.
				case getCurrentDateErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(596,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case invalidFieldErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(781,
						                                             msgParams,
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case missingFieldErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(3047,
																	 msgParams,
																	 null,
																	 null,
																	 null,
																	 null,
																	 lineNum);

					break;

				case recontactDateErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(596,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case dateExceedErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(783,
						                                             msgParams,
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case compareDateErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(596,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case sRDEarlierThanMinErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(784,
						                                             msgParams,
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case sRDLaterThanMaxErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(785,
						                                             msgParams,
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				// Empty-value errors are built as an IlMessage with severity set explicitly to
				// errorCN and pushed as an object. The other cases push by message number.
				case emptyValueErrorCN:
					msg =   new IlMessage(779,
						                                           msgParams,
						                                           true);
					msg.setErrorSeverity(ErrorCode.errorCN);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);


					break;

				// Shares its message number with sRDLaterThanMaxErrorCN. validateApplicationDate
				// supplies the application-date and current-date labels as the two parameters.
				case appDateLaterThanTodayErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(785,
						                                             msgParams,
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case appDateEarlierThanTodayErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(800,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);


					break;

				case getContactObjErrorCN:
					IlSession.getSession().getMESSAGE_STACKVal().push(788,
						                                             new TypedList(String.class),
						                                             null,
						                                             null,
						                                             null,
						                                             null,
						                                             lineNum);
					break;

				// getRemarkIDErrorCN and any unlisted value, such as getCategoryValuesErrorCN,
				// push nothing, so a caller passing them returns an error with no message.
				case getRemarkIDErrorCN:
					break;
				default:
					break;        
			
			}
        }

        catch (Exception e) {
			IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    // -----------------------------------------
    // Legacy
    // -----------------------------------------


	public String getCustomerName() {
        // Each legacy getter calls getField on the attribute and discards its result before
        // returning the abstract getter's value. On an exception it pushes a message and returns a
        // default: null for objects, false for booleans and -2147483647 for ints.
        try { getField(_m_customerName); return getm_customerName(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setCustomerName(String newval) {
        // Legacy setters write through setField with the Attribute handle rather than calling the
        // abstract setter. They turn any exception into a pushed message, so no error reaches the
        // caller.
        try { setField(_m_customerName, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public String getCustomerId() {
        try { getField(_m_customerId); return getm_customerId(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setCustomerId(String newval) {
        try { setField(_m_customerId, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public Date getApplicationDate() {
        try { getField(_m_applicationDate); return getm_applicationDate(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setApplicationDate(Date newval) {
        try { setField(_m_applicationDate, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public Date getCreationDate() {
        try { getField(_m_creationDate); return getm_creationDate(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setCreationDate(Date newval) {
        try { setField(_m_creationDate, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public Date getSRD() {
        try { getField(_m_serviceRequiredDate); return getm_serviceRequiredDate(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	/**
	 * setSRDasap writes this attribute, while isSRDInLimit never reads or writes it; the date
	 * being validated is passed in instead.
	 */
	public void setSRD(Date newval) {
        try { setField(_m_serviceRequiredDate, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	/**
	 * isSRDInLimit writes the min and max SRD attributes on every call that gets past the
	 * group-level check, then reads them back for its comparisons.
	 */
	public Date getMinSRD() {
        try { getField(_m_minSRDdate); return getm_minSRDdate(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setMinSRD(Date newval) {
        try { setField(_m_minSRDdate, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public Date getMaxSRD() {
        try { getField(_m_maxSRDdate); return getm_maxSRDdate(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setMaxSRD(Date newval) {
        try { setField(_m_maxSRDdate, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public boolean getAsSoonAsPossibleInd() {
        try { getField(_m_ASAPIndicator); return getm_ASAPIndicator(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }
	public void setAsSoonAsPossibleInd(boolean newval) {
        try { setField(_m_ASAPIndicator, new Boolean(newval)); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public boolean getRemarksIndicator() {
        try { getField(_m_remarksIndicator); return getm_remarksIndicator(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }
	/**
	 * Passes one of the shared Boolean constants to setField, whereas setAsSoonAsPossibleInd boxes
	 * with new Boolean; onCreate sets the initial false through the abstract setter.
	 */
	public void setRemarksIndicator(boolean newval) {
        try {
            Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE;
            setField(_m_remarksIndicator, bObj); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public String getOrderUnitID() {
        try { getField(_m_orderUnitId); return getm_orderUnitId(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    public void setOrderUnitID(String newval) {
        try { setField(_m_orderUnitId, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Public counterpart of the protected tab accessor. The contact methods above call
     * getm_contactsServicesObj directly, so they skip this wrapper's getField call.
     */
    public ContactsTab getContactsServicesObj() {
        try { getField(_m_contactsServicesObj); return getm_contactsServicesObj(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    public void setContactsServicesObj(ContactsTab newval) {
        try { setField(_m_contactsServicesObj, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Exposes the static handle for the contacts tab attribute; no field access happens here.
     */
    public Attribute getContactsServicesAtr() {
        return _m_contactsServicesObj;
    }

    public static final String atch$getOrderUnitContacts$Signature = "mellano.oms.osact.foundation.DispContact[] getOrderUnitContacts( )";
    public static final String atch$setOrderUnitContacts$Signature = "void setOrderUnitContacts( mellano.oms.osact.foundation.DispContact[])";

    public ListSet getOrderUnitContacts() {
        try {
            // With no contacts tab set, the shared empty list set is returned rather than null.
            // Otherwise the tab's getContactsVal(false) result is returned directly.
            if(getm_contactsServicesObj() != null) {
                return getm_contactsServicesObj().getContactsVal(false);
            }
            return EpiCollections.EMPTY_LISTSET;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
    
    public ListSet getAllOrderUnitContacts() {
        try {
            if(getm_contactsServicesObj() != null) {
                // Same as getOrderUnitContacts, but passes true to getContactsVal.
                return getm_contactsServicesObj().getContactsVal(true);
            }
            return EpiCollections.EMPTY_LISTSET;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
    
    public void setOrderUnitContacts(ListSet newval) {
        try {
        	// An empty input stores the shared empty list set through the abstract setter,
        	// bypassing setField; a non-empty one goes through setField. A null argument throws on
        	// isEmpty and is pushed as a message, leaving the attribute unchanged.
        	if(newval.isEmpty()){
        		setm_orderUnitContacts(EpiCollections.EMPTY_LISTSET);
        	}else{
        	     setField(_m_orderUnitContacts, newval);
        	}
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
       
    }
    
    
    
    public Boolean getCustomerWillReContact() {
    	// This getter and the setter below have no catch block, so exceptions from getField or
    	// setField reach the caller. A null stored value reads as Boolean.FALSE.
    	getField(_m_willCustomerRecontact);
        if (getm_willCustomerRecontact() != null)
        	return getm_willCustomerRecontact();
        else
        	return Boolean.FALSE;
   }
    public void setCustomerWillReContact(Boolean val) {
    	setField(_m_willCustomerRecontact, val);
    }
    public boolean getCustomerWillReContactInd() {
        try {
        	getField(_m_willCustomerRecontact);

            // A null stored value reads as false, matching getCustomerWillReContact.
            // getDateTypeForErrorMsg relies on this to pick SRD when the indicator was never set.
            Boolean wcrc = getm_willCustomerRecontact();
            return wcrc == null ? false: wcrc.booleanValue();

        } catch (Exception e) {
      		IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }
    
    public void setCustomerWillReContactInd(boolean newval) {
        try {
            Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE;
            setField(_m_willCustomerRecontact, bObj); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * The -2147483647 returned on failure is the same unset marker that isRecontactDateValid
     * checks for.
     */
    public int getRecontactInYear() {
        try { getField(_m_RecontactInYear); return getm_RecontactInYear(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }
    public void setRecontactInYear(int newval) {
        try { setField(_m_RecontactInYear, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Reads the attribute that onCreate initialises to the unset marker.
     * getDefaultRecontactYearValue computes a year into its holder but does not store it here.
     */
    public int GetDefaultRecontactYear() {
        try { getField(_m_defaultRecontactYear); return getm_defaultRecontactYear(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }
    public void SetDefaultRecontactYear(int newval) {
        try { setField(_m_defaultRecontactYear, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public int getRecontactInMonth() {
        try { getField(_m_RecontactInMonth); return getm_RecontactInMonth(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }
    public void setRecontactInMonth(int newval) {
        try { setField(_m_RecontactInMonth, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public RecontactPeriodTP.RecontactPeriod getRecontactPeriod() {
        try { getField(_m_RecontactPeriod); return getm_RecontactPeriod(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setRecontactPeriod(RecontactPeriodTP.RecontactPeriod newval) {
        try { setField(_m_RecontactPeriod, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Public counterpart of the protected tab accessor. The remark methods above call
     * getm_remarksServicesObj directly and skip this wrapper's getField call.
     */
    public RemarksTab getRemarksServicesObj() {
        try { getField(_m_remarksServicesObj); return getm_remarksServicesObj(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    public void setRemarksServicesObj(RemarksTab newval) {
        try { setField(_m_remarksServicesObj, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public String getCustOrderRef() {
        try { getField(_m_custOrderRef); return getm_custOrderRef(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    public void setCustOrderRef(String newval) {
        try { setField(_m_custOrderRef, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ListSet getDispRemarks() {
        try {
            // Remarks are read through the remarks tab with getRemarksVal(false). With no tab set,
            // an empty list set comes back instead of null.
            if(getm_remarksServicesObj() != null) {
                return getm_remarksServicesObj().getRemarksVal(false);
            }
            return EpiCollections.EMPTY_LISTSET;

        }
        catch (Exception e)
		{

			IlMessage msg1 =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg1);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

	public String getSalesChannel() {
        try { getField(_m_salesChannel); return getm_salesChannel(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setSalesChannel(String newval) {
        try { setField(_m_salesChannel, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	public String getExternalOrderRef() {
        try { getField(_m_extReferenceNum); return getm_extReferenceNum(); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	public void setExternalOrderRef(String newval) {
        try { setField(_m_extReferenceNum, newval); }
        catch (Exception e) {
				IlMessage msg =   new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	/**
	 *Description: This method is responsible for adding new contact (by contactID provided) to orderunit (besides order)
	 *
	 *
	 *@param  iContactId - the id of the temp contact
	 *@return ErrorCode -  returns whether succes or error.

	 */
	public ErrorCode addExternalContact(String iContactId, boolean isNewContact) {
		try{
			// The contacts tab's own ErrorCode is returned unchanged. Only an exception, such as
			// one from a missing tab, becomes a pushed message and errorCN.
			return getm_contactsServicesObj().addExternalContact(iContactId, isNewContact);
		}catch(Exception e){
			IlMessage msg =   new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	
	public boolean isValidSRDforGroupLevel(Date iServiceRequiredDate) {
		// The SRD is compared with DateTime.getDate() using Date.compareTo, so any time of day on
		// either value counts, and only a strictly earlier SRD fails. There is no null check or
		// catch block: isSRDInLimit calls this only after rejecting a null date, and any exception
		// propagates to that caller's catch.
		Date currentDate = DateTime.getDate();
		if (iServiceRequiredDate.compareTo(currentDate) < 0) {
			boolean isIcsSession = IlSession.getSession().isIcsSession();
			if (isIcsSession)
				handleSRDDateErrorInICSMode();
			// The message reuses sRDEarlierThanMinErrorCN with two parameters, the SRD label and
			// the current-date label. The current-date label thus occupies the slot that
			// isSRDInLimit fills with the formatted minimum.
			String srdName = StringTranslationTP.SRD.getDecode(IlSession.getCurrentSession().getLocale());
			String cdName = StringTranslationTP.CD.getDecode(IlSession.getCurrentSession().getLocale());
			
			List msgParams = new TypedList(String.class);
			msgParams.add(srdName);
			msgParams.add(cdName);
			handleOUServicesError(sRDEarlierThanMinErrorCN, 0, msgParams);
			return false;
		}
		
		return true;
	}
}
