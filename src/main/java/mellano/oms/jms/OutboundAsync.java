/*
 * Sends a contract request as a persistent JMS object message to a destination queue, with a reply
 * queue attached, and returns a prebuilt XML acknowledgment at once instead of waiting for the
 * real response. init fills the shared static acknowledgment array that ack reads, so init has to
 * run before any doRequest; otherwise ackCn is null and ack throws NullPointerException for a
 * known contract name. Each acknowledgment uses the data store encoding, and a DTD or schema root
 * chosen by the connector grammar type.
 */
package mellano.oms.jms;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.connector.IlConnector;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AppointmentStatusTP;
import mellano.oms.infra.domains.ProvisioningGroupStatusTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.osmediation.InterfaceGenerator;

import javax.jms.DeliveryMode;
import javax.jms.ObjectMessage;

/**
 * do request in order to implement asynchronous operation on protocol contract.
 */
public class OutboundAsync {

    private static final Log log = LogManagerFactory.get().find(OutboundAsync.class);
    /**
     * Holds nine acknowledgment documents built by init; the index of each entry must match the
     * contract name that ack checks for that index.
     */
    private static String ackCn[];
    private static final String NL = "\n";

    /**
     * do request in order to implement asynchronous operation on protocol
     * contract.
     * @param contractName protocol contract name.
     * @param data protocol contract data.
     * @param context protocol contract context.
     * @param destination destination queue name.
     * @param responseDestination response queue name.
     * @return return acknowledge about action.
     * @throws Throwable  on error.
     */
    public static String doRequest(final String contractName, final String data, final String context,
            final String destination, final String responseDestination)
            throws Throwable {

        // The guard skips building the concatenated debug text when debug logging is off.
        if (log.canLogDebug()) {
            log.debug("Sending a connector sync jms contract:" + contractName);
        }
        // Declared outside the try so that the finally block can close it. If creating the
        // producer throws, jp stays null, and the close attempt fails inside the inner catch,
        // while the original exception still propagates.
        JmsProducer jp = null;

        try {
            JmsManager jm = JmsManagerFactory.get();
            jp = jm.createProducer(jm.getDestination(destination));
            // Persistent delivery asks the JMS provider to keep the message across a provider
            // failure, because no reply is awaited here to confirm processing.
            jp.setDeliveryMode(DeliveryMode.PERSISTENT);
            ObjectMessage om = jm.createObjectMessage();
            // The reply-to destination tells the consumer where to send the real response; this
            // method never reads that queue.
            om.setJMSReplyTo(jm.getDestination(responseDestination));
            // The payload is the connector package's ServiceMessage, named in full, and not the
            // ServiceMessage class declared in this package.
            om.setObject(new mellano.oms.connector.ServiceMessage(contractName, data, context));
            // The acknowledgment is only looked up after send returns, so a send failure surfaces
            // as an exception rather than as an acknowledgment.
            jp.send(om);

            // retrun immediate acknowledgment
            return ack(contractName);

        } catch (Exception e) { 	               
            // Rethrows unchanged, so callers see the original JMS or lookup exception.
            throw e;
        } finally {
            try {
                // Runs on success and on failure, after the acknowledgment string has already been
                // computed for return.
                jp.close();
           
            } catch (Exception e) {
                // A close failure is not thrown; it is recorded on the current session's message
                // stack so that the result or the original exception still reaches the caller.
                IlMessage msg = new IlMessage(1000507,
                        "JmsProducer", e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }

    }
    
	/**
	 * This method is used when we use asynchronous implementation on JMS.
	 * We will only receive an acknowledgment and not info about the operation status.
	 * @param contractName service name.
	 * @return acknowledgment stam.
	 */
	private static String ack(final String contractName) {
		
		// Names are trimmed and then compared exactly, so case matters. For example, " ProposeSN "
		// returns ackCn[1], but "proposesn" falls through to the fallback text.
		if (contractName.trim().compareTo("RequestService") == 0) {
			return ackCn[0];
		}
		if (contractName.trim().compareTo("ProposeSN") == 0) {
			return ackCn[1];
		}
		if (contractName.trim().compareTo("AllocateSN") == 0) {
			return ackCn[2];
		}
		if (contractName.trim().compareTo("AllocateTsi") == 0) {
			return ackCn[3];
		}
		if (contractName.trim().compareTo("PrepareService") == 0) {
			return ackCn[4];
		}
		if (contractName.trim().compareTo("CancelService") == 0) {
			return ackCn[5];
		}
		if (contractName.trim().compareTo("NotifyISP") == 0) {
			return ackCn[6];
		}
		if (contractName.trim().compareTo("RequestNPImport") == 0) {
			return ackCn[7];
		}
		if (contractName.trim().compareTo("CompletePartialAddress") == 0) {
			return ackCn[8];
		}
		// Unknown names do not raise an error; the caller receives this plain text in place of an
		// XML acknowledgment.
		return "Service not define for aSync operation!!!";
	}
	
    /**
     * init list of immediate acknowledgment for each service.
     * @throws DataMapException  on error.
     */
    public static void init() throws DataMapException {
    	// The data store encoding is written into every document's XML declaration, so it should
    	// match how the caller later encodes the string.
    	String encodingType =
            OmsXmlDataStoreManager.getEncoding();
    	InterfaceGenerator generator = InterfaceGenerator.getInstance();
    	// Converts the acknowledged provisioning status code into its decoded text through the
    	// interface generator; seven of the nine documents use this value as their status.
    	String acknowledgment	= Utils.strCast(generator.codeToDecode(ProvisioningGroupStatusTP.AC));
    	// The decoded pending appointment status is used only by the PrepareService
    	// acknowledgment.
    	String pending		= Utils.strCast(generator.codeToDecode(AppointmentStatusTP.PE));
    
    	String executeInfo  =  null;
    	
    	
    	// for deside on which type of xml need to use.
        if (IlConnector.getDataGrammarType() != GrammarType.SchemaCN) {
        	// Any grammar other than SchemaCN gets a DTD DOCTYPE before a bare Interface root.
        	// SchemaCN instead gets a root that carries the no-namespace schema location. Both
        	// variants end with a newline, so the contract element starts on its own line.
        	executeInfo  = "<!DOCTYPE Interface SYSTEM \"OmsInterface.dtd\">"+NL+"<Interface>"+NL;
        } else {
        	executeInfo = ("<Interface xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
        	+ "xsi:noNamespaceSchemaLocation=\"OmsInterface.xsd\">"+NL);            
        }
    	
		// The array is rebuilt on each init call, so calling init again refreshes the encoding,
		// the grammar choice and the decoded status values.
		ackCn = new String[9];

		StringBuilder requestServiceAck = null;
		requestServiceAck = new StringBuilder();
		// Every acknowledgment follows this layout: XML declaration, Interface root, the contract
		// element, its Response child holding one status element, then the closing tags.
		requestServiceAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <RequestService>").append(NL) .append("        <RequestServiceResponse>").append(NL) 
		.append("            <ProvisioningGroup provisioningStatus=\"").append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </RequestServiceResponse>")
		.append(NL)
		.append("    </RequestService>")
		.append(NL)
		.append("</Interface>");
		// Slot 0 answers RequestService in ack.
		ackCn[0] = requestServiceAck.toString(); //aSync operation
		StringBuilder proposeSnAck = null;
		proposeSnAck = new StringBuilder();
		proposeSnAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <ProposeSN>")
		.append(NL)
		.append("        <ProposeSNResponse>")
		.append(NL)
		.append("            <ProposeSNStatus status=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </ProposeSNResponse>")
		.append(NL)
		.append("    </ProposeSN>")
		.append(NL)
		.append("</Interface>");
		// Slot 1 answers ProposeSN.
		ackCn[1] = proposeSnAck.toString(); //aSync operation
		StringBuilder allocateSnAck = null;
		allocateSnAck = new StringBuilder();
		allocateSnAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <AllocateSN>")
		.append(NL)
		.append("        <AllocateSNResponse>")
		.append(NL)
		.append("            <AllocateSNStatus status=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </AllocateSNResponse>")
		.append(NL)
		.append("    </AllocateSN>")
		.append(NL)
		.append("</Interface>");
		// Slot 2 answers AllocateSN.
		ackCn[2] = allocateSnAck.toString(); //aSync operation
		StringBuilder allocateTsiAck = null;
		allocateTsiAck = new StringBuilder();
		allocateTsiAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <AllocateTsi>")
		.append(NL)
		.append("        <AllocateTsiResponse>")
		.append(NL)
		.append("            <TSIAllocationGroup status=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </AllocateTsiResponse>")
		.append(NL)
		.append("    </AllocateTsi>")
		.append(NL)
		.append("</Interface>");
		// Slot 3 answers AllocateTsi; its status element is TSIAllocationGroup.
		ackCn[3] = allocateTsiAck.toString(); //aSync operation
		StringBuilder prepareServiceAck = null;
		prepareServiceAck = new StringBuilder();
		// This document reports the pending appointment status rather than the acknowledged
		// provisioning status.
		prepareServiceAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <PrepareService>")
		.append(NL)
		.append("        <PrepareServiceResponse>")
		.append(NL)
		.append("            <AppointmentInfo appointmentStatus=\"")
		.append(pending)
		.append("\"/>")
		.append(NL)
		.append("        </PrepareServiceResponse>")
		.append(NL)
		.append("    </PrepareService>")
		.append(NL)
		.append("</Interface>");
		// Slot 4 answers PrepareService.
		ackCn[4] = prepareServiceAck.toString(); //aSync operation
		StringBuilder cancelServiceAck = null;
		cancelServiceAck = new StringBuilder();
		cancelServiceAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <CancelService>")
		.append(NL)
		.append("        <CancelServiceResponse>")
		.append(NL)
		.append("            <ProvisioningCancelStatus provisionCancelStatus=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </CancelServiceResponse>")
		.append(NL)
		.append("    </CancelService>")
		.append(NL)
		.append("</Interface>");
		// Slot 5 answers CancelService; the status attribute here is provisionCancelStatus.
		ackCn[5] = cancelServiceAck.toString(); //aSync operation
		StringBuilder notifyIspAck = null;
		notifyIspAck = new StringBuilder();
		notifyIspAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <NotifyISP>")
		.append(NL)
		.append("        <NotifyISPResponse>")
		.append(NL)
		.append("            <ISPService status=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </NotifyISPResponse>")
		.append(NL)
		.append("    </NotifyISP>")
		.append(NL)
		.append("</Interface>");
		// Slot 6 answers NotifyISP.
		ackCn[6] = notifyIspAck.toString(); //aSync operation
		StringBuilder requestNpImportAck = null;
		requestNpImportAck = new StringBuilder();
		// This document uses the fixed status OK and requestNumber 1 instead of the decoded
		// acknowledgment, so changing the status domain does not affect it.
		requestNpImportAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <RequestNPImport>")
		.append(NL)
		.append("        <RequestNPImportResponse>")
		.append(NL)
		.append("            <NPImportResponseInfo status=\"" +"OK\"")
		.append(" requestNumber= \"1\"/>")
		.append(NL)
		.append("        </RequestNPImportResponse>")
		.append(NL)
		.append("    </RequestNPImport>")
		.append(NL)
		.append("</Interface>");
		// Slot 7 answers RequestNPImport.
		ackCn[7] = requestNpImportAck.toString(); //aSync operation
		StringBuilder completePartialAddressAck = null;
		completePartialAddressAck = new StringBuilder();
		completePartialAddressAck.append("<?xml version=\"1.0\" encoding=\"").append(encodingType).append("\"?>")
		.append(NL)
		.append(executeInfo)
		.append("    <CompletePartialAddress>")
		.append(NL)
		.append("        <CompletePartialAddressResponse>")
		.append(NL)
		.append("            <Acknowledgment status=\"")
		.append(acknowledgment)
		.append("\"/>")
		.append(NL)
		.append("        </CompletePartialAddressResponse>")
		.append(NL)
		.append("    </CompletePartialAddress>")
		.append(NL)
		.append("</Interface>");
		// Slot 8, the last index that ack reads, answers CompletePartialAddress.
		ackCn[8] = completePartialAddressAck.toString(); //aSync operation
    }
}
