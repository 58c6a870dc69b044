/*
 * Extracts the product catalog through three OPI service calls and publishes the results as a
 * numbered series of JMS messages. getCatalogExtract builds request XML with createRequestXML,
 * which getXML and writeElement serialize, and invokes the category list, category hierarchy and
 * catalog offers services. prepareForJMSSending then splits a good offers response into sections
 * and stamps every message with a catalogExtract header filled from one shared template.
 * sendJmsMessages opens one sender for the whole batch, and sendJmsMessage reuses it through the
 * shared sender field. Queue, manager and section size are static settings written through
 * CatalogExtractCls, and building a request needs a current EPI session because its id goes into
 * the header.
 */
package mellano.oms.api.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.ProcessingException;
import mellano.oms.connector.JmsSender;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Channel;
import mellano.oms.omsinterface.GetCatalogExtractRequest;
import mellano.oms.omsinterface.GetCatalogExtractResponse;
import mellano.oms.opi.base.OpiService;
import mellano.oms.pc.VersionManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Business object used as a lazily created singleton through getInstance; the atch$ constants
 * declare no transaction and ObjName as the primary key that find and create use.
 */
public abstract class CatalogExtract implements BusinessObject, NonTransactional
{

	public static final String atch$CatalogExtract$NoTransaction = "yes";

	public static final String atch$CatalogExtract$PrimaryKey = "ObjName";

	private static final String serviceCN = "service";

	private static final String headerCN = "header";

	private static final String bodyCN = "body";

	private static final String errorCn = "error";

	private static final String sessionCN = "session";

	private static final String sessionIdCN = "ID";

	private static final String parametersCN = "parameters";

	private static final String channelsCN = "channels";

	private static final String channelCN = "channel";

	private static final String codeCN = "code";

	private static final String sellingPeriodFromCN = "sellingPeriodFrom";

	private static final String sellingPeriodToCN = "sellingPeriodTo";

	private static final String getCategoryListCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel";

	private static final String getCategoryHierarchyCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel";

	private static final String getCatalogOffersCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers";

	private static final String offersDefinitionsCn = "offersDefinitions";

	private static final String offerDefinitionCn = "offerDefinition";

	private static final String spaceCN = " ";

	private static final String equalsCN = "=";

	private static final String quotesCN = "\"";

	private static final String ltCN = "<";

	private static final String lt_slashCN = "</";

	private static final String gtCN = ">";

	private static final String slash_gtCN = "/>";

	private static final String pcversionCN = "PCVersion";

	private static final String idCN = "ID";

	private static final String uniqueidCN = "uniqueID";

	private static final String totalCN = "total";

	private static final String catalogExtractCN = "catalogExtract";

	private static final String getCatalogExtractCN = "getCatalogExtract";

	/**
	 * Placeholder written four times into CatalogExtractElementCN;
	 * getCatalogExtractElementForMessageHeader replaces each occurrence in turn.
	 */
	private static final String blankParamCN = "XXX";

	/**
	 * Header template built once by the static block below and copied for every message, never
	 * modified itself.
	 */
	private static final String CatalogExtractElementCN;

	/**
	 * Upper bound handed to XmlSplitter.split when the offers response is cut into sections; set
	 * through CatalogExtractCls.
	 */
	public static int maxSizeOfSectionInChars;

	/**
	 * Queue and manager id are read each time a JmsSender is created, so a change through
	 * CatalogExtractCls applies from the next send.
	 */
	public static String jmsQueueName;

	public static String jmsManagerID;

	public static String purpose_XMLdelimiter;

	public static String purpose_DBdelimiter;

	private static final Log _log = LogManagerFactory.get().find(CatalogExtract.class);

	/**
	 * Shared by sendJmsMessages and sendJmsMessage; whichever method created it closes it and sets
	 * it back to null in its finally block.
	 */
	private JmsSender sender= null;

	private static CatalogExtract theOne;

