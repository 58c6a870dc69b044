/*
 * Keeps an editable copy of an order contact for display and moves its values between that copy
 * and an OmOaContact business object. Values come in through createDisp, copyData or
 * contactIdToAhiContacts. They are edited through the public setters, checked by validateData, and
 * written back by updateContact, which calls updateData and then adds the contact to an order unit
 * or removes it. Three flags steer the write-back: m_isNew decides whether the contact is added,
 * m_isDeleted whether it is removed, and m_isUpdated whether its values still have to be copied
 * into the contact object. Most methods do not throw; they catch exceptions, push a message on the
 * session message stack and return an error code, null or false.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ContactCategoryTP;
import mellano.oms.infra.domains.ContactMethodTP;
import mellano.oms.infra.domains.ContactTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osorder.OmOaContact;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract because every m_ property sits behind an abstract getter/setter pair, so a subclass
 * supplies the storage. The static Attribute fields name those properties for setFieldToAll.
 */
public abstract class DispContact extends mellano.oms.ahi.Displayable implements Persistent, OnCreate, ValueMapFilter
{

/**
 * Names the property that find, create and objNameToContactId use as the primary key.
 */
public static final String atch$DispContact$PrimaryKey = "ObjName";

/**
 * Looks up a stored display by primary key through the data manager. The result is typed as
 * IlEntity, so callers cast it, as objNameToContactId does.
 */
public static IlEntity find(String pk)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispContact.class, pk);
}


/**
 * Creates a persistent display under the given key. Data manager failures reach the caller as
 * DataManagerException and are not pushed as messages.
 */
public static IlEntity create(String pk)
    throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(DispContact.class, pk);
}

// OnCreate
public void onCreate()
{
    // Runs the parent's creation hook first, then clears the deleted and updated flags. m_isNew is
    // not set here; initEntity sets it to true.
    super.onCreate();
     setm_isDeleted(false);
     setm_isUpdated(false);
}
/**
 * Error kinds that validateData and isFromToTimeValid pass to handleError, which maps each one to
 * a message code. The values 1 to 8 must stay distinct because they are case labels in one switch.
 */
protected static final int phoneValidationErrorCN=1;
protected static final int eMailValidationErrorCN=2;
protected static final int eMethodNumberMissing=3;
protected static final int einvalidTimeFormatErrorCN=4;
protected static final int emptyValueErrorCN=5;
protected static final int timeRangeValidationErrorCN=6;
protected static final int datesCompareErrorCN=7;
protected static final int dateRangeErrorCN=8;

/**
 * Patterns compiled once in the static block below and shared by every instance.
 */
static protected RE numberPhonePT;
static protected RE numberMobilePT;
static protected RE emailPAT;
static protected RE timePT;


/**
 * If a pattern fails to compile, the exception is printed and rethrown as RuntimeException, so
 * loading the class fails and no pattern is left null.
 */
static
{

	// The phone and mobile patterns are identical: 9 to 20 digits and nothing else. '0123456789'
	// matches, while '+49 1234567', '12345678' (eight digits) and a number containing spaces do
	// not.
	try{numberPhonePT=new RE("^[0-9]{9,20}$");}  catch(Exception e) {e.printStackTrace();throw new RuntimeException(e.toString());}
	try{numberMobilePT=new RE("^[0-9]{9,20}$");}  catch(Exception e) {e.printStackTrace();throw new RuntimeException(e.toString());}
	try{emailPAT=new RE("^[-A-Za-z0-9._)(]{1,}@[-A-Za-z0-9._)(]{1,}\\.[-A-Za-z0-9._)(]{1,}$");	}  catch(Exception e) {e.printStackTrace();throw new RuntimeException(e.toString());}
	// Checks only the hh:mm:ss shape, with exactly two digits in each part. '9:05:00' fails, but
	// '99:00:00' passes here because isTimeValid checks the ranges afterwards.
	try{timePT=new RE("^[0-9]{2}:[0-9]{2}:[0-9]{2}$");}  catch(Exception e) {e.printStackTrace();throw new RuntimeException(e.toString());}
}

/**
 * Business object that updateData writes to. It is null until createDisp(contactObj) attaches one
 * or updateContact creates one.
 */
protected abstract mellano.oms.osorder.OmOaContact getm_contactObj();
protected abstract void setm_contactObj(mellano.oms.osorder.OmOaContact p);

public abstract java.lang.String getm_contactId();
public abstract void setm_contactId(java.lang.String p);

public abstract mellano.oms.infra.domains.ContactTypeTP.ContactType getm_contactType();
public abstract void setm_contactType(mellano.oms.infra.domains.ContactTypeTP.ContactType p);
/**
 * Attribute descriptors like this one are resolved once when the class loads and are handed to
 * setFieldToAll by the public setters below.
 */
public static final Attribute _m_contactType = Utils.requireAttribute(DispContact.class, "m_contactType");

