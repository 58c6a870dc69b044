package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.osorder.OmOaContact;

import java.util.Iterator;

/**
 * Display tab holding DispContact disps under the "contacts" attribute. With quantity
 * configuration on, each selected in-quantity tab holds its own contacts and the parent shows a
 * common view built from them.
 */
public abstract class ContactsTab extends Displayable implements BusinessObject
{
	public static final String	atch$ContactsTab$PrimaryKey	  = "ObjName";
	public static final String	atch$contacts$ElementType	  = "mellano.oms.osact.foundation.DispContact";

	public static IlEntity find(String $pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ContactsTab.class, $pk);
	}

	public static IlEntity create(String $pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(ContactsTab.class, $pk);
	}

	protected abstract ListSet getcontacts();

	protected abstract void setcontacts(ListSet val);

	protected abstract boolean addcontacts(DispContact arg);

	protected abstract DispContact getnewContact();

	protected abstract void setnewContact(DispContact val);

	public static final Attribute	_contacts	= Utils.requireAttribute(ContactsTab.class, "contacts");

	public final static String		atch$getContactsVal$Signature	                        = "mellano.oms.osact.foundation.DispContact[] getContactsVal( boolean)";
	
	
	/**
	 * Builds a tab and a fresh DispContact copied from each OmOaContact. existingContacts must not
	 * be null. Any failure pushes message 3009 and returns null.
	 */
	public static ContactsTab New(Displayable owningDisp, Attribute contactsTabAtr, ListSet existingContacts)
	{
		try
		{
			ContactsTab newContactsTab = null;
			String uniqueKey = Utils.strCast(IlSession.getSession());

			DispContact newContact = null;

			newContactsTab = (ContactsTab) Displayable.createAndAddDisp(ContactsTab.class, owningDisp, contactsTabAtr, uniqueKey);
						
			if (!existingContacts.isEmpty())
			{
				Iterator existingIterator = existingContacts.iterator();
				while (existingIterator.hasNext())
				{

					OmOaContact er = (OmOaContact) existingIterator.next();
					// A null first argument selects the copy-from-entity path.
					newContact = newContactsTab.createContactFromExisting(null,er);
					//	Add Disp to Parent Quantity Disp:
					newContactsTab.addNewContactToSet(newContact);

				}
			}
			
			return newContactsTab;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	
	/**
	 * Same as New, but the given DispContacts are attached to the new tab as they are, not copied.
	 */
	public static ContactsTab NewByDisps(Displayable owningDisp, Attribute contactsTabAtr, ListSet existingContacts)
	{
		try
		{
			ContactsTab newContactsTab = null;
			String uniqueKey = Utils.strCast(IlSession.getSession());

			DispContact newContact = null;

			newContactsTab = (ContactsTab) Displayable.createAndAddDisp(ContactsTab.class, owningDisp, contactsTabAtr, uniqueKey);
						
			if (!existingContacts.isEmpty())
			{
				Iterator existingIterator = existingContacts.iterator();
				while (existingIterator.hasNext())
				{

					DispContact er = (DispContact) existingIterator.next();
					newContact = newContactsTab.createContactFromExisting(er,null);
					//	Add Disp to Parent Quantity Disp:
					newContactsTab.addNewContactToSet(newContact);

				}
			}
			
			return newContactsTab;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	
	/**
	 * Exactly one input is used: contactDisp when non-null, otherwise existingObj, which must then
	 * be non-null. The disp is keyed by its contact id.
	 */
	public DispContact createContactFromExisting(DispContact contactDisp, OmOaContact existingObj)
	{
		try
		{
           if(contactDisp != null)  //NewByDisps
           {
		    	   String contactId = contactDisp.getContactId();
		    	   Displayable.addDisp(contactDisp, this, ContactsTab._contacts, Utils.strCast(contactId));
           }
           else {  //New
		    String contactId = existingObj.getContactIdVal();
		    contactDisp = (DispContact) Displayable.createAndAddDisp(DispContact.class,
						this, 
						ContactsTab._contacts,
						Utils.strCast(contactId));
			
			// Fields are copied from the entity and the entity itself is kept on the disp.
			contactDisp.copyData(existingObj);
			contactDisp.setContactObj(existingObj);
           }
           // When a parent quantity disp exists, the read-only fields are filled from it.
           DispContact quantityDisp = (DispContact) contactDisp.getParentQuantityDispVal();
			if (quantityDisp != null)
			{
				contactDisp.populateReadOnlyFields(quantityDisp);
			}
			
			return contactDisp;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}
	

	public DispContact createNewContact()
	{
		try
		{
			// Each call replaces the previously stored new contact.
			this.setnewContact(DispContact.createDisp());
			return this.getnewContact();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}


	/*This adds a new contact to my set of contacts, not from an external source i.e. Existing OaContact
	* @param contactId The new contact Id
	* @return the newly created contact
	 */
	public DispContact addNewContact(String contactId)
	{
		try
		{
			ListSet inQuantityDisps = new TypedListSet(Displayable.class);
			DispContact newContact = null;
					
			// Handle add when configuration by quantity is on
			if (isQuanityConfiguration())
			{
				inQuantityDisps = new ProtectableListSet(this.getSelectedInQuantityDisps());
				//	Add new contact for every quantity
				Iterator quantityIterator = inQuantityDisps.iterator();

				while (quantityIterator.hasNext())
				{
					ContactsTab iq = (ContactsTab) quantityIterator.next();

					//	Add Disp to Specific In Quantity Disp:
					newContact = iq.addNewContact(contactId);
					
					newContact.setContactId(contactId);
				}

				// 	Create the common view in the parent disp of the contact
				DispContact quantityDisp = (DispContact) newContact.getParentQuantityDispVal();
				newContact.populateReadOnlyFields(quantityDisp);
				// The common parent disp is returned, not the per-quantity contact.
				newContact = (DispContact) newContact.getParentQuantityDispVal();
			}
			else
			{
				//	Add Disp to Parent Quantity Disp:
				newContact = (DispContact) Displayable.createAndAddDisp(DispContact.class,
						this,
						ContactsTab._contacts,
						Utils.strCast(contactId));
				newContact.setContactId(contactId);
			}

			return newContact;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

		
	
	
	/*This method adds external existing contact by creating a copy of it and adding it to my set of contacts
	* @param contactDisp The existing contact to copy
	* @return the newly created contact
	 */
	public DispContact addNewContact(DispContact contactDisp)
	{
		try
		{

			ListSet inQuantityDisps = new TypedListSet(Displayable.class);
			DispContact newContact = null;
			DispContact quantityDisp = null;
			//	Handle add when configuration by quantity is on
			if (isQuanityConfiguration())
			{
				inQuantityDisps = new ProtectableListSet(this.getSelectedInQuantityDisps());
				//	Add new contact for every quantity
				Iterator quantityIterator = inQuantityDisps.iterator();

				while (quantityIterator.hasNext())
				{	
					
					ContactsTab iq = (ContactsTab) quantityIterator.next();
					
					//	Add Disp to Specific In Quantity Disp:
					newContact = (DispContact) Factory.CreateAnon("mellano.oms.osact.foundation.DispContact");
					Uti.copyMem(newContact, contactDisp);
					newContact = iq.addNewContact(newContact);

				}

				// 	Create the common view in the parent disp of the contact
				quantityDisp = (DispContact) newContact.getParentQuantityDispVal();
				newContact.populateReadOnlyFields(quantityDisp);
				newContact =(DispContact) newContact.getParentQuantityDispVal();
			}
			else
			{
				// Add Disp to Parent Quantity Disp:
				newContact =  this.createContactFromExisting(contactDisp, null);
			}

			return newContact;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	
	/**
	 * Returns the first contact whose id matches, deleted ones included; null when none matches or
	 * on failure.
	 */
	public DispContact getContactByID(String contactId)
	{
		try
		{
			DispContact contactToReturn = null;

			Iterator contactIterator = this.getcontacts().iterator();
            DispContact r =null;
			while (contactIterator.hasNext())
			{
				r = (DispContact) contactIterator.next();
				if (Utils.strCast(r.getContactId()).equals(contactId))
				{
					contactToReturn = r;
					break;
				}
			}

			return contactToReturn;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Soft delete: the contact is only flagged, never taken out of the set. An unknown id does
	 * nothing.
	 */
	public void removeContact(String dispContactId)
	{
		try
		{
			DispContact contactToRemove = null;
			ListSet inQuantityDisps = new TypedListSet(Displayable.class);
			
			//Find the needed contact
           
			Iterator contactIterator = this.getcontacts().iterator();
			DispContact r = null; 
			while (contactIterator.hasNext())
			{
				r = (DispContact) contactIterator.next();
				
				//check if contactId == the input
				if (Utils.strCast(r.getContactId()).equals(dispContactId))
				{
					contactToRemove = r;
					break;
				}
			}

            //If found - set as deleted
			if(contactToRemove != null)
			{
				contactToRemove.setIsDeleted(true);

				//if qt is on - set deleted to the relevant disp in each qt
				if (isQuanityConfiguration())
				{

					inQuantityDisps = new ProtectableListSet(contactToRemove.getSelectedInQuantityDisps());

					Iterator quantityIterator = inQuantityDisps.iterator();
					Displayable iq= null;
					while (quantityIterator.hasNext())
					{
						iq = (Displayable) quantityIterator.next();
					
						((DispContact)iq).setIsDeleted(true);
					}

				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/*This method retrieves all contacts on this oa
	 */
	public ListSet getContactsVal(boolean includeDeleted)
	{
		try
		{
			ListSet selectedSet = new TypedListSet(Displayable.class);
			ListSet partlySelected = new TypedListSet(Displayable.class);
			ListSet notSelected = new TypedListSet(Displayable.class);
			ListSet commonContacts = new TypedListSet(DispContact.class);

			//	Get all common contacts by quantity if suitable
			if (isQuanityConfiguration())
			{
				ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
				ListSetHolder notSelectedH = new ListSetHolder(notSelected);

				selectedSet = new ProtectableListSet(getCommonlySelectedFromSet(getcontacts(), partlySelectedH, notSelectedH));

				partlySelected = new ProtectableListSet(partlySelectedH.value);
				notSelected = new ProtectableListSet(notSelectedH.value);

				//	cast the selected to defined Contacts List Set
				Iterator selectedIterator = selectedSet.iterator();
				
				Displayable s = null;
				while (selectedIterator.hasNext())
				{
					s = (Displayable) selectedIterator.next();
					// A common contact is skipped if it or any of its in-quantity disps is
					// deleted.
					if (!includeDeleted && isQuantityDeleted((DispContact)s))
					{
						continue;
					}
					else
					{
						commonContacts.add((DispContact) s);
					}
				}
				return commonContacts;
			}
			else
			{
				// Not handled by quantity
				if (includeDeleted)
				{
					return this.getcontacts();

				}
				else
				{
					
					Iterator contactIterator = this.getcontacts().iterator();
					DispContact r = null;

					while (contactIterator.hasNext())
					{
						r = (DispContact) contactIterator.next();
						if (r.getIsDeleted())
						{
							//dont add
						}
						else
						{
							commonContacts.add(r);
						}
					}
					return commonContacts;

				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/*This method checks if all contacts are common to all quantities
	 */
	public boolean areAllContactsCommon()
	{
		try
		{
			ListSet selectedSet = EpiCollections.EMPTY_LISTSET;
			ListSet partlySelected = new TypedListSet(Displayable.class);
			ListSet notSelected = new TypedListSet(Displayable.class);

			ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
			ListSetHolder notSelectedH = new ListSetHolder(notSelected);

			selectedSet = new ProtectableListSet(getCommonlySelectedFromSet(getcontacts(), partlySelectedH, notSelectedH));

			partlySelected = new ProtectableListSet(partlySelectedH.value);
			notSelected = new ProtectableListSet(notSelectedH.value);

			if (partlySelected.isEmpty())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public void addNewContactToSet(DispContact newContact)
	{
		try
		{
			// The boolean result of addcontacts is not passed on.
			addcontacts(newContact);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * True when the common disp or any of its selected in-quantity disps is flagged deleted; false
	 * on failure.
	 */
	public boolean isQuantityDeleted(DispContact quantityDisp)
	{
		try
		{
			ListSet inQuantityDisps = new TypedListSet(Displayable.class);

			//	validate if the common quantity is deleted
			if (quantityDisp.getIsDeleted())
			{
				return true;
			}
			else
			{
				//	validate if any son is deleted
				inQuantityDisps = new ProtectableListSet(quantityDisp.getSelectedInQuantityDisps());

				Iterator quantityIterator = inQuantityDisps.iterator();

				Displayable iq = null;
				while (quantityIterator.hasNext())
				{
					//Get the quantity disp for contacts in current quantity
					iq = (Displayable) quantityIterator.next();
					if (((DispContact)iq).getIsDeleted())
					{
						return true;
					}
				}
			}
			return false;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	
	/**
	 * Returns errorCN when no contact exists for contactId. The original disp is stored as the new
	 * contact, while with quantity configuration on the contact set receives copies of it.
	 */
	public ErrorCode addExternalContact(String contactId, boolean isNewContact)
    {
        try
        {
			DispContact newDispContact = null;
			OmOaContact newContact = null;
			
			//the contact is looked up by contactId
			newContact = OmOaContact.getContactById(contactId);
            
			if(newContact == null)
				return  ErrorCode.errorCN;
		
			//a new DispContact is created on the basis of the found contact
			newDispContact = DispContact.createDisp(newContact);
		
			// a flag is set that a new existing party has been added
			newDispContact.setIsNew(true);
			
			//the new contact is stored
			this.setnewContact(newDispContact);
			
			if (this.addNewContact(newDispContact) == null)
				return ErrorCode.errorCN;

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	
}
