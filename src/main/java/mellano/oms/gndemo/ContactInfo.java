/*
 * ContactInfo is a persisted contact record: a customer id, contact name, phone number, extension
 * and phone type, stored behind abstract m_ accessors that a concrete subclass implements. Each
 * public getter or setter calls its m_ accessor inside a try block, so no exception reaches the
 * caller. On failure it pushes an IlMessage with code 3009 onto the current IlSession's message
 * stack. It then returns null, ErrorCode.errorCN or an integer sentinel. Lookup and creation go
 * through DataManagerFactory or through IlQuery and Factory, with the result passed back in a
 * holder object.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.PhoneTypeTP;

public abstract class ContactInfo extends mellano.oms.infra.IlEntity implements BusinessObject
{
 /**
  * Delegates to the shared DataManagerFactory instance and casts its result to IlEntity, using
  * ContactInfo.class and the given primary key.
  */
 public static IlEntity find(String pk)
 {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey( ContactInfo.class, pk );
 }


 /**
  * Unlike the accessors, this does not catch anything, so a DataManagerException from the data
  * manager reaches the caller.
  */
 public static IlEntity create(String pk) throws DataManagerException
 {
    return (IlEntity) DataManagerFactory.get().create( ContactInfo.class, pk );
 }


//atributes


protected abstract java.lang.String getm_customerId();

protected abstract void setm_customerId( java.lang.String newval);

protected abstract java.lang.String getm_contactName();

protected abstract void setm_contactName( java.lang.String newval);

protected abstract java.lang.String getm_phoneNumber();

protected abstract void setm_phoneNumber( java.lang.String newval);

protected abstract int getm_phoneExt();

protected abstract void setm_phoneExt( int newval);

protected abstract mellano.oms.infra.domains.PhoneTypeTP.PhoneType getm_phoneType();

protected abstract void setm_phoneType( mellano.oms.infra.domains.PhoneTypeTP.PhoneType newval);

//methods

public java.lang.String getContactName()
{
 try
 {
     return getm_contactName();
 }
 catch (Exception e)
 {
    // Every catch block follows this pattern: wrap the exception in message 3009, push it on the
    // session stack and return a failure value, so callers must check the return value or the
    // stack.
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setContactName(java.lang.String newval)
{
 try
 {
     setm_contactName(newval);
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
 * A failure returns the sentinel below rather than throwing, so a caller cannot tell a failure
 * from a stored extension of that same value without looking at the message stack.
 */
public int getPhoneExt()
{
 try
 {
     return getm_phoneExt();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    // sentinel for an unavailable integer value
    return(-2147483647);
 }

}

public ErrorCode setPhoneExt(int newval)
{
 try
 {
     setm_phoneExt(newval);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

public mellano.oms.infra.domains.PhoneTypeTP.PhoneType getPhoneType()
{
 try
 {
     return getm_phoneType();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setPhoneType(mellano.oms.infra.domains.PhoneTypeTP.PhoneType newval)
{
 try
 {
     setm_phoneType(newval);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

public java.lang.String getPhoneNumber()
{
 try
 {
     return getm_phoneNumber();
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setPhoneNumber(java.lang.String newval)
{
 try
 {
     setm_phoneNumber(newval);
     return(ErrorCode.successCN);
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
 }

}

public static ContactInfo getContactByContactId(String iContactId)
{
 try
 {
     ContactInfo lContact = null;
     // A null id or the literal string "unknown" skips the query entirely and returns null without
     // pushing any message.
     if(iContactId != null && !iContactId.equals("unknown")) {
         AnyObjectHolder lContactH = new AnyObjectHolder(lContact);
         // The query writes its result into the holder's value field, which is why lContact is
         // read back from the holder afterwards and not from the local variable.
         mellano.oms.infra.IlQuery.getEntityByKey((ContactInfo.class), Utils.strCast(iContactId), lContactH);
         lContact = (ContactInfo) lContactH.value;
     }

     return lContact;
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}

public ErrorCode setCustomerId(java.lang.String newval)
{
 try
 {
     setm_customerId(newval);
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
 * Passes iCustomerId, converted by Utils.strCast, to Factory.createEntity and reads the new entity
 * back from the holder. Any exception yields null with message 3009 pushed.
 */
public static ContactInfo New(String iCustomerId)
{
 try
 {
     ContactInfo contact = null;
     IlEntityHolder contactH = new IlEntityHolder(contact);
     // The holder starts with a null value, so if the factory leaves it unset this method returns
     // null without a message of its own.
     Factory.createEntity((ContactInfo.class), Utils.strCast(iCustomerId), contactH);
     contact = (ContactInfo) contactH.value;
     return contact;
 }
 catch (Exception e)
 {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(null);
 }

}


public static final String atch$ContactInfo$CacheManagedClass = "Yes";
public static final String atch$ContactInfo$PrimaryKey = "ObjName";
}
