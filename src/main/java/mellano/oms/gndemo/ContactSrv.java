/*
 * ContactSrv is a non-transactional service entity that pairs a ContactDisp with cached copies of
 * its phone, fax, email and name fields, and also holds an osmediation Contact. New and
 * createContactDisp build anonymous instances and null their string fields. updateClassAttributes
 * copies the ContactDisp values into this object's own fields. The isContact...Changed methods
 * then compare the two copies case-insensitively. As in the rest of the package, every public
 * method catches Exception, pushes message 3009 to the session stack and returns a failure value.
 * getNewContactId draws ids from the "ContactIdService" DatabaseNameService.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.Contact;

import java.util.List;

public abstract class ContactSrv extends mellano.oms.infra.IlEntity implements BusinessObject, NonTransactional
{
 /**
  * Looks up a ContactSrv through the shared DataManagerFactory by primary key. create below works
  * the same way but lets DataManagerException propagate.
  */
 public static IlEntity find(String pk)
 {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey( ContactSrv.class, pk );
 }


 public static IlEntity create(String pk) throws DataManagerException
 {
    return (IlEntity) DataManagerFactory.get().create( ContactSrv.class, pk );
 }


//atributes


protected abstract mellano.oms.gndemo.ContactDisp getm_contactDisp();

protected abstract void setm_contactDisp( mellano.oms.gndemo.ContactDisp newval);

protected abstract mellano.oms.osmediation.Contact getm_contact();

protected abstract void setm_contact( mellano.oms.osmediation.Contact newval);

protected abstract java.lang.String getm_phoneNumber();

protected abstract void setm_phoneNumber( java.lang.String newval);

protected abstract java.lang.String getm_faxNumber();

protected abstract void setm_faxNumber( java.lang.String newval);

protected abstract java.lang.String getm_email();

protected abstract void setm_email( java.lang.String newval);

protected abstract java.lang.String getm_contactName();

protected abstract void setm_contactName( java.lang.String newval);

//methods

