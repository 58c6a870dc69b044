/*
 * Turns validation result codes for one bundle node into validation problems and one
 * ItemValidationResult. create/init first collects the catalog items found under the node, then
 * updateResult (or setResultMapList) accumulates result codes with their parameters.
 * generateValidationError reads those codes, builds a description and a troubleshooting message
 * for each through getValidationProblem, getMessage and getMessageIdByType, and groups the
 * problems by offering path. The isCease flag it sets first picks among troubleshooting message
 * ids, so it must be set before the messages are built.
 */
package mellano.oms.api.services.oh.lib;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ValidationTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oh.MessageType;
import mellano.oms.oh.ResultCodeType;
import mellano.oms.oh.ResultParameterCodeType;
import mellano.oms.osact.bo.ValidationProblemInfo;

import com.mellano.informationmodel.common.FlexAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidatedItemData
{
	private BundleHierarchy node;
	/**
	 * Each entry maps result codes to their named parameter values; updateResult keeps each code
	 * in only one of these maps.
	 */
	private List<Map<ResultCodeType, Map<ResultParameterCodeType, String>>> resultMapList;
	private List<ItemValidationResult> itemResults;
	/**
	 * Items whose node IDs matched while walking down from node; they feed the product-list
	 * parameter of some troubleshooting messages.
	 */
	private List<ApItem> productsInBundle;
	/**
	 * Starts true, but generateValidationError recomputes it from the order actions before any
	 * message id is chosen.
	 */
	private boolean isCease = true;
	
	//map for holding offerings relations ( child object - parent ID, child attribute name) and validation problems(fail validations)
	private Map<String, List<ValidationProblemInfoBase>> relationID2ValidationProblemInfosMap;
	
	/**
	 * Concrete problem type instantiated by getValidationProblem; subclasses or callers can swap
	 * it through setProblemClass.
	 */
	protected java.lang.Class<? extends ValidationProblemInfoBase> problemClass = ValidationProblemInfo.class;
	
	// Logger
	private static final Log log = LogManagerFactory.get().find(ValidatedItemData.class);
	
	/**
	 * Factory.create builds the instance and init must follow, because init allocates the product
	 * list and the relation map that later calls rely on.
	 */
	public static ValidatedItemData create(BundleHierarchy iNode, Map<String, ApItem> productsMap)
	{
		ValidatedItemData instance = (ValidatedItemData) Factory.create(ValidatedItemData.class);
		instance.init(iNode, productsMap);
		return instance;
	}
	
	public void init(BundleHierarchy iNode, Map<String, ApItem> productsMap)
	{
		this.node = iNode;
		
		this.productsInBundle = new ArrayList<ApItem>();
	
		// With a null or empty map the product list stays empty, so product-list parameters come
		// out as an empty string.
		if(productsMap != null && !productsMap.isEmpty())
			buildProductListRec(iNode, productsMap);
	    
		// Recreated on every init, so problems grouped by an earlier run are dropped.
		this.relationID2ValidationProblemInfosMap = new HashMap<String, List<ValidationProblemInfoBase>>();
	}
	
	/**
	 * Depth-first walk that stops at the first matching node on each branch: if a bundle node and
	 * its child are both keys, only the bundle node's item is added.
	 */
	protected void buildProductListRec(BundleHierarchy iNode, Map<String, ApItem> productsMap)
	{
		String nodeId = iNode.getNodeID();
		if (productsMap.containsKey(nodeId))
		{
			productsInBundle.add(productsMap.get(nodeId));
			return;
		}
		
		List<BundleHierarchy> childs = iNode.getChildren();
		if(childs != null && !childs.isEmpty())
		{
			for (BundleHierarchy child : childs)
			{
				buildProductListRec(child, productsMap);
			}
		}
	}
	
	
	/**
	 * Creates the list on first use of a relation ID; repeated problems for the same ID are all
	 * kept in order.
	 */
	private void addValidationProblemInfo2RelationInfosMap(String relationID, ValidationProblemInfoBase problemInfo) 
    {
		List<ValidationProblemInfoBase> validationProblemList = this.relationID2ValidationProblemInfosMap.get(relationID);
        if (validationProblemList == null)
        {
        	validationProblemList = new ArrayList<ValidationProblemInfoBase>();
        	this.relationID2ValidationProblemInfosMap.put(relationID, validationProblemList);
        }
        	
    	validationProblemList.add(problemInfo);
            
    }
	
	public Map<String, List<ValidationProblemInfoBase>> getRelationID2ValidationProblemInfosMap()
	{
		return relationID2ValidationProblemInfosMap;
	}

	public void setProblemClass (java.lang.Class <? extends ValidationProblemInfoBase> problemClass)
	{
		this.problemClass = problemClass;
	}

	public void setResultMapList(List<Map<ResultCodeType, Map<ResultParameterCodeType, String>>> iResultMapList) {
		resultMapList = iResultMapList;
	}
	
	/**
	 * True once updateResult has stored any recognised code, even a code with no parameters.
	 */
	public boolean hasError() {
		return ((resultMapList != null) && !resultMapList.isEmpty());
	}
	
	public BundleHierarchy getNode() {
		return node;
	}

	public void setNode(BundleHierarchy node) {
		this.node = node;
	}

	public List<ItemValidationResult> getItemResults() {
		return itemResults;
	}
	
	/**
	 * Unrecognised codes are ignored. Parameters are keyed by the enum found for each attribute
	 * name; a null or empty parameter list stores null for the code, so its messages are built
	 * without parameters.
	 */
	protected void updateResult (String resCodeStr, List <FlexAttr> resCodeParamStrList) {
		
		ResultCodeType code = ValidateEnumUtils.getInstance().findCodeType (resCodeStr);
		Map<ResultParameterCodeType, String> resParameterMap;
		Map<ResultCodeType, Map<ResultParameterCodeType, String>> resultMap = 
			new HashMap<ResultCodeType, Map<ResultParameterCodeType, String>>();
		
		if (code == null) return;
		
		// look for this code in all previous results
		if (resultMapList == null) {
			resultMapList = new ArrayList<Map<ResultCodeType, Map<ResultParameterCodeType, String>>>();
		}
		
		for (Map<ResultCodeType, Map<ResultParameterCodeType, String>> resultItem : resultMapList) {
			if (resultItem == null) continue;
			Map<ResultParameterCodeType, String> paramMap = resultItem.get (code);
			// containsKey is needed because a code stored without parameters maps to null.
			if (paramMap != null || resultItem.containsKey (code)) {
				// result for code already exist
				resultMap = resultItem;
				break;
			}
		}
		
		// a fresh map is still empty here and must join the list
		if (resultMap.isEmpty())
			resultMapList.add (resultMap);
		
		resParameterMap = null;
		if (resCodeParamStrList != null && !resCodeParamStrList.isEmpty()) {
			resParameterMap = new HashMap<ResultParameterCodeType, String>();
			String value;
			ResultParameterCodeType codeParameterEnum;
			
			for (FlexAttr pimParam : resCodeParamStrList) {
				
				codeParameterEnum = ValidateEnumUtils.getInstance().findParameterCodeType (pimParam.getName());
				value = pimParam.getValue().getStringValue();
				resParameterMap.put(codeParameterEnum, value);
			}
		}
		
		// Storing the same code again replaces its earlier parameters in the map that already
		// holds it.
		resultMap.put(code, resParameterMap);
	
	}

	public List<Map<ResultCodeType, Map<ResultParameterCodeType, String>>> getResultMapList() {
		return resultMapList;
	}
	
	/**
	 * Expects resultMapList to be set, by updateResult or setResultMapList, before the call. Each
	 * call replaces itemResults with a single result for the offer.
	 */
	public void generateValidationError (ApOffer offer, List<OmOrderAction> offerOaList)
	{
		List<ValidationProblemInfoBase> validationProblems=null;
		ItemValidationResult validationResult = null;
		List<ItemValidationResult> validationResults=null;
		OaNameGroup nameGroup = OaNameGroup.getInstance();
		ValidationProblemInfoBase validationProblemInfo = null;
		// Cleared first and set again when any order action is a cease action, so a null or empty
		// action list leaves it false.
		this.isCease = false;
		
		if (offerOaList != null && !offerOaList.isEmpty())
		{
			for (OmOrderAction oa : offerOaList)
			{
				ActionTypeTP.ActionType actionType=oa.getOrderTypeNameVal();
				
				if (nameGroup.isCeaseOA(actionType))
				{
					this.isCease = true;
				}
			}
		}
		
		for (Map<ResultCodeType, Map<ResultParameterCodeType, String>> resultMap : resultMapList)
		{
			//build result list
			for (Map.Entry<ResultCodeType, Map<ResultParameterCodeType, String>> resultEntry : resultMap.entrySet())
			{
				validationProblemInfo = getValidationProblem(resultEntry);
				
				if (validationProblemInfo != null)
				{
					// Only problems whose parameters carry a PRODUCT_OFFERING_PATH are grouped by
					// relation; every problem still goes into the flat list.
					String relation2parentID = resultEntry.getValue() == null ? null : resultEntry.getValue().get(ResultParameterCodeType.PRODUCT_OFFERING_PATH);
					if (relation2parentID != null)
					{
						addValidationProblemInfo2RelationInfosMap(relation2parentID, validationProblemInfo);	
					}

					if(validationProblems == null)
						validationProblems = new ArrayList<ValidationProblemInfoBase>();
					
					validationProblems.add(validationProblemInfo);
				}
			}
		}

		/*update results list*/
		validationResult = ItemValidationResult.create(null, offer, offerOaList, validationProblems, node, productsInBundle);
		
		if (validationResults == null)
			validationResults = new ArrayList<ItemValidationResult>();
		
		// validationProblems is still null here when no entry produced a description message.
		validationResults.add(validationResult);

		this.itemResults = validationResults;
	}
	
	/**
	 * Returns null when no description message can be built for the code; the troubleshooting
	 * message may still be null when a description exists.
	 */
	protected ValidationProblemInfoBase getValidationProblem (Map.Entry<ResultCodeType, Map<ResultParameterCodeType, String>> resultEntry)
	{
		IlMessage desription,troubleshooting;
		ValidationTypeTP.ValidationType validationErrorType;
		ValidationProblemInfoBase validationSrvProblemInfo;

		validationSrvProblemInfo = null;
		desription = getMessage(resultEntry, MessageType.DESCRIPTION);
		if (desription != null) 
		{
			troubleshooting = getMessage(resultEntry, MessageType.TROUBLESHOOTING);
			validationErrorType = getMsgValidationType(desription);

			validationSrvProblemInfo = ItemValidationResult.createValidationProblemObj(problemClass);
			validationSrvProblemInfo.init(desription, troubleshooting, validationErrorType);
		}
	
		return validationSrvProblemInfo;
	}
	
	
	/**
	 * Only the description message id that getMessageIdByType gives PRODUCT_OFFERING_NOT_ELIGIBLE
	 * is mapped to CustomerNotEligible; every other id keeps the default.
	 */
	protected ValidationTypeTP.ValidationType getMsgValidationType (IlMessage message)
	{
		ValidationTypeTP.ValidationType result = ValidationTypeTP.InvalidQuantity; //default value

		// TODO : Change according to its messages
		Integer messageId;
		
		messageId = message.getMessageDefinition().getMsgId();
		if (messageId == 1000614)
			result = ValidationTypeTP.CustomerNotEligible;
		return result;
	}
	
	/**
	 * Parameter values are picked from the entry's map in the order ValidateEnumUtils gives for
	 * the message type; with no parameter values the message is created without parameters.
	 */
	protected IlMessage getMessage(Map.Entry<ResultCodeType, Map<ResultParameterCodeType, String>> resultEntry, MessageType messageType) 
	{
		IlMessage result;
		List <String> params = null;
		
		ResultCodeType errorCode = resultEntry.getKey();
		Map <ResultParameterCodeType, String> errorValueMap  = resultEntry.getValue();
		Integer messageId;
		
		result = null;

		if (errorValueMap != null && !errorValueMap.isEmpty())
		{
			List<ResultParameterCodeType> requiredParams = null;

			if (messageType == MessageType.DESCRIPTION)
			{
				requiredParams = ValidateEnumUtils.getInstance().getDescriptionParams(errorCode);
				// A node below the top level also needs the top offering name in its description,
				// so that parameter is appended after the code's own ones.
				if (!isTopBundleChild())
					requiredParams.add(ResultParameterCodeType.TOP_PRODUCT_OFFERING_NAME);
			}
			else if (messageType == MessageType.TROUBLESHOOTING)
			{
				requiredParams = ValidateEnumUtils.getInstance().getTroubleshootingParams(errorCode);
			}

			params = ValidateEnumUtils.getInstance().getParameterList(errorValueMap, requiredParams);

			// For the missing-mandatory and exceeded-quantity codes the troubleshooting message
			// also receives the bundle's product list as its last parameter.
			if ((messageType == MessageType.TROUBLESHOOTING) && (errorCode == ResultCodeType.MISSING_MANDATORY_PRODUCT || errorCode == ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING
				|| errorCode == ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY|| errorCode == ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY))
			{
				String productsAsParam = getProductsAsParamForMessage();
				if (productsAsParam != null)
				{
					if (params == null)
						params = new ArrayList<String>();

					params.add(productsAsParam);
				}
			}
		}

		// Looked up even when there are no parameters; an unknown code or type yields null, which
		// is logged and returned.
		messageId = getMessageIdByType (errorCode, messageType);
		if (messageId != null)
		{
			if ( (params != null) && !params.isEmpty() )
				result = new IlMessage(messageId.intValue(), params);
			else
				result = new IlMessage(messageId.intValue());
		}

		else 
			if (log.canLogError())
				log.error("No " + messageType + " message defined for error Code : " + errorCode.toString());
		
		return result;
	}
	
	/**
	 * Joins each product as its GUI name followed by its service ID in brackets, for example two
	 * items give "Phone(123), Router(456)"; an empty list gives an empty string.
	 */
	protected String getProductsAsParamForMessage() 
	{
		String productName, serviceId;
		
		StringBuffer productsAsParameter = new StringBuffer();
		boolean isFirst=true;
		for (ApItem productInBundle : productsInBundle)
		{
			if (isFirst)
				isFirst =false;
			else
				productsAsParameter.append(", ");
			productName = productInBundle.getCATALOG_ITEM().getNameForGUIVal();
			serviceId = productInBundle.getServiceIdVal();
			
			productsAsParameter.append(productName + "("+serviceId+")");
		}
		return productsAsParameter.toString();
	}

	
	/**
	 * Reads the parent of the current node, so init or setNode must have provided one.
	 */
	protected boolean isTopBundleChild() 
	{
		// a node without a parent is a top level one
		return node.getParentNodeID() == null;
	}
	
	protected boolean isCease() {
		return isCease;
	}

	protected void setCease(boolean isCease) {
		this.isCease = isCease;
	}
	
	/**
	 * Returns null for any code not listed below. Example: MISSING_MANDATORY_PRODUCT_OFFERING with
	 * TROUBLESHOOTING gives 1000618 when isCease is true and 1000619 otherwise; its DESCRIPTION is
	 * always 1000603.
	 */
	protected Integer getMessageIdByType(ResultCodeType errorCode,MessageType messageType)
	{
		Integer messageId = null;
		
		if(errorCode == ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING)
		{
			if(messageType == MessageType.DESCRIPTION)
				messageId = 1000603;
			else if(messageType == MessageType.TROUBLESHOOTING)
				if (isCease) messageId = 1000618; else messageId = 1000619;
		}
		else if(errorCode == ResultCodeType.MISSING_MANDATORY_PRODUCT)
		{
			if(messageType == MessageType.DESCRIPTION)
				messageId = 1000606; 
			else if(messageType == MessageType.TROUBLESHOOTING)
				if (isCease) messageId = 1000607; else messageId = 1000619;
		}
		else if(errorCode == ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY)
		{
			if(messageType == MessageType.DESCRIPTION)
				messageId = isTopBundleChild() ? 1000609 : 1000608;
			else if(messageType == MessageType.TROUBLESHOOTING)
				messageId = 1000610;
		}
		else if(errorCode == ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY)
		{
			if(messageType == MessageType.DESCRIPTION)
				messageId = isTopBundleChild() ? 1000611 : 1000612;
			else if(messageType == MessageType.TROUBLESHOOTING)
				messageId = 1000613;
		}
		else if(errorCode == ResultCodeType.PRODUCT_OFFERING_NOT_ELIGIBLE)
		{
			if(messageType == MessageType.DESCRIPTION)
				messageId = 1000614;
			else if(messageType == MessageType.TROUBLESHOOTING)
				messageId = 1000615;
		}

		return messageId;
	}
}
