package mellano.oms.osorder;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ContactCategoryTP;
import mellano.oms.infra.domains.ContactMethodTP;
import mellano.oms.infra.domains.ContactTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.oem.OmObj;
import mellano.oms.osmediation.Contact;

import java.util.Date;

//------------------------------------------------------------//
/**
 * Describes the contact details for the customer.
 * <p>
 */
public abstract class OmOaContact extends IlEntity implements Persistent
{
	/**
	 * This is the name of the key attribute, not a key value; find and create below take the key
	 * value itself.
	 */
	public static final String atch$OmOaContact$PrimaryKey = "ObjName";

	/**
	 * Looks the contact up through the shared data manager by its key value and returns it typed
	 * only as IlEntity, so callers cast to OmOaContact themselves.
	 */
	public static IlEntity find (String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmOaContact.class, pk);
	}

	/**
	 * Creates through the data manager under the given key and returns the result typed as
	 * IlEntity; a DataManagerException is passed to the caller rather than turned into a session
	 * message.
	 */
	public static IlEntity create (String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OmOaContact.class, pk);
	}

	/**
	 * One static flag shared by every caller in the JVM. It decides, for New, getContactById and
	 * getNewContactId, whether contacts come from the osmediation Contact class or from the local
	 * entity. Set it before any contact is built; changing it later mixes contacts of both kinds.
	 */
	public static boolean isExternal = false;

	//------------------------------------------------------------//
	
	public static boolean getisExternal()
	{
		return isExternal;
	}
	
	//------------------------------------------------------------//
	
	public static void setisExternal(boolean newval)
	{
		isExternal = newval;
	}
	
	/*
	* Attribute (EntityAttribute) --- OmOaContactId
	*/
	//------------------------------------------------------------//
	/**
	 * P.K. of the contact.
	 * <p>
	 * P.K. of the contact.
	 */
	 abstract public String getcontactId();
	//------------------------------------------------------------//
	/**
	 * P.K. of the contact.
	 * <p>
	 * P.K. of the contact.
	 */
	 abstract public void setcontactId(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaContactType
	*/
	//------------------------------------------------------------//
	/**
	 * The type of the contact.
	 * <p>
	 * The type of the contact.
	 * @see mellano.oms.infra.domains.ContactTypeDO ContactTypeTP
	 */
	 abstract public ContactTypeTP.ContactType gettype();
	//------------------------------------------------------------//
	/**
	 * The type of the contact.
	 * <p>
	 * The type of the contact.
	 * @see mellano.oms.infra.domains.ContactTypeDO ContactTypeTP
	 */
	 abstract public void settype(ContactTypeTP.ContactType value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaContactCategory
	*/
	//------------------------------------------------------------//
	/**
	 * The category of the contact.
	 * <p>
	 * The category of the contact.
	 * @see mellano.oms.infra.domains.ContactCategoryDO ContactCategoryTP
	 */
	 abstract public ContactCategoryTP.ContactCategory getcategory();
	//------------------------------------------------------------//
	/**
	 * The category of the contact.
	 * <p>
	 * The category of the contact.
	 * @see mellano.oms.infra.domains.ContactCategoryDO ContactCategoryTP
	 */
	 abstract public void setcategory(ContactCategoryTP.ContactCategory value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaFirstName
	*/
	//------------------------------------------------------------//
	/**
	 * First name of the contact.
	 * <p>
	 * First name of the contact.
	 */
	 abstract public String getfirstName();
	//------------------------------------------------------------//
	/**
	 * First name of the contact.
	 * <p>
	 * First name of the contact.
	 */
	 abstract public void setfirstName(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaLastName
	*/
	//------------------------------------------------------------//
	/**
	 * Last name of the contact.
	 * <p>
	 * Last name of the contact.
	 */
	 abstract public String getlastName();
	//------------------------------------------------------------//
	/**
	 * Last name of the contact.
	 * <p>
	 * Last name of the contact.
	 */
	 abstract public void setlastName(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaPreferredMethod
	*/
	//------------------------------------------------------------//
	/**
	 * The preferred contact method.
	 * <p>
	 * @see mellano.oms.infra.domains.ContactMethodDO ContactMethodTP
	 */
	 abstract public ContactMethodTP.ContactMethod getpreferredMethod();
	//------------------------------------------------------------//
	/**
	 * The preferred contact method.
	 * <p>
	 * @see mellano.oms.infra.domains.ContactMethodDO ContactMethodTP
	 */
	 abstract public void setpreferredMethod(ContactMethodTP.ContactMethod value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaPhoneNumber
	*/
	//------------------------------------------------------------//
	/**
	 * The contact's phone number.
	 * <p>
	 * The contact's phone number.
	 */
	 abstract public String getphoneNumber();
	//------------------------------------------------------------//
	/**
	 * The contact's phone number.
	 * <p>
	 * The contact's phone number.
	 */
	 abstract public void setphoneNumber(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaMobileNumber
	*/
	//------------------------------------------------------------//
	/**
	 * The contact's mobile phone number.
	 * <p>
	 * The contact's mobile phone number.
	 */
	 abstract public String getmobileNumber();
	//------------------------------------------------------------//
	/**
	 * The contact's mobile phone number.
	 * <p>
	 * The contact's mobile phone number.
	 */
	 abstract public void setmobileNumber(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaEmail
	*/
	//------------------------------------------------------------//
	/**
	 * The email address of the contact.
	 * <p>
	 * The email address of the contact.
	 */
	 abstract public String getemail();
	//------------------------------------------------------------//
	/**
	 * The email address of the contact.
	 * <p>
	 * The email address of the contact.
	 */
	 abstract public void setemail(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaRemark
	*/
	//------------------------------------------------------------//
	/**
	 * Free description text for the contact.
	 * <p>
	 * Free description text for the contact.
	 */
	 abstract public String getremark();
	//------------------------------------------------------------//
	/**
	 * Free description text for the contact.
	 * <p>
	 * Free description text for the contact.
	 */
	 abstract public void setremark(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaCommonLanguageCode
	*/
	//------------------------------------------------------------//
	/**
	 * Language to use when communicating with this contact.
	 * <p>
	 * Language to use when communicating with this contact.
	 * @see mellano.oms.infra.domains.LanguageDO LanguageTP
	 */
	 abstract public LanguageTP.Language getlanguage();
	//------------------------------------------------------------//
	/**
	 * Language to use when communicating with this contact.
	 * <p>
	 * Language to use when communicating with this contact.
	 * @see mellano.oms.infra.domains.LanguageDO LanguageTP
	 */
	 abstract public void setlanguage(LanguageTP.Language value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaFromDate
	*/
	//------------------------------------------------------------//
	/**
	 * From date, for the contact TimeConstraint attributes.
	 */
	 abstract public Date getfromDate();
	//------------------------------------------------------------//
	/**
	 * From date, for the contact TimeConstraint attributes.
	 */
	 abstract public void setfromDate(Date value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaToDate
	*/
	//------------------------------------------------------------//
	/**
	 * To date for the contact TimeConstraint attributes.
	 */
	 abstract public Date gettoDate();
	//------------------------------------------------------------//
	/**
	 * To date for the contact TimeConstraint attributes.
	 */
	 abstract public void settoDate(Date value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaFromTime
	*/
	//------------------------------------------------------------//
	/**
	 * From time for the contact TimeConstraint attributes.
	 */
	 abstract public String getfromTime();
	//------------------------------------------------------------//
	/**
	 * From time for the contact TimeConstraint attributes.
	 */
	 abstract public void setfromTime(String value);
	
	/*
	* Attribute (EntityAttribute) --- OmOaToTime
	*/
	//------------------------------------------------------------//
	/**
	 * To time for the contact TimeConstraint attributes.
	 */
	 abstract public String gettoTime();
	//------------------------------------------------------------//
	/**
	 * To time for the contact TimeConstraint attributes.
	 */
	 abstract public void settoTime(String value);
	
	/*
	* Create --- New (Entity)
	*/
	//------------------------------------------------------------//
	public static OmOaContact New (String contactId)
	{
		try {
			OmOaContact contact;
			
			// The implementing class is chosen by name at run time. On the external path an object
			// already held for the same id is returned rather than a second one being built.
			if (isExternal)
				contact = (OmOaContact) Factory.GetOrCreateAnonObj("mellano.oms.osmediation.Contact", contactId);
			else
				contact = (OmOaContact) Factory.New("mellano.oms.osorder.OmOaContact", contactId);
			
			// The id is written on both paths, so the object carries the key it was asked for. If
			// the factory gave back null, this call throws and the catch below turns that into a
			// null result.
			contact.setcontactId(contactId);
			
			return contact;
		}
		catch (Exception e)
		{
			// Every failure ends the same way: message 3009 wrapping the exception goes onto the
			// session message stack, and null is returned. Callers must check for null, and the
			// reason is only on the message stack.
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/*
	* Retrieve --- GetContactById (Entity)
	*/
	//------------------------------------------------------------//
	public static OmOaContact getContactById (String contactId)
	{
		try {
			OmOaContact contact = null;
			
			if (isExternal)
			{
				// A null id returns null here without pushing any message.
				if (contactId == null)
					return null;
				
				// A contact already in memory is reused only once it has been marked initialized.
				// One left uninitialized by an earlier failed retrieval is fetched again.
				contact = (OmOaContact) IlQuery.IsMem(Contact.class, Utils.strCast(contactId));
			
				if (contact != null && contact.getState() == EntityState.initializedCN)
					return contact;
				
				contact = (OmOaContact) Factory.GetOrCreateAnonObj("mellano.oms.osmediation.Contact", contactId);
				
				// The id has to be on the object before externalRetrieve runs, which reads the
				// contact by that id.
				contact.setContactIdVal(contactId);
				
				// The base externalRetrieve always returns errorCN, so this path only succeeds
				// when a subclass overrides it.
				if (contact.externalRetrieve() != ErrorCode.successCN)
				{
					// On failure message 3041 is pushed with the id. The object built above stays
					// uninitialized, so the next call for this id retries.
					IlMessage msg = new IlMessage (3041, contactId);
			
					IlSession.getSession().getMessageStack().push(msg);
			
					return null;	
				}
			
				// Marking the contact initialized only after a successful retrieval is what lets
				// the check above return it from memory next time. Setting it earlier would make a
				// failed contact look loaded.
				contact.setentityState(EntityState.initializedCN);
			
				return contact;
			
			}
			else
			{
				// The holder is an out parameter. getEntityByKey puts the found entity into its
				// value field.
				AnyObjectHolder contactH = new AnyObjectHolder(contact);
			
				if (IlQuery.getEntityByKey(OmOaContact.class, Utils.strCast(contactId), contactH) == ErrorCode.successCN)
					contact = (OmOaContact) contactH.value;
				else
				{
					contact = (OmOaContact) contactH.value;
					// When the lookup fails, null is returned and nothing is pushed here. Any
					// message comes from getEntityByKey itself.
					return null;
				}
			}
			return contact;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	//------------------------------------------------------------//
	public static String getNewContactId()
	{
		try {
			String newId = null;
			ErrorCode oStatus = null;
			
			// External contacts get no generated id, so this returns null. New then builds the
			// contact with a null id, and createDuplication does the same.
			if (isExternal)
			{
				// no ID is generated for external contacts
			}
			else
			{
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				
				// Contact ids come from OmObj.getNewOrderUnitId.
				newId = OmObj.getNewOrderUnitId(oStatusH);
				
				oStatus = oStatusH.value;
			}
			
			return newId;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	//------------------------------------------------------------//
	protected ErrorCode externalRetrieve()
	{
		// In external mode every getContactById call fails with message 3041 unless a subclass
		// overrides this.
		return ErrorCode.errorCN; // needs override for external profile
	}
	//------------------------------------------------------------//
	/**
	 * To time for the contact TimeConstraint attributes.
	 */
	public String getToTimeVal()
	{
		// This wrapper and the similar ones below call the abstract accessor and trap any
		// exception. They push message 3009 and return null, so a null result can mean either an
		// unset attribute or a failed read.
		try {
			return gettoTime();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * To time for the contact TimeConstraint attributes.
	 */
	public void setToTimeVal(String newval)
	{
		// The setter wrappers return nothing. A failed write shows only as message 3009 on the
		// session stack, and the attribute keeps its old value.
		try {
			settoTime(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * From time for the contact TimeConstraint attributes.
	 */
	public String getFromTimeVal()
	{
		try {
			return getfromTime();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * From time for the contact TimeConstraint attributes.
	 */
	public void setFromTimeVal(String newval)
	{
		try {
			setfromTime(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * To date for the contact TimeConstraint attributes.
	 */
	public Date getToDateVal()
	{
		try {
			return gettoDate();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * To date for the contact TimeConstraint attributes.
	 */
	public void setToDateVal(Date newval)
	{
		try {
			settoDate(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * From date, for the contact TimeConstraint attributes.
	 */
	public Date getFromDateVal()
	{
		try {
			return getfromDate();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * From date, for the contact TimeConstraint attributes.
	 */
	public void setFromDateVal(Date newval)
	{
		try {
			setfromDate(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * Language to use when communicating with this contact.
	 * <p>
	 * Language to use when communicating with this contact.
	 * @see mellano.oms.infra.domains.LanguageDO LanguageTP
	 */
	public LanguageTP.Language getLanguageVal()
	{
		try {
			return getlanguage();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * Language to use when communicating with this contact.
	 * <p>
	 * Language to use when communicating with this contact.
	 * @see mellano.oms.infra.domains.LanguageDO LanguageTP
	 */
	public void setLanguageVal(LanguageTP.Language newval)
	{
		try {
			setlanguage(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * Free description text for the contact.
	 * <p>
	 * Free description text for the contact.
	 */
	public String getRemarkVal()
	{
		try {
			return getremark();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * Free description text for the contact.
	 * <p>
	 * Free description text for the contact.
	 */
	public void setRemarkVal(String newval)
	{
		try {
			setremark(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The email address of the contact.
	 * <p>
	 * The email address of the contact.
	 */
	public String getEmailVal()
	{
		try {
			return getemail();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The email address of the contact.
	 * <p>
	 * The email address of the contact.
	 */
	public void setEmailVal(String newval)
	{
		try {
			setemail(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The contact's mobile phone number.
	 * <p>
	 * The contact's mobile phone number.
	 */
	public String getMobileNumberVal()
	{
		try {
			return getmobileNumber();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The contact's mobile phone number.
	 * <p>
	 * The contact's mobile phone number.
	 */
	public void setMobileNumberVal(String newval)
	{
		try {
			setmobileNumber(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The contact's phone number.
	 * <p>
	 * The contact's phone number.
	 */
	public String getPhoneNumberVal()
	{
		try {
			return getphoneNumber();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The contact's phone number.
	 * <p>
	 * The contact's phone number.
	 */
	public void setPhoneNumberVal(String newval)
	{
		try {
			setphoneNumber(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The preferred contact method.
	 * <p>
	 * @see mellano.oms.infra.domains.ContactMethodDO ContactMethodTP
	 */
	public ContactMethodTP.ContactMethod getPreferredMethodVal()
	{
		try {
			return getpreferredMethod();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The preferred contact method.
	 * <p>
	 * @see mellano.oms.infra.domains.ContactMethodDO ContactMethodTP
	 */
	public void setPreferredMethodVal(ContactMethodTP.ContactMethod newval)
	{
		try {
			setpreferredMethod(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * First name of the contact.
	 * <p>
	 * First name of the contact.
	 */
	public String getFirstNameVal()
	{
		try {
			return getfirstName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * First name of the contact.
	 * <p>
	 * First name of the contact.
	 */
	public void setFirstNameVal(String newval)
	{
		try {
			setfirstName(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * Last name of the contact.
	 * <p>
	 * Last name of the contact.
	 */
	public String getLastNameVal()
	{
		try {
			return getlastName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * Last name of the contact.
	 * <p>
	 * Last name of the contact.
	 */
	public void setLastNameVal(String newval)
	{
		try {
			setlastName(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * P.K. of the contact.
	 * <p>
	 * P.K. of the contact.
	 */
	public String getContactIdVal()
	{
		try {
			return getcontactId();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * P.K. of the contact.
	 * <p>
	 * P.K. of the contact.
	 */
	public void setContactIdVal(String newval)
	{
		try {
			setcontactId(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The type of the contact.
	 * <p>
	 * The type of the contact.
	 * @see mellano.oms.infra.domains.ContactTypeDO ContactTypeTP
	 */
	public ContactTypeTP.ContactType getTypeVal()
	{
		try {
			return gettype();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The type of the contact.
	 * <p>
	 * The type of the contact.
	 * @see mellano.oms.infra.domains.ContactTypeDO ContactTypeTP
	 */
	public void setTypeVal(ContactTypeTP.ContactType newval)
	{
		try {
			settype(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * The category of the contact.
	 * <p>
	 * The category of the contact.
	 * @see mellano.oms.infra.domains.ContactCategoryDO ContactCategoryTP
	 */
	public ContactCategoryTP.ContactCategory getCategoryVal()
	{
		try {
			return getcategory();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	//------------------------------------------------------------//
	/**
	 * The category of the contact.
	 * <p>
	 * The category of the contact.
	 * @see mellano.oms.infra.domains.ContactCategoryDO ContactCategoryTP
	 */
	public void setCategoryVal(ContactCategoryTP.ContactCategory newval)
	{
		try {
			setcategory(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	//------------------------------------------------------------//
	/**
	 * Creates a new contact and populates its values.
	 */
	public OmOaContact createDuplication ()
	{
		try {
			// If New returns null, the first setter call below throws and the outer catch returns
			// null. Two 3009 messages are then on the stack, one from New and one from here.
			OmOaContact newContact = OmOaContact.New(OmOaContact.getNewContactId());
		
			// The new contact gets every attribute except its key, which comes from the new id
			// above.
			newContact.setTypeVal(getTypeVal());
			newContact.setCategoryVal(getCategoryVal());
			newContact.setFirstNameVal(getFirstNameVal());
			newContact.setLastNameVal(getLastNameVal());
			newContact.setPreferredMethodVal(getPreferredMethodVal());
			newContact.setPhoneNumberVal(getPhoneNumberVal());
			newContact.setMobileNumberVal(getMobileNumberVal());
			newContact.setEmailVal(getEmailVal());
			// This calls setlanguage directly rather than setLanguageVal. An exception here skips
			// the remaining copies and returns null, although the new contact has already been
			// built.
			newContact.setlanguage(getLanguageVal());
			
			// Date is mutable, so each date is copied into its own instance and the two contacts
			// never share one. A null date stays null.
			Date fromDate = getFromDateVal();
			Date toDate = getToDateVal();
			newContact.setFromDateVal(fromDate == null ? null : new Date(fromDate.getTime()));
			newContact.setToDateVal(toDate == null ? null : new Date(toDate.getTime()));
		
			// The time fields are Strings, which are immutable, so they can be shared without
			// copying.
			newContact.setFromTimeVal(getFromTimeVal());
			newContact.setToTimeVal(getToTimeVal());
			newContact.setRemarkVal(getRemarkVal());
	
			return newContact;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}		
	}			
}
