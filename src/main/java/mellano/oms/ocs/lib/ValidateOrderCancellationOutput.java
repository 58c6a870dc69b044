package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

import java.util.List;
import java.util.Map;

/**
 * Output class for order cancellation validation 
 */
public class ValidateOrderCancellationOutput{
	
	/**
	 * Raw maps and list, so key, value and element types are not fixed by this class. All three
	 * stay null until their setters are called.
	 */
	private Map validOrderActionsMap;
	private  Map notValidOrderActionsMap;
	private List informationMessages;

	/**
	 * @return the informationMessages
	 */
	public List getInformationMessages() {
		return informationMessages;
	}

	/**
	 * @param errorMessages the informationMessages to set
	 */
	public void setInformationMessages(List errorMessages) {
		// The argument, whatever its name, becomes the list returned by getInformationMessages.
		this.informationMessages = errorMessages;
	}

	/** 
	 * @return the notValidOrderActionsMap
	 */
	public Map getNotValidOrderActionsMap() {
		return notValidOrderActionsMap;
	}

	/**
	 * @param notValidOrderActionsMap the notValidOrderActionsMap to set
	 */
	public void setNotValidOrderActionsMap(Map notValidOrderActionsMap) {
		this.notValidOrderActionsMap = notValidOrderActionsMap;
	}


	/** 
	 * @return the validOrderActionsMap
	 */
	public Map getValidOrderActionsMap() {
		return validOrderActionsMap;
	}

	/**
	 * @param validOrderActionsMap the validOrderActionsMap to set
	 */
	public void setValidOrderActionsMap(Map validOrderActionsMap) {
		this.validOrderActionsMap = validOrderActionsMap;
	}

	/**
	 * create an instance of output
	 * @return ValidateOrderCancellationOutput
	 */
	static public ValidateOrderCancellationOutput create(){
		// Created through Factory.CreateAnon; the cast fails if the factory returns another type.
		return (ValidateOrderCancellationOutput)Factory.CreateAnon(ValidateOrderCancellationOutput.class);   
	}
}