	static
	{
		// Produces <catalogExtract uniqueID="XXX" PCVersion="XXX" ID="XXX" total="XXX" /> followed
		// by a newline; the attribute order fixes the order of the later replacements.
		StringBuffer buf = new StringBuffer();
		buf.append(ltCN);
		buf.append(catalogExtractCN);
		buf.append(spaceCN);
		buf.append(uniqueidCN);
		buf.append(equalsCN);
		buf.append(quotesCN);
		buf.append(blankParamCN);
		buf.append(quotesCN);
		buf.append(spaceCN);
		buf.append(pcversionCN);
		buf.append(equalsCN);
		buf.append(quotesCN);
		buf.append(blankParamCN);
		buf.append(quotesCN);
		buf.append(spaceCN);
		buf.append(idCN);
		buf.append(equalsCN);
		buf.append(quotesCN);
		buf.append(blankParamCN);
		buf.append(quotesCN);
		buf.append(spaceCN);
		buf.append(totalCN);
		buf.append(equalsCN);
		buf.append(quotesCN);
		buf.append(blankParamCN);
		buf.append(quotesCN);
		buf.append(spaceCN);
		buf.append(slash_gtCN);
		buf.append("\n");
		CatalogExtractElementCN = buf.toString();
	}


	public abstract java.lang.String getObjName();

	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

	/**
	 * Looks up the persisted CatalogExtract by its ObjName primary key through the data manager.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(CatalogExtract.class, pk));

	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)(DataManagerFactory.get().create(CatalogExtract.class, pk));
	}


	/**
	 * Creates the instance on the first call only; because the method is synchronized, concurrent
	 * first calls cannot create two instances.
	 */
	public synchronized static CatalogExtract getInstance()
	{
		if (theOne == null)
		{
			createInstance();
		}
		return theOne;
	}

	private synchronized static void createInstance()
	{
		theOne = (CatalogExtract)(Factory.CreateAnon(CatalogExtract.class));
	}


	/** Returns the list of the three OPI service responses (category list, category hierarchy, catalog offers)
	 *  as strings, after sending them to the JMS queue.
	 */
	public List getCatalogExtract(Collection channelIds, String sellingPeriodFrom, String sellingPeriodTo)
		throws Exception
	{
		List responses = new ArrayList(3);
		_log.info("Starting to extract catalog.");

		// get 3 responses from OPI commands
		String request = createRequestXML(channelIds, null, null);

		// The list and hierarchy calls share a request with no selling period; only the offers
		// call gets the period attributes, in the second request built below.
		responses.add(OpiService.invokeService(getCategoryListCN, request));
		responses.add(OpiService.invokeService(getCategoryHierarchyCN, request));
		request = createRequestXML(channelIds, sellingPeriodFrom, sellingPeriodTo);

		String catalogOffersResponse = OpiService.invokeService(getCatalogOffersCN, request);
		// The returned list keeps call order (list, hierarchy, offers); prepareForJMSSending
		// relies on the offers response being last.
		responses.add(catalogOffersResponse);

		//	send the responses (messages) one by one to JMS queue
		List messages = prepareForJMSSending(responses);
		_log.info("Sending " + messages.size() + " JMS messages to queue " + jmsQueueName + ".");

		sendJmsMessages(messages, getCatalogExtractCN);

		_log.info("complete.");
		return responses;
	}


