package mellano.oms.ics;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrder;

/** Extension of a service, filled from the matching child elements of the service's request element. */
abstract public class ServiceExtension extends IlEntity implements Persistent, NonTransactional, MappedHandler
{
	protected Service service;

	/**
	 * The stored service is not used by map or the mapping hooks shown here, which take the
	 * service as a parameter instead.
	 */
	protected void init(Service service)
	{
		this.service = service;
	}

    /** Called before mapping */
	public ErrorCode preMapping(Service service)
	{
		return ErrorCode.successCN;
	}
	
	/** Fills this extension from the matching child elements of the service's request element */
	public ErrorCode map(Service service)
	{
		try
		{
			// The factory must return an OmsXmlDataStoreManager. Otherwise the cast fails, and the
			// catch below reports the failure as message 3009.
			OmsXmlDataStoreManager xmlDm = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
			XmlElement request = service.getRequestElement();

			// Mapping uses the service's mapping context
			IlSession.getSession().setMappingContext(service.getMappingContext());

			// This fills this extension's persistent fields from the child elements of the request
			// element that match them.
			xmlDm.fillPersistentFromMatchingChildElements(request, this);

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
		    // Avoid duplicating messages
			IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
			// Only the first failure pushes a message. If the stack already holds messages,
			// nothing is added, but errorCN is still returned.
			if (stack.getMessages().isEmpty())
			{
				IlMessage msg = new IlMessage(3009, e, true);
				stack.push(msg);
			}
			return ErrorCode.errorCN;
		}
	}

	/** Called after mapping */
	public ErrorCode postMapping(Service service)
	{
		return ErrorCode.successCN;
	}

	/** Some extensions may override this method and do some xmlDom (or xpath) manipulation on the original input */
	protected ErrorCode updateXML()
	{
		return ErrorCode.successCN;
	}

    /** In case any validations need to take place on the elements of the request */
	protected ErrorCode validateRequest()
	{
		return ErrorCode.successCN;
	}

	/** Hook for processing the order of the request */
	protected ErrorCode processOrder(OmOrder order, boolean isNew)
	{
		return ErrorCode.successCN;
	}

	/** Hook for binding the order actions to the request */
	protected ErrorCode bindOrderActions() throws DataMapException
	{
		return ErrorCode.successCN;
	}

    /** @return The customerId of this entity (if any) */
    protected String getcustomerIdVal()
    {
        // By default there is no customer id. Subclasses override this to supply one.
        return null;
    }

    /** @return The root customerId of this entity (if any) */
    protected String getrootCustomerIdVal()
    {
        return null;
    }

}
