package mellano.oms.opi.customer;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.opi.base.OpiFilter;
import mellano.oms.osmediation.Contact;
import mellano.oms.osmediation.MlCustomer;

/**
 * The CustomerFilter object contains the filter criteria for selecting Customer objects.
 *
 */

public class OpiCustomerFilter extends OpiFilter  implements ValueMapFilter
{
	/**
 	* Helper routine to translate customer ID enriched string to ML customer ID string.
 	* 
 	* @param		io_cust	Customer MANTA object.
    * @return                   ML customer ID string.
 	*/

	public static String MLCUSTOMERtoCustomerId(MlCustomer io_cust)
	{
		// Returns null when io_cust is null or when reading or decoding the id fails. A failure is
		// not thrown: it is pushed onto the session message stack as message 3009.
		String 	o_customerId;
		
		o_customerId = null;
		
		try
		{
			if (io_cust != null)
			{
				String id = Utils.strCast(io_cust.getCustomerIdVal());
				o_customerId = OpiFilter.decode(id);
			}
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return o_customerId;
	}
	
	/**
 	* Helper routine to translate contact ID enriched string to ML contact ID string.
 	* 
 	* @param		io_contact	Contact MANTA object.
    * @return                   ML contact ID string.
 	*/

	public static String MLCONTACTtoContactId(Contact io_contact)
	{
		// Same contract as MLCUSTOMERtoCustomerId, applied to a contact id: null input or any
		// failure gives null, and the failure is pushed as message 3009.
		String 	o_contactId;
		
		o_contactId = null;
		
		try
		{
			String id = null;
			if (io_contact != null)
			{
				id = Utils.strCast(io_contact.getContactIdVal());
				o_contactId = OpiFilter.decode(id);
			}
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return o_contactId;
	}
}