public abstract java.lang.String getm_orderUnitId();
public abstract void setm_orderUnitId(java.lang.String p);

public abstract mellano.oms.infra.domains.ContactCategoryTP.ContactCategory getm_contactCategory();
public abstract void setm_contactCategory(mellano.oms.infra.domains.ContactCategoryTP.ContactCategory p);
public static final Attribute _m_contactCategory = Utils.requireAttribute(DispContact.class, "m_contactCategory");

public abstract java.lang.String getm_firstName();
public abstract void setm_firstName(java.lang.String p);
public static final Attribute _m_firstName = Utils.requireAttribute(DispContact.class, "m_firstName");

public abstract java.lang.String getm_lastName();
public abstract void setm_lastName(java.lang.String p);
public static final Attribute _m_lastName = Utils.requireAttribute(DispContact.class, "m_lastName");

public abstract mellano.oms.infra.domains.ContactMethodTP.ContactMethod getm_preferredMethod();
public abstract void setm_preferredMethod(mellano.oms.infra.domains.ContactMethodTP.ContactMethod p);
public static final Attribute _m_preferredMethod = Utils.requireAttribute(DispContact.class, "m_preferredMethod");

public abstract java.lang.String getm_phoneNumber();
public abstract void setm_phoneNumber(java.lang.String p);
public static final Attribute _m_phoneNumber = Utils.requireAttribute(DispContact.class, "m_phoneNumber");

public abstract java.lang.String getm_mobileNumber();
public abstract void setm_mobileNumber(java.lang.String p);
public static final Attribute _m_mobileNumber = Utils.requireAttribute(DispContact.class, "m_mobileNumber");

public abstract java.lang.String getm_email();
public abstract void setm_email(java.lang.String p);
public static final Attribute _m_email = Utils.requireAttribute(DispContact.class, "m_email");

public abstract java.lang.String getm_remark();
public abstract void setm_remark(java.lang.String p);
public static final Attribute _m_remark = Utils.requireAttribute(DispContact.class, "m_remark");

public abstract mellano.oms.infra.domains.LanguageTP.Language getm_language();
public abstract void setm_language(mellano.oms.infra.domains.LanguageTP.Language p);
public static final Attribute _m_language = Utils.requireAttribute(DispContact.class, "m_language");

public abstract Date getm_fromDate();
public abstract void setm_fromDate(Date p);
public static final Attribute _m_fromDate = Utils.requireAttribute(DispContact.class, "m_fromDate");

public abstract Date getm_toDate();
public abstract void setm_toDate(Date p);
public static final Attribute _m_toDate = Utils.requireAttribute(DispContact.class, "m_toDate");

public abstract java.lang.String getm_fromTime();
public abstract void setm_fromTime(java.lang.String p);
public static final Attribute _m_fromTime = Utils.requireAttribute(DispContact.class, "m_fromTime");

public abstract java.lang.String getm_toTime();
public abstract void setm_toTime(java.lang.String p);
public static final Attribute _m_toTime = Utils.requireAttribute(DispContact.class, "m_toTime");

/**
 * True while no OmOaContact has been stored for this contact. updateContact adds the contact to
 * the order unit only while this is true.
 */
public abstract boolean getm_isNew();
public abstract void setm_isNew(boolean p);


/**
 * When true, updateContact only removes the contact object and skips every other step.
 */
public abstract boolean getm_isDeleted();
public abstract void setm_isDeleted(boolean p);


/**
 * False means the displayed values still have to be copied into the contact object.
 * passContactToInQuantities sets it on other displays that receive an object that is already
 * filled.
 */
protected abstract boolean getm_isUpdated();
protected abstract void setm_isUpdated(boolean p);

public static final String atch$ContactId$ExportAsMethod = null;

public static final String atch$OrderUnitId$ExportAsMethod = null;

public static final String atch$FirstName$ExportAsMethod = null;

public static final String atch$LastName$ExportAsMethod = null;

public static final String atch$PreferredMethod$ExportAsMethod = null;

public static final String atch$PhoneNumber$ExportAsMethod = null;

public static final String atch$MobileNumber$ExportAsMethod = null;

public static final String atch$Email$ExportAsMethod = null;

public static final String atch$Remark$ExportAsMethod = null;

public static final String atch$Language$ExportAsMethod = null;

public static final String atch$FromDate$ExportAsMethod = null;

public static final String atch$ToDate$ExportAsMethod = null;

public static final String atch$FromTime$ExportAsMethod = null;

public static final String atch$ToTime$ExportAsMethod = null;

public static final String atch$IsNew$ExportAsMethod = null;

