package mellano.oms.stuckorders.services;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Reactivates ICS assignments after rewriting their XML. One XSLT transformer per policy is built
 * and shared by the workers.
 */
public class MassFixReactivateIcsAssignments  extends MassProcessAssignments 
{
	
	/**
	 * Null until loadData succeeds, then keyed by policy ID.
	 */
	protected Map<String, Transformer> transformers;
	
	protected Map<String, Transformer> getTransformers()
	{
		return transformers;
	}
	
	public MassFixReactivateIcsAssignments( String argRequestFileStr, Map<String, Map<String, List<ResendActivityData>>> argProcessData, Integer argRequestID) throws SecurityException, FileNotFoundException 
	{
		super(argRequestFileStr, argProcessData, argRequestID);
	}
	
	/**
	   * This method is called from the parent class to load the data,
	   * and builds one XSLT transformer per policy.
	   * @throws Exception
	   *           if problem occurred while loading the data or building a transformer
	   */
	@Override
	protected ErrorCode loadData() throws Exception 
	{
		// Transformers are built only when the parent load succeeds. Otherwise the map stays null
		// and the parent's code is returned.
		ErrorCode errorCode = super.loadData();
		if (errorCode == ErrorCode.successCN)
		{
			transformers = new HashMap <String, Transformer>();
			Map<String, Map<String, List<ResendActivityData>>>  resendData = getAssignmentsMap();
			for (Map.Entry<String, Map<String, List<ResendActivityData>>> activityData : resendData.entrySet())
			{
				Map<String, List<ResendActivityData>> actData = activityData.getValue();
				for (Map.Entry<String, List<ResendActivityData>> policyData : actData.entrySet())
				{
					String policyID = policyData.getKey();
					// One transformer per policy. The XSLT name comes from the first activity of
					// the first list seen for that policy, so every activity under a policy must
					// use the same file. Each list must be non-empty, or get(0) throws.
					if (transformers.get(policyID) == null)
					{
						String xsltFileName = ((ReactivateIcsActivityData) policyData.getValue().get(0)).getXsltFileName();
						Transformer transformer = getTransformer(xsltFileName);
						transformers.put(policyID, transformer);
					}
				}
			}
		}
		return errorCode;
	}

	//builds the XSLT transformer from the given XSLT file.
	public Transformer getTransformer(String xsltFileName) throws Exception 
	{
		//get the xslt file's content
		String xslData = readXslFile(xsltFileName);
		//create a StringReader from the xsl parameter
		StringReader xslStringReader = new StringReader(xslData);
		//wrap the Reader as a StreamSource
		StreamSource stream = new StreamSource(xslStringReader);
		return TransformerFactory.newInstance().newTransformer(stream);
	}

	//reads an XSL file to a string
	protected String readXslFile(String xsltFileName) throws IOException 
	{
		// The file name is appended directly, so the configured path must end with a separator.
		String file = StuckOrdersSolutionCls.getXsltFilesPath() + xsltFileName;
		FileInputStream stream = null;

	   	try {
	   		stream = new FileInputStream(file);
	   		byte[] b = new byte[stream.available()];
	   		stream.read(b);

	   		// Decodes with the XML data store's encoding rather than the platform default.
	   		return new String( b, OmsXmlDataStoreManager.getEncoding() );

      } finally {
          // A failed close is only printed, so it never replaces the returned content or an
          // exception from reading.
          try {
              if (stream != null) {
                  stream.close();
              }

          } catch (Exception ex) {
        	  ex.printStackTrace();
          }
      }
	}

	@Override
	protected ProcessAssignmentWorkerIFace createWorker() 
	{
		// The worker must be this type, because it casts its data to ReactivateIcsActivityData and
		// its parent to this class.
		return (FixReactivateIcsAssignmentWorker) Factory.create(FixReactivateIcsAssignmentWorker.class);
	}

	@Override
	protected ResendActivityData createActivityProcessData() 
	{
		// Creating ReactivateIcsActivityData keeps the casts in loadData and in the worker valid.
		return (ReactivateIcsActivityData) Factory.create(ReactivateIcsActivityData.class);
	}


}
