/*
 * Defines a persistent, non-transactional contact, built on OmOaContact, whose details come from
 * the customer-management gateway. externalRetrieve and getContactsByIds request details from
 * CmInterface by contact id. getContactsByIds batches every contact not yet initialized in memory
 * into one request, then marks those contacts initialized. getContactByContactId returns null
 * unless OmOaContact.isExternal is set.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.osorder.OmOaContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class Contact extends OmOaContact implements Persistent,NonTransactional
{


  //  Primary Key 
//  Primary Key Principal 
public static final String atch$Contact$PrimaryKey = "ObjName";

//Find Method
//Primary Key Principal 
  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Contact.class, pk);            
  }

  //Create Method
  public static IlEntity create(String pk)throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(Contact.class, pk);
  }

  
  
  
   public abstract TitleTP.Title gettitle();
   public abstract void settitle(TitleTP.Title val);
  
  
  
	/**
	 * Fetches this contact's details through the single-contact overload. If getCmInstance yields
	 * null, the call throws, the catch logs it and the method returns errorCN.
	 */
	protected ErrorCode externalRetrieve()
	{
		try
		{
			return CmInterface.getCmInstance().getCustomerContactDetailsByContactId(this);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/** 
	 * Get Contact by its id; returns null when not running in external mode.
	 * @param contactId
	 * @return Contact
	 */
	static public Contact getContactByContactId(String contactId){
		try
		{
		/** If we're running in non-external (standalone) mode, just return */
		if (!OmOaContact.isExternal)
		{
			return null;	
		}
		
		return (Contact)OmOaContact.getContactById(contactId);	
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Get Contacts, fetching the ones not yet initialized in memory with a single interface call.
	 * @param ids
	 * @return the contacts, or null on failure
	 */
	public static List getContactsByIds(List ids){
		try
		{
		List contactsToGetByInterface = new ArrayList();
		List retContacts = new ArrayList();

		// Ids are cast to String, so a list holding any other type throws here and the whole call
		// returns null.
		for (Iterator idIt = ids.iterator(); idIt.hasNext();)
		{
			String contactId = (String) idIt.next();
			Contact contact = (Contact)IlQuery.IsMem(Contact.class,Utils.strCast(contactId));

			// A contact counts as ready only if it is in memory and in the initializedCN state;
			// otherwise it is fetched or created, given its id and queued for the batch.
			if (contact == null || contact.getState() != EntityState.initializedCN){
				contact = (Contact)Factory.GetOrCreateAnonObj("mellano.oms.osmediation.Contact",contactId);
				contact.setContactIdVal(contactId);
				contactsToGetByInterface.add(contact);
			} else 
			retContacts.add(contact);
		}

		if (!contactsToGetByInterface.isEmpty()){
			ErrorCode status = CmInterface.getCmInstance().getCustomerContactDetailsByContactId(contactsToGetByInterface);	
			// A failed batch drops the ready contacts too and returns null; the queued contacts
			// are left uninitialized.
			if (status != ErrorCode.successCN){
				return null;
			}

			
			for (Iterator it = contactsToGetByInterface.iterator(); it.hasNext();)
			{
				Contact contact = (Contact) it.next();
				contact.setentityState(EntityState.initializedCN);
			}
		}	

		
		// Ready contacts come first, then fetched ones, so the result need not follow the order of
		// ids: for ids [A, B] with only B ready, the result is [B, A].
		retContacts.addAll(contactsToGetByInterface);
		return retContacts;
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}


	}
	
	
}