	/** Creates the request XML: a service element whose header holds the session element with the current
	 *  session id and whose body holds the parameters element (with optional selling period attributes)
	 *  containing one channel element per channel code.
	 *
	 * @param	channelIds Channel codes.
	 */
	protected String createRequestXML(Collection channelIds, String sellingPeriodFrom, String sellingPeriodTo)
	{
		Document doc = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;

		try
		{
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
		}
		catch (Exception e)
		{
			// A parser configuration failure is pushed onto the session message stack as message
			// 3009 rather than thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		doc = builder.newDocument();
		Element serviceElem = doc.createElement(serviceCN);

		Element headerElem = doc.createElement(headerCN);
		Element bodyElem = doc.createElement(bodyCN);

		Element sessionElem = doc.createElement(sessionCN);
		Element parametersElem = doc.createElement(parametersCN);
		Element channelsElem = doc.createElement(channelsCN);

		// Elements are created first and linked afterwards; insertBefore with a null reference
		// appends, so children appear in insertion order.
		doc.insertBefore(serviceElem, null);

		headerElem.insertBefore(sessionElem, null);
		// Requires a current EPI session; CatalogExtractCls makes one current before every extract
		// it starts.
		sessionElem.setAttribute(sessionIdCN,
			String.valueOf(EpiSessionContext.getCurrentSession().getSessionId().getId()));

		bodyElem.insertBefore(parametersElem, null);

		// A null bound leaves its attribute out entirely instead of writing an empty value.
		if (sellingPeriodFrom != null)
		{
			parametersElem.setAttribute(sellingPeriodFromCN, sellingPeriodFrom);
		}
		if (sellingPeriodTo != null)
		{
			parametersElem.setAttribute(sellingPeriodToCN, sellingPeriodTo);
		}

		parametersElem.insertBefore(channelsElem, null);

		// A null collection still produces an empty channels element; otherwise codes A and B give
		// two channel elements, code="A" then code="B", in iteration order.
		if (channelIds != null)
		{
			Iterator itr = channelIds.iterator();
			String code;
			while (itr.hasNext())
			{
				code = (String)(itr.next());
				Element channelElem = doc.createElement(channelCN);
				channelsElem.insertBefore(channelElem, null);
				channelElem.setAttribute(codeCN, code);
			}
		}

		// Header is appended before body, so the serialized service element always lists them in
		// that order.
		serviceElem.insertBefore(headerElem, null);
		serviceElem.insertBefore(bodyElem, null);

		// Serialized by the local writer rather than a transformer, so the output is tab-indented
		// and carries no XML declaration.
		return getXML(doc);
	}

	private String getXML(Document document)
	{
		StringWriter writer = new StringWriter();
		PrintWriter out = new PrintWriter(writer);
		writeElement(document.getDocumentElement(), out, 0);
		return writer.toString();
	}

	/**
	 * Recursively writes an element at a tab depth of indent, with escaped attribute values. An
	 * element with no child nodes closes as />. Otherwise each element child goes on its own line
	 * one level deeper, and the closing tag follows at the original depth. Text and other
	 * non-element children are skipped. Example: service containing header and session ID="5"
	 * gives <service>, a tab and <header>, two tabs and <session ID="5"/>, then the matching
	 * closing tags.
	 */
	private void writeElement(Element element, PrintWriter out, int indent)
	{
		String name = element.getNodeName();
		NamedNodeMap atrs = element.getAttributes();
		NodeList nodes = element.getChildNodes();

		for (int i = 0; i < indent; i++)
		{
			out.print("\t");
		}
		out.print(ltCN);
		out.print(name);

		for (int i = 0; i < atrs.getLength(); i++)
		{
			Node node = atrs.item(i);

			out.print(spaceCN);

			out.print(node.getNodeName());
			out.print(equalsCN);
			out.print(quotesCN);
			out.print(convertInvalidCharacters(node.getNodeValue()));
			out.print(quotesCN);
		}

		if (nodes.getLength() == 0)
		{
			out.print(slash_gtCN);
		}
		else
		{
			out.print(gtCN);

			for (int i = 0; i < nodes.getLength(); i++)
			{
				Node child = nodes.item(i);

				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					out.println();
					writeElement((Element)child, out, indent + 1);
				}
			}

			out.println();
			for (int i = 0; i < indent; i++)
			{
				out.print("\t");
			}

			out.print(lt_slashCN);
			out.print(name);
			out.print(gtCN);
		}
	}

