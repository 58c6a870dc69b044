package mellano.oms.cih.services.caching;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.DdsDynamicDomain;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
* This class is base to OrderingAttributeDataTypeService.
* It contains common data members and methods to handle mapping and output of the service
*/
public abstract class OrderingAttributeDataTypeServiceBase extends CihStatelessServiceBase
{

	/**
	* Separator for array of string
	*/
	protected static final String ID_SEPARATOR = ",";

	/**
	* Dynamic domains to be mapped to the output
	*/
	protected List m_domainList = null;
	/**
	* Array of ordering attribute data types
	*/
	protected OrderingAttributeDataType[] m_orderingAttributeDataTypes;

	/**
	* List of messages
	*/
	private List messages = null;
	/**
	* List of Cih messages
	*/
	private Message[] cihMessages = null;
	/**
	* Map holding context for mapping.
	*/
	private HashMap mapContext = null;

	/**
	* Maps the dynamic domains to ordering attribute data types and the
	* messages to Cih messages. Failures are pushed to the session's
	* message stack.
	*
	* @return always null
	* @exception CihBaseException on mapping failure
	*/
	@Override
	protected Object outputMapping() throws CihBaseException
	{
		// Any exception here is caught and pushed as message 3009, not thrown. If mapping fails
		// partway, m_orderingAttributeDataTypes may hold trailing null entries, and messages are
		// not mapped.
		try
		{
			// With a null or empty domain list, m_orderingAttributeDataTypes keeps its previous
			// value.
			if(m_domainList != null && !m_domainList.isEmpty())
			{
				DataMapper.setMapContexts(getMapContext());
				m_orderingAttributeDataTypes = new OrderingAttributeDataType[m_domainList.size()];
				int i = 0;
				Iterator itrDomains = m_domainList.iterator();
				DdsDynamicDomain ddsDomain = null;
				while(itrDomains.hasNext())
				{
					// Each element must be a DdsDynamicDomain. A ClassCastException falls into the
					// catch below.
					ddsDomain = (DdsDynamicDomain)itrDomains.next();
					m_orderingAttributeDataTypes[i] = new OrderingAttributeDataType();
					DataMapper.map(IlSession.getSession(),ddsDomain,m_orderingAttributeDataTypes[i]);
					i++;
				}
			}

			List msgs = getMessages();

			if(msgs!=null && !msgs.isEmpty())
			{
				// Installed again here because the domain block may have been skipped.
				// getMapContext also refreshes the locale.
				DataMapper.setMapContexts(getMapContext());
				Message[] cihMsgs = new Message[msgs.size()];
				int j = 0;
				Iterator it = msgs.iterator();
				while(it.hasNext())
				{
					IlMessage msg = (IlMessage)it.next();
					Message cihMsg = new Message();
					DataMapper.map(IlSession.getSession(),msg,cihMsg);
					cihMsgs[j] = cihMsg;
					j++;
				}
				setCihMessages(cihMsgs);
			}
		}
		catch(Exception e)
		{
			IlSession.getSession().getMessageStack().push(new IlMessage (3009,e,true));
		}
		return null;
	} // end of 'outputMapping()'

	protected Message[] getCihMessages() {
		return cihMessages;
	}

	protected void setCihMessages(Message[] messages) {
		this.cihMessages = messages;
	}

	protected List getMessages() {
		return messages;
	}

	protected void setMessages(List m_messages) {
		this.messages = m_messages;
	}

	/**
	 * LOCALE is written on every call, so it also overwrites the entry in a map given to
	 * setMapContext.
	 */
	protected HashMap getMapContext() {
		if(mapContext==null){
			mapContext = new HashMap();
		}
		mapContext.put("LOCALE", getContext().getLocale());
		return mapContext;
	}

	protected void setMapContext(HashMap mapContext) {
		this.mapContext = mapContext;
	}

}