public mellano.oms.gndemo.ContactDisp getContactDisp()
{
 try
 {
     return getm_contactDisp();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setcontactDisp(mellano.oms.gndemo.ContactDisp newval)
{
 try
 {
     setm_contactDisp(newval);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

public mellano.oms.osmediation.Contact getContact()
{
 try
 {
     return getm_contact();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setContact(mellano.oms.osmediation.Contact newval)
{
 try
 {
     setm_contact(newval);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

/**
 * Creates the instance as an out-parameter in the holder. On success the holder's value has its
 * phone, fax, email and name fields set to null, and successCN is returned.
 */
public static ErrorCode New(ContactSrvHolder oContactSrv)
{
 try
 {
     List msgParams = new TypedList(java.lang.String.class);
     // The holder is assigned before the null check, so on failure its value is left null and
     // message 336 names the class that could not be created.
     oContactSrv.value = (mellano.oms.gndemo.ContactSrv) Factory.CreateAnon((ContactSrv.class));
     if(oContactSrv.value == null) {
         msgParams.add("mellano.oms.gndemo.ContactSrv");
         IlSession.getSession().getMESSAGE_STACKVal().push(336,msgParams,null,null,null,null,0);
         return(ErrorCode.errorCN);
     }

     // These writes go straight to the protected m_ setters, since New is static and must work on
     // the holder's instance rather than on this.
     oContactSrv.value.setm_phoneNumber(null);
     oContactSrv.value.setm_faxNumber(null);
     oContactSrv.value.setm_email(null);
     oContactSrv.value.setm_contactName(null);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

/**
 * Replaces any existing ContactDisp with a fresh anonymous one, then nulls its four string fields.
 * If creation fails, the field is left null, message 336 is pushed and null is returned.
 */
public ContactDisp createContactDisp()
{
 try
 {
     List msgParams = new TypedList(java.lang.String.class);
     setm_contactDisp((mellano.oms.gndemo.ContactDisp) Factory.CreateAnon((ContactDisp.class)));
     if(getm_contactDisp() == null) {
         msgParams.add("mellano.oms.gndemo.ContactDisp");
         IlSession.getSession().getMESSAGE_STACKVal().push(336,msgParams,null,null,null,null,0);
         return(null);
     }

     // Each setter is called through getm_contactDisp() again, so a subclass getter that does not
     // return the stored object would break these writes.
     getm_contactDisp().setPhoneNumber(null);
     getm_contactDisp().setFaxNumber(null);
     getm_contactDisp().setEmail(null);
     getm_contactDisp().setContactName(null);
     return(getm_contactDisp());
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

/**
 * Returns whatever ContactDisp is currently held, which is null if createContactDisp has not run
 * or failed.
 */
public ContactDisp buildContactDisp(String iContactId, String iCustomerId)
{
 try
 {
     return getm_contactDisp();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

/**
 * Must run after contactDisp is set. A null contactDisp causes a NullPointerException, which is
 * caught, reported as 3009 and leaves any fields already copied in place.
 */
public void updateClassAttributes()
{
 try
 {
     setm_phoneNumber(getm_contactDisp().getPhoneNumber());
     setm_faxNumber(getm_contactDisp().getFaxNumber());
     setm_email(getm_contactDisp().getEmail());
     setm_contactName(getm_contactDisp().getContactName());
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
 }

}

/**
 * A null id pushes message 338 naming the parameter i_contactId and returns null. Otherwise the
 * lookup is delegated to Contact.getContactByContactId, and its result, null included, is returned
 * as is.
 */
public Contact retrieveContact(String iContactId)
{
 try
 {
     Contact lContact = null;
     List msgParams = new TypedList(java.lang.String.class);
     if(iContactId != null) {
         lContact = Contact.getContactByContactId(iContactId);
         return lContact;
     }
     else {
         msgParams.add("i_contactId");
         IlSession.getSession().getMESSAGE_STACKVal().push(338,msgParams,null,null,null,null,0);
         return null;
     }
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

/**
 * Reports success or failure through oStatus as well as the return value. A missing
 * "ContactIdService" pushes message 339 and sets errorCN. On success the numeric id is turned back
 * into a string via Utils.strCast.
 */
public static String getNewContactId(ErrorCodeHolder oStatus)
{
 try
 {
     DatabaseNameService nameService = DatabaseNameService.find("ContactIdService");
     // sentinel for an unavailable integer value
     int newId = -2147483647;
     List msgParams = new TypedList(java.lang.String.class);
     if(nameService == null) {
         msgParams.add("DATABASE NAME SERVICE:ContactIdService");
         IlSession.getSession().getMESSAGE_STACKVal().push(339,msgParams,null,null,null,null,0);
         oStatus.value = ErrorCode.errorCN;
         return null;
     }

     // A service id that is not a valid integer makes parseInt throw, which is handled by the
     // catch block below. Only a parsed value equal to the sentinel reaches the second 339 check.
     newId = Integer.parseInt(nameService.getNextId());
     if(newId == -2147483647) {
         msgParams.add("nameService.GetIntegerId()");
         IlSession.getSession().getMESSAGE_STACKVal().push(339,msgParams,null,null,null,null,0);
         oStatus.value = ErrorCode.errorCN;
         return null;
     }

     oStatus.value = ErrorCode.successCN;
     return Utils.strCast(newId);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

/**
 * Two nulls count as unchanged and exactly one null counts as changed. Otherwise the strings are
 * compared ignoring case, so "Smith" against "SMITH" gives 0 and false, while "Smith" against
 * "Smyth" gives true. A null contactDisp is caught and returns false.
 */
public boolean isContactNameChanged()
{
 try
 {
     String lName = getm_contactDisp().getContactName();
     if(lName == null && getm_contactName() == null) {
         return false;
     }

     if(lName == null || getm_contactName() == null) {
         return true;
     }

     return (lName.compareToIgnoreCase(getm_contactName()) != 0);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
 }

}

/**
 * Uses the same null and case-insensitive rules as isContactNameChanged, applied to the phone
 * number. The fax and email checks below do the same for their fields.
 */
public boolean isContactPhoneChanged()
{
 try
 {
     String lPhoneNumber = getm_contactDisp().getPhoneNumber();
     if(lPhoneNumber == null && getm_phoneNumber() == null) {
         return false;
     }

     if(lPhoneNumber == null || getm_phoneNumber() == null) {
         return true;
     }

     return (lPhoneNumber.compareToIgnoreCase(getm_phoneNumber()) != 0);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
 }

}

public boolean isContactFaxChanged()
{
 try
 {
     String lFaxNumber = getm_contactDisp().getFaxNumber();
     if(lFaxNumber == null && getm_faxNumber() == null) {
         return false;
     }

     if(lFaxNumber == null || getm_faxNumber() == null) {
         return true;
     }

     return (lFaxNumber.compareToIgnoreCase(getm_faxNumber()) != 0);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
 }

}

public boolean isContactEmailChanged()
{
 try
 {
     String lEmail = getm_contactDisp().getEmail();
     if(lEmail == null && getm_email() == null) {
         return false;
     }

     if(lEmail == null || getm_email() == null) {
         return true;
     }

     return (lEmail.compareToIgnoreCase(getm_email()) != 0);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
 }

}

/**
 * Returns successCN from inside the try block without reading or writing oNewContactId.
 */
public ErrorCode updateContact(StringHolder oNewContactId)
{
 try
 {
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}


public static final String atch$ContactSrv$NoTransaction = "Yes";
public static final String atch$ContactSrv$PrimaryKey = "ObjName";
}
