/*
 * Repairs stuck ICS steps and reactivates them. For each assignment, it loads the step's stored
 * XML and rewrites it with the per-policy XSLT transformer held by the parent
 * MassFixReactivateIcsAssignments. It then saves the rewritten XML, refreshes any cached XmlStore,
 * and asks IcsController to reactivate the step. processAllAssignments creates the shared utils
 * before delegating to the superclass and closes its connection afterwards, and processAssignment
 * relies on that.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.connector.Connector;
import mellano.oms.connector.Transform;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Uti;

import javax.xml.transform.Transformer;

public class FixReactivateIcsAssignmentWorker  extends ResendAssignmentWorker 
{
	private static final Log log = LogManagerFactory.get().find(FixReactivateIcsAssignmentWorker.class);
	
	/**
	 * These parameter names are paired by position with the values array passed in fixXml, so only
	 * oaID is supplied to the transformer.
	 */
	protected String[] paramNames = new String[]{"oaID"};

	protected StuckOrdersIcsUtils utils = null;
	
	@Override
	public void processAllAssignments() throws Exception
	{
		try
		{
			// Creating utils before the superclass call lets every processAssignment call share
			// one connection. The finally block closes it even if processing throws.
			utils = StuckOrdersIcsUtils.createInstance();
			super.processAllAssignments();
		}
		finally
		{
			if (utils != null)
			{
				utils.closeConnection();
			}
		}
	}

	@Override
	public ErrorCode processAssignment(ResendActivityData argData)	
	{
		try
		{
			// argData must be a ReactivateIcsActivityData. Any other type throws
			// ClassCastException, which is caught below and turned into errorCN.
			ReactivateIcsActivityData data = (ReactivateIcsActivityData) argData;
			String oaID = data.getOaID();
			String xmlID = data.getXmlID();
			XmlExtractedContext xmlContext = utils.getXmlExtractedContextByXmlID(xmlID);
			String origXml = xmlContext.getXmlContent();
			String fixedXml = fixXml(origXml, new String[]{oaID}, data.getPolicyID());
			if (log.canLogDebug()) 
			{
				log.debug("The original XML is:");
				log.debug(origXml);
				log.debug("\nThe fixed XML is:");
				log.debug(fixedXml);
			}
			xmlContext.setXmlContent(fixedXml);
			// The original XML is recorded only when none is stored yet, so repeated fixes keep
			// the first untouched content.
			if (xmlContext.getOrigXmlContent() == null)
			{
				xmlContext.setOrigXmlContent(origXml);
			}
			utils.updateXMLContent(xmlContext, false);
			// A cached store for this xmlID is refreshed so it reflects the updated XML. When no
			// store is cached, null is passed as is to reactivateActivity.
			XmlStore store = (XmlStore) Uti.isMem( XmlStore.class , xmlID );
			if (store != null)
			{
				store.refresh(false);
			}
			
			ErrorCode isProcessed = IcsController.controller.reactivateActivity(data.getStepID(), store);
			
			if (log.canLogDebug()) 
			{
				if (isProcessed == ErrorCode.successCN)
				{
					log.debug("The ICS step " + data.getStepID() + " has been reactivated successfully.");
				}
				else
				{
					log.debug("The reactivation of ICS step " + data.getStepID() + " has failed.");
				}
			}
			return isProcessed;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return ErrorCode.errorCN;
		}
	}
		
	protected String fixXml(String origXML, String[] paramValues, String policyID) throws Exception
	{
		// The transformer is looked up by policy id in the map built by the parent's loadData.
		// This requires the parent to be a MassFixReactivateIcsAssignments.
		Transformer transformer = ((MassFixReactivateIcsAssignments)getParentRef()).getTransformers().get(policyID);
		return Transform.transformWithParameters(origXML, transformer, "file://" + Connector.getContextValidationFileFullName(), paramNames, paramValues);
	}
	
}