public static final String atch$IsDeleted$ExportAsMethod = null;


  /**
   * Prepares a fresh entity. IlEntity.setClassAttrToUnknown first marks every class attribute
   * unknown, then the three flags are set as for a new contact that has not been stored.
   */
  protected ErrorCode initEntity()
  {
    
    try
    {
      IlEntity.setClassAttrToUnknown(this);
      // Set after the attributes are marked unknown, so the flags end up with real values rather
      // than unknown ones.
      setm_isNew(true);
      setm_isDeleted(false);
      setm_isUpdated(false);
      return(ErrorCode.successCN);
    }
    catch(Exception e)
    {
      // Failures are pushed on the message stack instead of being thrown, so callers have to test
      // the returned ErrorCode.
      IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
      return(ErrorCode.errorCN);
    }
  }
  



/**
 * Builds a display for an existing contact. The object is attached first, then copyData loads its
 * values and resets the flags, so the display counts as not new. If copyData fails it only pushes
 * a message, and the display is still returned. Null is returned only when creation itself throws.
 */
public static mellano.oms.osact.foundation.DispContact createDisp(mellano.oms.osorder.OmOaContact contactObj)
{
    try
    {
        DispContact disp = (DispContact) Factory.CreateAnon("mellano.oms.osact.foundation.DispContact");
        // Attached before copyData, because copyData never sets m_contactObj.
        disp.setm_contactObj(contactObj);
        disp.copyData(contactObj);
        return disp;
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
 * Builds a display for a brand-new contact that has no business object yet. m_contactId gets a
 * fresh id from OmOaContact.getNewContactId, so updateContact can later create the object under
 * that same id.
 */
public static mellano.oms.osact.foundation.DispContact createDisp()
{
    try
    {
        List msgParams = null;
        mellano.oms.osact.foundation.DispContact newContactDisp = null;
        msgParams = new TypedList(String.class);
        // Unlike the other createDisp, this one uses CreateAnonEntity and checks the result for
        // null.
        newContactDisp = (mellano.oms.osact.foundation.DispContact)Factory.CreateAnonEntity("mellano.oms.osact.foundation.DispContact");
        if (newContactDisp == null)
        { 
                msgParams.add("mellano.oms.osact.foundation.DispContact");
                IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams, null,null,null,null,0);
                return(null);      
        }
           newContactDisp.setm_contactId(mellano.oms.osorder.OmOaContact.getNewContactId());
           return newContactDisp;
        
       
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}


/**
 * Copies every contact field from the business object into this display and resets the three
 * flags. m_orderUnitId and m_contactObj are left as they are. Returns successCN, or errorCN after
 * pushing a message.
 */
public ErrorCode copyData(OmOaContact contactObj)
{
    try
    {
        // Each value comes from the matching getter on the business object; nothing is checked or
        // converted on the way in.
        setm_contactId(contactObj.getContactIdVal());
        setm_contactType(contactObj.getTypeVal());
        setm_contactCategory(contactObj.getCategoryVal());
        setm_firstName(contactObj.getFirstNameVal());
        setm_lastName(contactObj.getLastNameVal());
        setm_preferredMethod(contactObj.getPreferredMethodVal());
        setm_phoneNumber(contactObj.getPhoneNumberVal());
        setm_mobileNumber(contactObj.getMobileNumberVal());
        setm_email(contactObj.getEmailVal());
        setm_remark(contactObj.getRemarkVal());
        setm_language(contactObj.getLanguageVal());
        setm_fromDate(contactObj.getFromDateVal());
        setm_toDate(contactObj.getToDateVal());
        setm_fromTime(contactObj.getFromTimeVal());
        setm_toTime(contactObj.getToTimeVal());
        // m_isNew false keeps updateContact from adding this contact to the order unit again.
        // m_isUpdated false means updateContact will still copy the displayed values back once.
        setm_isNew(false);
        setm_isDeleted(false);
        setm_isUpdated(false);

        return (ErrorCode.successCN);
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (ErrorCode.errorCN);
    }
}

// copy the displayed values to the contact object
protected ErrorCode updateData()
{
  // Writes every editable field into the attached contact object; m_contactId and m_orderUnitId
  // are not written. updateContact makes sure the object exists before calling this. Without an
  // object the first call throws and errorCN is returned.
  try
  {
    getm_contactObj().setTypeVal(getm_contactType());
    getm_contactObj().setCategoryVal(getm_contactCategory());
    getm_contactObj().setFirstNameVal(getm_firstName());
    getm_contactObj().setLastNameVal(getm_lastName());
    getm_contactObj().setPreferredMethodVal(getm_preferredMethod());
    getm_contactObj().setPhoneNumberVal(getm_phoneNumber());
    getm_contactObj().setMobileNumberVal(getm_mobileNumber());
    getm_contactObj().setEmailVal(getm_email());
    getm_contactObj().setRemarkVal(getm_remark());
    getm_contactObj().setLanguageVal(getm_language());
    getm_contactObj().setFromDateVal(getm_fromDate());
    getm_contactObj().setToDateVal(getm_toDate());
    getm_contactObj().setFromTimeVal(getm_fromTime());
    getm_contactObj().setToTimeVal(getm_toTime());
    return(ErrorCode.successCN);
  }
  catch(Exception e)
  {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
  }
}

/**
 * Writes this display into an order unit. A deleted contact is removed if it has an object.
 * Otherwise the object is created if missing, filled from the display unless already marked
 * updated, shared with the in-quantities of the parent quantity display, and added to the unit if
 * the contact is new. Example: a display from createDisp() has no object and m_isNew true, so it
 * gets OmOaContact.New(id), is filled and is added. A display from createDisp(obj) is only
 * refilled.
 */
public ErrorCode updateContact(OmOrderUnit orderUnit)
{
    try
    {
        //first check if we should delete the contact
    	if (getm_isDeleted())
        {
            if (getm_contactObj() != null)
            {
                // Nothing is removed when no object was ever created, for example for a new
                // contact that was deleted before its first update.
                orderUnit.removeContact(getm_contactObj());
            }
        } else
        {
            //create the contact object if there is none yet
            if (getm_contactObj() == null)
            {
                // Uses the id already assigned by createDisp() or copyData, so the new business
                // object carries the id the display shows.
                setm_contactObj(OmOaContact.New(getm_contactId()));
            }
            
            //If this is the first update copy the updated data over to the contact
            if (!getm_isUpdated())
            {
                //If the copy failed a message was already pushed
                if (updateData() != ErrorCode.successCN)
                {
                    // Returns before the object is shared or added, so a failed copy never reaches
                    // the order unit or the in-quantities.
                    return (ErrorCode.errorCN);
                }
                //since we have updated the contact pass it to the
                //relevant quantities.
                DispContact quantityDisp = (DispContact) getParentQuantityDispVal();
                if (quantityDisp != null)
                {
                    // The in-quantities receive this same object and are marked updated, so their
                    // own updateContact calls skip updateData and do not overwrite it.
                    quantityDisp.passContactToInQuantities(getm_contactObj());
                }
            }
            // only new contacts are added to the order unit
            if (getm_isNew())
            {
                // A contact loaded through copyData has m_isNew false and is not added here.
                orderUnit.addContact(getm_contactObj());
            }
        }
        return (ErrorCode.successCN);
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (ErrorCode.errorCN);
    }
}



/**
 * Resets the display to an empty new contact. m_contactId and m_isUpdated are not changed, so an
 * id assigned earlier survives the reset.
 */
public void setDefaultValues()
{
    try
    {
        setm_contactObj(null);
        setm_contactType(null);
        setm_orderUnitId(null);
        setm_contactCategory(null);
        setm_firstName(null);
        setm_lastName(null);
        setm_preferredMethod(null);
        setm_phoneNumber(null);
        setm_mobileNumber(null);
        setm_email(null);
        setm_remark(null);
        setm_language(null);
        setm_fromDate(null);
        setm_toDate(null);
        setm_fromTime(null);
        setm_toTime(null);
        setm_isNew(true);
        setm_isDeleted(false);
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

/**
 * Checks the displayed contact in a fixed order and stops at the first failure, pushing a message
 * and returning errorCN. The order is: required fields; date comparison and range; the number for
 * the preferred method; phone, mobile and e-mail formats; then the times. Phone, mobile, e-mail
 * and the times are optional and are checked only when not null. Remark is never checked.
 */
public ErrorCode validateData()
{
    try
    {
        String strForCheck = null;
        StringTranslationTP.StringTranslation stringToTranslate = null;
        String translatedStr = null;
        // One parameter list is shared by all checks. Each failing branch adds to it and returns
        // at once, so it never holds labels from two checks.
        List msgParams = new TypedList(String.class);
        // external contacts are not validated
        int compareResult = 0;
        // This is a static flag on OmOaContact, not a property of this contact. While it is set,
        // every display passes validation without any check.
        if (OmOaContact.isExternal)
            return ErrorCode.successCN;
        // Each required field that is missing adds its translated label as the only message
        // parameter. The label text follows the current session's locale.
        if (getm_contactType() == null)
        {
            stringToTranslate = StringTranslationTP.contactType;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_contactCategory() == null)
        {
            stringToTranslate = StringTranslationTP.contactCategory;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_firstName() == null)
        {
            stringToTranslate = StringTranslationTP.FirstName;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_lastName() == null)
        {
            stringToTranslate = StringTranslationTP.LastName;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_preferredMethod() == null)
        {
            stringToTranslate = StringTranslationTP.ContactMethod;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_language() == null)
        {
            stringToTranslate = StringTranslationTP.ContactLang;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_fromDate() == null)
        {
            stringToTranslate = StringTranslationTP.FromDate;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_toDate() == null)
        {
            stringToTranslate = StringTranslationTP.ToDate;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(emptyValueErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        // compareDate returns its result through the holder. A non-success return means the dates
        // could not be compared at all, which is reported separately from a wrong range.
        IntegerHolder compareResultH = new IntegerHolder(compareResult);
        if (DateTime.compareDate(getm_fromDate(), getm_toDate(), compareResultH) != ErrorCode.successCN)
        {
            compareResult = compareResultH.value;
            handleError(datesCompareErrorCN, 0, new TypedList(String.class));
            return ErrorCode.errorCN;
        } else
            compareResult = compareResultH.value;
        // from date cannot be later than to date
        if (compareResult > 0)
        {
            // The to-date label goes first and the from-date label second. Equal dates pass,
            // because only a positive comparison result fails.
            stringToTranslate = StringTranslationTP.ToDate;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            stringToTranslate = StringTranslationTP.FromDate;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(dateRangeErrorCN, 0, msgParams);
            return ErrorCode.errorCN;
        }
        // the number of the preferred contact method must be given
        if (getm_preferredMethod() == ContactMethodTP.PH && getm_phoneNumber() == null)
        {
            // For phone and e-mail the same label is added twice to fill both message parameters.
            // The mobile branch below uses two different labels.
            stringToTranslate = StringTranslationTP.PhoneNum;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            msgParams.add(translatedStr);
            handleError(eMethodNumberMissing, 0, msgParams);
            return ErrorCode.errorCN;
        }
        if (getm_preferredMethod() == ContactMethodTP.MO && getm_mobileNumber() == null)
        {
            stringToTranslate = StringTranslationTP.MobileNum;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            stringToTranslate = StringTranslationTP.MobilePhone;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            handleError(eMethodNumberMissing, 0, msgParams);
            return ErrorCode.errorCN;
        }
        // Each rule applies only to the matching preferred method. For example, with e-mail
        // preferred, a missing phone number is not reported here.
        if (getm_preferredMethod() == ContactMethodTP.EM && getm_email() == null)
        {
            stringToTranslate = StringTranslationTP.EMail;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            msgParams.add(translatedStr);
            handleError(eMethodNumberMissing, 0, msgParams);
            return ErrorCode.errorCN;
        }
        // Numbers are format-checked whenever they are present, not only for the preferred method.
        // A phone value of '12345' fails even when e-mail is preferred.
        if (getm_phoneNumber() != null)
        {
            // The value is passed through Utils.strCast before matching; phone and mobile share
            // the same digits-only rule.
            strForCheck = Utils.strCast(getm_phoneNumber());
            //Check phone number format
            if (!isValidPhoneNumber(strForCheck, true))
            {
                stringToTranslate = StringTranslationTP.contactPhoneNu;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                msgParams.add(translatedStr);
                handleError(phoneValidationErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }
        }
        if (getm_mobileNumber() != null)
        {
            strForCheck = Utils.strCast(getm_mobileNumber());
            //Check mobile number format
            if (!isValidPhoneNumber(strForCheck, false))
            {
                stringToTranslate = StringTranslationTP.contactMobileNu;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                msgParams.add(translatedStr);
                handleError(phoneValidationErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }
        }
        if (getm_email() != null)
        {
            strForCheck = Utils.strCast(getm_email());
            // A value such as 'a@host' fails, because no dot follows the '@'.
            if (!isEmailValid(strForCheck))
            {
                msgParams.add(translatedStr);
                handleError(eMailValidationErrorCN, 0, msgParams);
                return ErrorCode.errorCN;
            }
        }
        //Validate from and to time
        if (!isFromToTimeValid())
            return ErrorCode.errorCN;
        // Reached only when the time check also passed. When it fails, isFromToTimeValid has
        // already pushed its own message.
        return (ErrorCode.successCN);
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (ErrorCode.errorCN);
    }
}

/**
 * Maps an error kind to a message code and pushes it on the session message stack with the given
 * parameters and line number. Every caller shown passes 0 as the line. A kind that matches no case
 * pushes nothing.
 */
protected void handleError(int errorType, int lineNum, List/*String*/ msgParams)
{
    try
    {
        switch (errorType)
        {
        case phoneValidationErrorCN:
            // Invalid phone number
             IlSession.getSession().getMESSAGE_STACKVal().push(789,msgParams, null,null,null,null,lineNum);
            break;
        // The e-mail and date-compare cases always push an empty parameter list, whatever the
        // caller passed.
        case eMailValidationErrorCN:
            // Invalid email
             IlSession.getSession().getMESSAGE_STACKVal().push(790,new TypedList(String.class), null,null,null,null,lineNum);
            break;
        case eMethodNumberMissing:
            // Missing number of the contact method
             IlSession.getSession().getMESSAGE_STACKVal().push(791,msgParams, null,null,null,null,lineNum);
            break;
        case einvalidTimeFormatErrorCN:
            //Invalid time format
             IlSession.getSession().getMESSAGE_STACKVal().push(792,msgParams, null,null,null,null,lineNum);
            break;
        case emptyValueErrorCN:
            //Missing value
             IlSession.getSession().getMESSAGE_STACKVal().push(490,msgParams, null,null,null,null,lineNum);
            break;
        case timeRangeValidationErrorCN:
            //Invalid time range
             IlSession.getSession().getMESSAGE_STACKVal().push(787,msgParams, null,null,null,null,lineNum);
            break;
        case datesCompareErrorCN:
            //could not compare dates
            IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class), null,null,null,null,lineNum);
            break;
        case dateRangeErrorCN:
            // invalid date range
            IlSession.getSession().getMESSAGE_STACKVal().push(786,msgParams, null,null,null,null,lineNum);
            break;
        }
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
// verify valid mobile or phone number , return true if valid, false otherwise
protected boolean isValidPhoneNumber(String string, boolean isPhoneNumber)
{
    // Both branches reject null before matching. Because the two patterns are identical, the flag
    // only chooses which pattern object is used.
    try
    {

        if (isPhoneNumber)
        {
            // check phone number
            if (string != null)
                return numberPhonePT.match(string);
            else
                return false;
        } else
        {
			if (string == null)
				return false;
			return numberMobilePT.match(string);
            
        }

    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/**
 * Null gives false. Otherwise the result is the e-mail pattern match on the raw string, with no
 * trimming, so a leading space fails.
 */
protected boolean isEmailValid(String string)
{
    try
    {
     
		if (string == null)
			return false;
		return emailPAT.match(string);

    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
/**
 * Checks each time that is set for hh:mm:ss form and range. If both are set, it also checks that
 * the from time is strictly earlier. Only hours and minutes are compared: 10:30:15 to 10:30:45
 * fails because the minutes are equal, while 09:59:59 to 10:00:00 passes. A single time that is
 * set is accepted on its own.
 */
protected boolean isFromToTimeValid()
{
    try
    {
        String strForCheck = null;
        List arrTime = new TypedList(String.class);
        int iFromHour = 0, iToHour = 0, iFromMin = 0, iToMin = 0;

        StringTranslationTP.StringTranslation stringToTranslate = null;
        String translatedStr = null;
        List msgParams = new TypedList(String.class);

        //check fromTime is valid format
        if (getm_fromTime() != null)
        {
            // Only the first failing time pushes a message; the to time is not checked once the
            // from time has failed.
            strForCheck = Utils.strCast(getm_fromTime());
            if (!isTimeValid(strForCheck))
            {
                //add message that fromTime is invalid
                stringToTranslate = StringTranslationTP.FromTime;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(einvalidTimeFormatErrorCN, 0, msgParams);
                return false;
            }
        }
        if (getm_toTime() != null)
        {
            strForCheck = Utils.strCast(getm_toTime());
            if (!isTimeValid(strForCheck))
            {
                //add message that toTime is invalid
                stringToTranslate = StringTranslationTP.ToTime;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(einvalidTimeFormatErrorCN, 0, msgParams);
                return false;
            }
        }
        // check that from time is less than to time
        if (getm_fromTime() != null && getm_toTime() != null)
        {
            //get parts of time
            arrTime = new ProtectableList(ApFilter.brakeBySep(Utils.strCast(getm_fromTime()), ":"));
            // Both strings already passed isTimeValid above, so each part is two digits. Index 2,
            // the seconds, is not read.
            iFromHour = Integer.parseInt((String)arrTime.get(0));
            iFromMin = Integer.parseInt((String)arrTime.get(1));
            arrTime = new ProtectableList(ApFilter.brakeBySep(Utils.strCast(getm_toTime()), ":"));
            iToHour = Integer.parseInt((String)arrTime.get(0));
            iToMin = Integer.parseInt((String)arrTime.get(1));
            //prepare Fields for handleError

            stringToTranslate = StringTranslationTP.ToTime;
            // The labels are built before the comparison, so both failure branches push the same
            // to-time, from-time pair.
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            stringToTranslate = StringTranslationTP.FromTime;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            // Example: 14:00 to 09:30 fails here because 14 > 9. 09:30 to 09:30 fails in the
            // branch below because 30 >= 30.
            if (iFromHour > iToHour)
            {
                //put an error stating from time must be earlier than to time
                handleError(timeRangeValidationErrorCN, 0, msgParams);
                return false;
            }
            //if the time is of same hour then check mins
            else if (iFromHour == iToHour && iFromMin >= iToMin)
            {
                //put an error stating from time must be earlier than to time
                handleError(timeRangeValidationErrorCN, 0, msgParams);
                return false;
            }
        }
        return true;
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
/**
 * Accepts only hh:mm:ss with hour 0-23 and minutes and seconds 0-59. '23:59:59' passes, while
 * '24:00:00' and '12:60:00' fail. Null gives false quietly; an exception gives false and also
 * pushes a message.
 */
protected boolean isTimeValid(String sTime)
{
    try
    {
        List arrTime = new TypedList(String.class);
        int arraySize = 0, iHour = 0, iMinutes = 0, iSeconds = 0;
        if (sTime == null)
            return false;
        if (!timePT.match(sTime))
            return false;
        // The parts come from ApFilter.brakeBySep. No parts or more than three are rejected before
        // indexes 0 to 2 are read.
        arrTime = new ProtectableList(ApFilter.brakeBySep(sTime, ":"));
        arraySize = arrTime.size();
        if (arraySize <= 0 || arraySize > 3)
            return false;
        //check hour
        iHour = Integer.parseInt((String)arrTime.get(0));
        // The range checks reject values that fit the two-digit pattern but are not clock times.
        if (iHour < 0 || iHour > 23)
            return false;
        //check minutes
        iMinutes = Integer.parseInt((String)arrTime.get(1));
        if (iMinutes < 0 || iMinutes > 59)
            return false;
        //check seconds
        iSeconds = Integer.parseInt((String)arrTime.get(2));
        if (iSeconds < 0 || iSeconds > 59)
            return false;
        return true;
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
/**
 * Builds a temporary id by appending 'T' to the order unit id, so 'OU7' gives 'OU7T'; a null id
 * gives a null temporary id. Returns 0 on success, and -2147483647 after pushing a message on
 * failure.
 */
public static int orderUnitIdToTempId(ValueMap vmap, StringHolder io_orderUnitId, StringHolder o_tempId)
{
    try
    {
        if (io_orderUnitId.value != null)
        {
            o_tempId.value = io_orderUnitId.value + "T";
        } else
            o_tempId.value = null;
        return (0);
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (-2147483647);
    }
}
/**
 * Adds one contact display, found by its contact id, to the business object's order-unit contacts.
 * A null id only makes sure the contact list is determined, using an empty set if nothing was set
 * yet. A deleted flag of "1" skips the entry, and an unknown id pushes a message that names the
 * id.
 */
public static void contactIdToAhiContacts(String io_contactIdOrc, String io_isdeletedOrc, mellano.oms.osact.foundation.UpdateOrderActionAttributes busObj)
{
    try
    {
        OmOaContact contact = null;
        DispContact disp = null;
        if (io_contactIdOrc == null)
        { // no contact id: make sure the contact list is at least determined as empty

            // A list that is already determined is left unchanged; only an undetermined one
            // becomes the empty set.
            if (! busObj.isDetermined(OrderUnitServices._m_orderUnitContacts))
                busObj.setm_orderUnitContacts(EpiCollections.EMPTY_LISTSET);
            return;
        }
        //skip handling collections during delete
        if (io_isdeletedOrc != null && io_isdeletedOrc.equals("1"))
            return;
        contact = OmOaContact.getContactById(Utils.strCast(io_contactIdOrc));
        if (contact != null)
        {
            // The display is built from the stored contact, so it is not new and updateContact
            // will not add it to an order unit again. m_orderUnitId is cleared.
            disp = createDisp(contact);
            disp.setm_isNew(false);
            disp.setm_orderUnitId(null);
            busObj.addm_orderUnitContacts(disp);
        } else
        {
            // The id is written into the message text, so the pushed message shows which lookup
            // failed.
            IlMessage msg = new IlMessage(153, "contact[" + io_contactIdOrc + "]=null");
            IlSession.getSession().getMessageStack().push(msg);
        }
        return;
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

// Copy relevant contact fields to a destination (i.e. Quantity), only 
// if the destination does not already have a Contact Id 
// i.e. if a new contact was created.
public void populateReadOnlyFields(DispContact quantityDisp)
{
    try
    {
        // A destination that already has a contact id keeps all of its values; no fields are
        // merged one by one.
        if(quantityDisp.getm_contactId() != null)
            return;
        // The contact object and the three flags are not copied, so the destination keeps its own
        // state for updateContact.
        quantityDisp.setm_contactId(getm_contactId());
        quantityDisp.setm_contactType(getm_contactType());
        quantityDisp.setm_contactCategory(getm_contactCategory());
        quantityDisp.setm_firstName(getm_firstName());
        quantityDisp.setm_lastName(getm_lastName());
        quantityDisp.setm_preferredMethod(getm_preferredMethod());
        quantityDisp.setm_phoneNumber(getm_phoneNumber());
        quantityDisp.setm_mobileNumber(getm_mobileNumber());
        quantityDisp.setm_email(getm_email());
        quantityDisp.setm_remark(getm_remark());
        quantityDisp.setm_language(getm_language());
        quantityDisp.setm_fromDate(getm_fromDate());
        quantityDisp.setm_toDate(getm_toDate());
        quantityDisp.setm_fromTime(getm_fromTime());
        quantityDisp.setm_toTime(getm_toTime());
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

// when a contact is changed pass it to all in quantities and mark them as updated

protected void passContactToInQuantities(OmOaContact contact)
{
    // Each in-quantity display is cast to DispContact and given the same contact object, with
    // m_isUpdated set, so its own updateContact call skips updateData. If a display is not a
    // DispContact, the cast throws, the loop stops and a message is pushed.
    try
    {
        Displayable iq;
        ListSet disps = getInQuantityDispsVal();
        for (Iterator iter_iq = disps.iterator(); iter_iq.hasNext(); )
        {
            iq = (Displayable) iter_iq.next();
            ((DispContact)iq).setm_contactObj(contact);
            ((DispContact)iq).setm_isUpdated(true);
        }
    } catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }

}

/**
 * The public accessors below wrap the m_ properties. An exception becomes a pushed message and a
 * result of null, false or no change.
 */
public String getContactId()
{
    try
    {
        return getm_contactId();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setContactId(String newval)
{
    try
    {
        setm_contactId(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public ContactTypeTP.ContactType getType()
{
    try
    {
        return getm_contactType();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
/**
 * Editable fields are set through setFieldToAll with their Attribute descriptor. Ids, flags and
 * the contact object use the plain m_ setters instead.
 */
public void setType(ContactTypeTP.ContactType newval)
{
    try
    {
        setFieldToAll(DispContact._m_contactType, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getOrderUnitId()
{
    try
    {
        return getm_orderUnitId();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setOrderUnitId(String newval)
{
    try
    {
        setm_orderUnitId(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public ContactCategoryTP.ContactCategory getCategory()
{
    try
    {
        return getm_contactCategory();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setCategory(ContactCategoryTP.ContactCategory newval)
{
    try
    {
        setFieldToAll(DispContact._m_contactCategory, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getFirstName()
{
    try
    {
        return getm_firstName();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setFirstName(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_firstName, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getLastName()
{
    try
    {
        return getm_lastName();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setLastName(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_lastName, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public ContactMethodTP.ContactMethod getPreferredMethod()
{
    try
    {
        return getm_preferredMethod();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setPreferredMethod(ContactMethodTP.ContactMethod newval)
{
    try
    {
        setFieldToAll(DispContact._m_preferredMethod, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getPhoneNumber()
{
    try
    {
        return getm_phoneNumber();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setPhoneNumber(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_phoneNumber, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getMobileNumber()
{
    try
    {
        return getm_mobileNumber();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setMobileNumber(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_mobileNumber, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getEmail()
{
    try
    {
        return getm_email();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setEmail(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_email, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getRemark()
{
    try
    {
        return getm_remark();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setRemark(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_remark, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public LanguageTP.Language getLanguage()
{
    try
    {
        return getm_language();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setLanguage(LanguageTP.Language newval)
{
    try
    {
        setFieldToAll(DispContact._m_language, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public Date getFromDate()
{
    try
    {
        return getm_fromDate();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setFromDate(Date newval)
{
    try
    {
        setFieldToAll(DispContact._m_fromDate, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public Date getToDate()
{
    try
    {
        return getm_toDate();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setToDate(Date newval)
{
    try
    {
        setFieldToAll(DispContact._m_toDate, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getFromTime()
{
    try
    {
        return getm_fromTime();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setFromTime(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_fromTime, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public String getToTime()
{
    try
    {
        return getm_toTime();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setToTime(String newval)
{
    try
    {
        setFieldToAll(DispContact._m_toTime, newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public boolean getIsNew()
{
    try
    {
        return getm_isNew();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
public void setIsNew(boolean newval)
{
    try
    {
        setm_isNew(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public boolean getIsDeleted()
{
    try
    {
        return getm_isDeleted();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
public void setIsDeleted(boolean newval)
{
    try
    {
        setm_isDeleted(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
/**
 * Gives public read access to m_isUpdated, whose abstract getter and setter are protected.
 */
public boolean getIsUpdated()
{
    try
    {
        return getm_isUpdated();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}
public void setIsUpdated(boolean newval)
{
    try
    {
        setm_isUpdated(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}
public OmOaContact getContactObj()
{
    try
    {
        return getm_contactObj();
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}
public void setContactObj(OmOaContact newval)
{
    try
    {
        setm_contactObj(newval);
    } catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

  /**
   * Maps a primary key to the contact id of the stored display. It throws DataMapException when
   * the key is null or empty, when no display is found, or when the contact id is null or empty.
   * Unlike most methods here, it pushes nothing on the message stack.
   */
  public static String objNameToContactId(final String pk)
    throws DataMapException
  {
    if ((pk == null) || (pk.length() == 0))
    {
      throw new DataMapException("DispContact.objNameToContactId() ERROR: The DispContact primary key is invalid");
    }
    DispContact act = (DispContact) find(pk);
    
    if (act == null)
    {
      throw new DataMapException("DispContact.objNameToContactId() ERROR: Cannot find DispContact with the PK - " + pk);
    }
    // An empty contact id is rejected just like a null one, so callers always get a non-empty id
    // back.
    String retval = act.getm_contactId();
    if ((retval == null) || (retval.length() == 0))
    {
      throw new DataMapException("DispContact.objNameToContactId() ERROR: The mandatory field DispContact.getm_contactId() is invalid.");
    }
    return retval;
  }

}