	/**
	 * Escapes the five XML special characters for a double-quoted attribute value, e.g. a<b&c
	 * becomes a&lt;b&amp;c; null is returned unchanged.
	 */
	private String convertInvalidCharacters(String s)
	{
		if (s == null)
			return null;

		StringBuffer buf = new StringBuffer();

		int l = s.length();
		for (int i = 0; i < l; i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<':
					buf.append("&lt;");
					break;
				case '>':
					buf.append("&gt;");
					break;
				case '&':
					buf.append("&amp;");
					break;
				case '\'':
					buf.append("&apos;");
					break;
				case '"':
					buf.append("&quot;");
					break;
				default:
					buf.append(c);
					break;
			}
		}

		return buf.toString();
	}

	/** Checks if response is good, i.e. does not contain an error element.
	 */
	protected boolean isGoodResponse(String response)
	{
		// A plain substring test: "<error" anywhere in the text marks the response bad, whatever
		// its nesting.
		if (response.indexOf(ltCN + errorCn) != -1)
			return false;

		return true;
	}


	/** Builds the JMS messages from the 3 responses: the category list first, the category hierarchy last and
	 * in between either the catalog offers response or, if it is good, its sections split by
	 * maxSizeOfSectionInChars.
	 * Each message gets a <catalogExtract> element with the attributes
	 * uniqueID, PCVersion, ID and total inserted before its session element.
	 *
	 * @param	responses 3 xml responses, the last of them is getCatalogOffers.
	 * @return	list of xml documents for JMS queue inserting.
	 */
	protected List prepareForJMSSending(List responses)
	{
		List messages = Collections.EMPTY_LIST;
		List sections = Collections.EMPTY_LIST;
		int totalMessages = -1;
		// Assumes the offers response is the last element, with the list at index 0 and the
		// hierarchy at index 1.
		String catalogOffersResponse = (String)responses.get(responses.size() - 1);

		String pcversion = String.valueOf(VersionManager.ms_PcVersionId);
		// All messages of one run share uid and pcversion; only the ID attribute differs between
		// them.
		String uid = createUID();

		// A bad offers response is never split and travels as one message of its own.
		if (isGoodResponse(catalogOffersResponse))
		{
			XmlSplitter splitter = new XmlSplitter(catalogOffersResponse);
			sections = splitter.split(offersDefinitionsCn, offerDefinitionCn, maxSizeOfSectionInChars);
		}

		totalMessages = responses.size();

		// Example: 4 sections give 3 + 3 = 6 messages; with no sections the total stays 3.
		if (!sections.isEmpty())
		{
			// excluded catalogOffersResponse (already counted above)
			totalMessages = totalMessages + (sections.size() - 1);
		}

		messages = new ArrayList(totalMessages);

		// IDs run from 1 to total. Message 1 is the category list and the last message is the
		// hierarchy. The messages in between are either the whole offers response or
		// sections.get(i - 2), so with 4 sections, IDs 2 to 5 take sections 0 to 3.
		for (int i = 1; i <= totalMessages; i++)
		{
			String str = null;
			if (i == 1)
			{
				str = (String)responses.get(0);
			}
			else if (i == totalMessages)
			{
				str = (String)responses.get(1);
			}
			else if (sections == null || sections.isEmpty())
			{
				str = (String)responses.get(2);
			}
			else
			{
				str = (String)sections.get(i - 2);
			}

			StringBuffer msg = new StringBuffer(str);
			String catalogExtractElement = getCatalogExtractElementForMessageHeader(uid, pcversion, i, totalMessages);

			// The header plus a tab goes directly before the first "<session" text, so every
			// message must contain one; indexOf returning -1 would make insert throw
			// StringIndexOutOfBoundsException.
			msg.insert(msg.indexOf(ltCN + sessionCN), catalogExtractElement + "\t");
			messages.add(msg.toString());
		}
		return messages;
	}


	protected void sendJmsMessages(List messages, String contract)
		throws Exception
	{
		// Opening the sender here means each sendJmsMessage call finds it set, so the whole batch
		// shares one sender, which is closed once in finally even if a send throws.
		boolean senderCreatedHere = false;
		try
		{
			if (sender == null)
			{
				senderCreatedHere = true;
				sender =(JmsSender)JmsSender.createInstance(JmsSender.class.getName(), jmsManagerID, jmsQueueName, contract);
			}

			Iterator itr = messages.iterator();
			String message;
			while (itr.hasNext())
			{
				message = (String)(itr.next());
				sendJmsMessage(message, contract);
			}
		}
		finally
		{
			if (senderCreatedHere && sender != null)
			{
				sender.close();
				sender = null;
			}
		}

	}

	/**
	 * Also works on its own: with no open sender it creates one, sends one message asynchronously
	 * and closes it again.
	 */
	protected void sendJmsMessage(String textMessage, String contract)
		throws Exception
	{
		boolean senderCreatedHere = false;
		try
		{
			if (sender == null)
			{
				senderCreatedHere = true;
				sender =(JmsSender)JmsSender.createInstance(JmsSender.class.getName(), jmsManagerID, jmsQueueName, contract);
			}

			sender.sendAsyncNoClose(textMessage, null);
		}
		finally
		{
			if (senderCreatedHere && sender != null)
			{
				sender.close();
				sender = null;
			}
		}
	}


	/**
	 * Uses the current time as text, so two runs started at the same time value get the same uid.
	 */
	protected String createUID()
	{
		return String.valueOf(DateTime.getCurrentTime());
	}

	/** Sets all the attributes of catalogExtract element and returns result string.
	 *
	 */
	protected String getCatalogExtractElementForMessageHeader(String uniqueID, String pcversion, int id, int total)
	{
		// Each indexOf finds the first remaining placeholder, so the replacements fill uniqueID,
		// PCVersion, ID and total in that order. Example: uid 1700, version 7, id 2 and total 6
		// give <catalogExtract uniqueID="1700" PCVersion="7" ID="2" total="6" />.
		StringBuffer buf = new StringBuffer(CatalogExtractElementCN);

		int start = -1;
		int end = -1;

		start = buf.indexOf(blankParamCN);
		if (start != -1)
		{
			end = start + blankParamCN.length();
			buf.replace(start, end, uniqueID);
		}

		start = buf.indexOf(blankParamCN);
		if (start != -1)
		{
			end = start + blankParamCN.length();
			buf.replace(start, end, pcversion);
		}

		start = buf.indexOf(blankParamCN);
		if (start != -1)
		{
			end = start + blankParamCN.length();
			buf.replace(start, end, String.valueOf(id));
		}

		start = buf.indexOf(blankParamCN);
		if (start != -1)
		{
			end = start + blankParamCN.length();
			buf.replace(start, end, String.valueOf(total));
		}

		return buf.toString();
	}

	/** GetCatalogExtract service implementation. */
	public GetCatalogExtractResponse getCatalogExtract(GetCatalogExtractRequest params, Context context)
		throws ProcessingException
	{
		GetCatalogExtractResponse response = new GetCatalogExtractResponse();
		String from = null;
		String to = null;

		Collection channels = params.getChannel();
		List channelIds = new LinkedList();

		// A null or empty channel list is rejected before any service call is made.
		if (channels == null || channels.isEmpty())
		{
			throw new ProcessingException("Empty or missing channel list!");
		}

		Date sellingPeriodFrom = params.getsellingPeriodFromAsDate();
		Date sellingPeriodTo = params.getsellingPeriodToAsDate();
		Iterator itr = channels.iterator();

		while (itr.hasNext())
		{
			Channel chan = (Channel)itr.next();
			channelIds.add(chan.getcode());
		}
		// Dates are formatted in OpiService.dateTimeFormat, the same format CatalogExtractCls
		// produces for its own entry points.
		SimpleDateFormat formatter = new SimpleDateFormat(OpiService.dateTimeFormat);
		if (sellingPeriodFrom != null) from = formatter.format(sellingPeriodFrom);
		if (sellingPeriodTo != null) to = formatter.format(sellingPeriodTo);
		try{
			getCatalogExtract(channelIds, from, to);
			response.setsuccessAsBoolean(true);
		}catch(Exception e){
			response.setsuccessAsBoolean(false);
		}
		return response;
	}
}
