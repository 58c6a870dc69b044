package mellano.oms.crmconnector;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.general.DispAddress;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressService;

public abstract class AddressServiceCRM extends AddressService
{
	/**
   * Creates an <code>Address</code> instance based on its id.
   * The id is used with the interfaces GetAddressInfo in order to retrieve the <code>Address</code> data
   * @param iAddressId Address business ID
	 */
	public Address getAdderessById( String iAddressId )
	{
		boolean lInTransaction = false;
		try
		{
	    	
			// in case iAddressId is null, return null instead of empty instance
			AnyObjectHolder h = new AnyObjectHolder();
			Address lAddress = null;
			ErrorCode rc = null;

			// A null id returns null without pushing a message, unlike the failure paths below.
			if( iAddressId == null )
				return null;

			// turn iAddressId to IlStr for better performance.
			lAddress = (Address)IlQuery.IsMem( Address.class, Utils.strCast(iAddressId) );
			
			// An already initialized in-memory instance is returned without calling the interface
			// again.
			if( lAddress!=null && lAddress.getState() == EntityState.initializedCN)
				return lAddress;

			// access db only if necessary
			IlQuery.getEntityByKey( Address.class,iAddressId, h );
			lAddress = (Address)h.value;

			// The transaction is opened before any new entity is created, so a failed interface
			// call rolls back the new instance at the endTransaction(false) call.
			IlSession.startTransaction();
			lInTransaction = true;
			if (lAddress == null) {

				// create and set key attributes
				lAddress = (Address) Factory.New( Address.class, iAddressId);
				lAddress.setAddressIdVal( iAddressId );
			}

			// access GetAddressInfo interface
			rc = Address.callGetAddressInfoInterface( lAddress );
			// The instance is marked initialized only when both the interface call and the commit
			// succeed. If rc fails, the commit is never attempted.
			if( rc == ErrorCode.successCN && IlSession.endTransaction( true )==ErrorCode.successCN )
			{
				lInTransaction = false;
				lAddress.setState( EntityState.initializedCN );
				return lAddress;
			}

			lInTransaction = false;
			IlSession.endTransaction( false );

			// Message 3021 carries the id that could not be loaded; the caller receives null.
			IlMessage msg = new IlMessage( 3021, iAddressId );
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		catch (Exception e)
		{
			if( lInTransaction )
				IlSession.endTransaction( false );
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
  

	/**
    * Creates an <code>Address</code> instance based on its identifying attributes.
    * The address instance is accessed by address ID.
    * The identifying attributes which are used: dispAddress.addressId.
    * @param iDisp Disp address data for <code>Address</code> instance
	 */
	public Address getAddressByIdentifyingAtrs(DispAddress iDisp )
	{
		try
		{
			// Goes through AddressService.getInstance(), so the lookup of whatever subclass is
			// registered there is used. A null iDisp ends in message 3009 and null.
			return AddressService.getInstance().getAdderessById(iDisp.getAddressId());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
   * Comparison between <code>iFirstAddress</code> and <code>iSecondAddress</code>.
   * The compare between the instances is based only on the address ID field
   * @param iFirstAddress An instance of Address
   * @param iSecondAddress An instance of Address
   * @return boolean true on equal and false else
	 */
	public boolean compareAddresses(Address iFirstAddress, Address iSecondAddress )
	{
		try
		{
			// Addresses are equal only by address ID. A null argument, even when both are null,
			// gives false. A null ID on the first address throws, which is caught and gives
			// message 3009 and false.
			if( iFirstAddress == null || iSecondAddress == null || !iFirstAddress.getAddressIdVal().equals(iSecondAddress.getAddressIdVal()) )
      {
				return false;
      }
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
}
