/*
 * Fetches a stored XML document by its id and returns its content as a string along with its file
 * name. inputMapping takes the id from the input and checks it. executeImpl loads the matching
 * XmlStore entity by key and copies its file name and content into fields. outputMapping places
 * those fields into a new XmlContentOutput.
 */
package mellano.oms.cih.services.orderpool;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderpool.lib.XmlContentInput;
import com.mellano.cih.services.orderpool.lib.XmlContentOutput;

public class GetXmlContentService extends CihStatelessServiceBase {
	
	protected XmlContentInput m_input;
	protected XmlContentOutput m_output;
	protected String xmlID;
	protected String xmlFileName;
	protected String xmlStoreContent;
	
	/**
     * @return XmlContentOutput query output
     */
    public XmlContentOutput getOutput() {
        return m_output;
    }
    
	public XmlContentOutput getXmlContentOutput(){
	    return m_output;
	}

	public XmlContentInput getInput() {
		return m_input;
	}
	
	public void setInput(XmlContentInput input){
		m_input = input;
	}
	
	public void setOutput(XmlContentOutput output){
		m_output = output;
	}
	
	public void setXmlContentInput(XmlContentInput input){
		m_input = input;
	}
	
	public XmlContentInput getXmlContentInput(){
		return m_input;
	}
	
	public void setXmlContentOutput(XmlContentOutput output){
		m_output = output;
	}
	
	protected  void inputMapping() throws CihBaseException {
		xmlID = m_input.getXmlId();
		// A missing id stops the service with an InvalidUsageException whose text comes from
		// message 576, with "XML ID" as its argument.
		if(xmlID == null) {
			IlMessage msg = new IlMessage(576,"XML ID");
			throw new InvalidUsageException(msg.getMsgText());
		}
	}
	
	protected ErrorCode executeImpl() throws CihBaseException {
		
		XmlStore xmlStore = null;
		// The lookup returns its result through the holder; because xmlStore is null here, the
		// holder starts out empty.
		AnyObjectHolder xmlStoreObjH = new AnyObjectHolder(xmlStore);
		IlQuery.getEntityByKey(XmlStore.class, String.valueOf(xmlID), xmlStoreObjH);
		
		xmlStore = (XmlStore) xmlStoreObjH.value;
		// An unknown id is not an error: the method still returns successCN, and the output then
		// carries whatever the name and content fields hold, which is null on a fresh instance.
		if(xmlStore != null){
			xmlFileName = xmlStore.getfileName();
			
			xmlStoreContent = xmlStore.getXMLContentAsString();
		}
		
		return ErrorCode.successCN;
	}

	protected Object outputMapping() throws CihBaseException {
		
		m_output = new XmlContentOutput();
		m_output.setXmlContent(xmlStoreContent);
		m_output.setFileName(xmlFileName);

		return m_output;
	}


}
