/*
 * Validates a number port-in. inputMapping copies the resource value, the former provider name and
 * the optional former provider external id into fields. executeImpl runs internalValidationCheck
 * and, if that passes, sends the value as an "MSISDN" resource to the OSS interface. It then
 * records message 1000373 on success or 1000357 otherwise, together with the status. outputMapping
 * reads the stored messages and errorCode, so it depends on executeImpl having run first.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.porting.PortInAdditionalInfo;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderingactivities.lib.ValidatePortInInput;
import com.mellano.cih.services.orderingactivities.lib.ValidatePortInOutput;

public class ValidatePortInService 
    extends CihStatelessServiceBase
{
	private ValidatePortInInput portInInput;
	private ValidatePortInOutput portInOutput;
	private String  resourceType;
	private String  resourceValue;
	private String  formerProvider;
	private String  formerProviderIdentification;
	/**
	 * Holds exactly one message after executeImpl; it is null before that.
	 */
	private Message[] messageRespones;
	private ValidationFeedback validationMessage;
	private ErrorCode errorCode;
	
	public void setResourceType(String iResourceType) {
		resourceType = iResourceType;
	}

	public void setResourceValue(String iResourceValue) {
		this.resourceValue = iResourceValue;
	}

	public void setFormerProvider(String iFormerProvider) {
		this.formerProvider = iFormerProvider;
	}
	@Override
	public void setErrorCode(ErrorCode ierrorCode) {
		this.errorCode = ierrorCode;
	}

	public void setFormerProviderIdentification(String iFormerProviderIdentification) {
		this.formerProviderIdentification = iFormerProviderIdentification;
	}

	public ValidatePortInOutput getValidatePortInOutput()
	{
		return portInOutput;
	}

	public void setValidatePortInInput(ValidatePortInInput iValidatePortInInput)
	{
		this.portInInput = iValidatePortInInput;
	}

	
    /**
     * Writes the same field as setValidatePortInInput.
     */
    public void setPortInInput(ValidatePortInInput input)
    {
        portInInput = input;
    }

    protected ValidatePortInOutput getPortInOutput()
    {
        return portInOutput;
    }

    /**
     * This method is used to map CIH input data to the fields of this service
     * @throws CihBaseException if CIH data are missing
     * @throws InvalidUsageException if the input is missing
     */
    @Override
    protected void inputMapping() throws CihBaseException
    {
        // Only the throw belongs to the if. The three setters below always run once the input is
        // present.
        if (portInInput == null)
        	throw new InvalidUsageException("Input parameter is empty");
        	setResourceType(portInInput.getResourceType());
        	setResourceValue(portInInput.getResourceValue());
        	setFormerProvider(portInInput.getFormerProvider());
        // The identification is optional; when it is absent the field stays null and is passed as
        // a null external id.
        if(portInInput.getFormerProviderIdentification() != null)
        	setFormerProviderIdentification(portInInput.getFormerProviderIdentification().getExternalID());
    }

    /**
     * This method is used to execute the port-in validation with data mapped from CIH input data
     * @return ErrorCode status of the validation
     * @throws CihBaseException
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
    	ErrorCode status= ErrorCode.successCN;
    	final String  MSISDN_CN = "MSISDN";
    	DispResource  dispResource = (DispResource) Factory.CreateAnon(mellano.oms.osact.resource.DispResource.class);
    	PortInAdditionalInfo additionalInfo=(PortInAdditionalInfo) Factory.CreateAnon(mellano.oms.osact.porting.PortInAdditionalInfo.class);
    	status=internalValidationCheck();
    	if(status == ErrorCode.successCN){
    		dispResource.setvalueVal(resourceValue);
    		// The external type is always "MSISDN"; the mapped resourceType is not used here.
    		dispResource.setexternalType(MSISDN_CN);
    		additionalInfo.setFormerProviderName(formerProvider);
    		additionalInfo.setExternalId(formerProviderIdentification);
    		status=OssInterface.getOssInstance().validateNumberPortIn(dispResource, additionalInfo);
    		if(status == ErrorCode.successCN){
    			IlMessage msg = new IlMessage(1000373);
    			handleMessages(msg,status);
    		}else{
    			IlMessage msg = new IlMessage(1000357);
    			handleMessages(msg,status);
    		}
    	}else{
			IlMessage msg = new IlMessage(1000357);
			handleMessages(msg,status);
		}
    	// Stores the final status in this class's own field, which outputMapping turns into the
    	// feedback status.
    	setErrorCode(status);
    	return status;
    }
    /**
     * Converts the IlMessage to a CIH Message using the current session, then copies its id and
     * text into a new single-element array. The severity combines the status's numeric value, as a
     * string, with its name. Each call replaces the previous array.
     */
    protected void handleMessages(IlMessage msg,ErrorCode status)
	{
    	messageRespones = new Message[1];
		Message cihMsg = new Message();
		DataMapper.map((IlSession)IlSession.getSession(),msg,cihMsg);
		messageRespones[0]= new Message();
		messageRespones[0].setMessageID(cihMsg.getMessageID());
		messageRespones[0].setMessageText(cihMsg.getMessageText());
		messageRespones[0].setMessageSeverity(new MessageSeverityRVT(status.getValue()+"",status.toString()));	
	}
    @Override
    protected Object outputMapping() throws CihBaseException
    {
    	validationMessage= new ValidationFeedback();
    	validationMessage.setMessages(messageRespones);
    	// Both parts come from errorCode, as in handleMessages: its numeric value and its
    	// string form.
    	validationMessage.setStatus(new MessageSeverityRVT(errorCode.getValue()+"", errorCode.toString()));
    	portInOutput= new ValidatePortInOutput();
    	portInOutput.setResponseMessage(validationMessage);
    	return portInOutput;
    }
    /**
     * A hook that always returns successCN here. A subclass can override it to fail early, before
     * any OSS call.
     */
    protected  ErrorCode internalValidationCheck(){
    	return ErrorCode.successCN;
    }
}
