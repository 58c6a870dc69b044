package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that each number-type resource attribute in the tree has a selected value, and stops at
 * the first one that is missing.
 */
public class ValidateProductResourceValues extends HandleProductResourcesBase{

@Override
public ErrorCode execute() {
	if(skipValidateProductResourceValuesHook())
		return ErrorCode.successCN;
	
	boolean isCustomerAnonymous = mainNode.getCustomer().getIsAnonymous();
	// Anonymous customers are checked only when numbers are captured for them.
	if(isCustomerAnonymous && !RMServices.isCaptureNumbersByAnonymousCustomer())
		return ErrorCode.successCN;
	List<HandleProductResourcesBase.ResourceComponentInfo> allResourceComponents = new ArrayList<HandleProductResourcesBase.ResourceComponentInfo>();
	List<String> msgParam = new ArrayList<String>();
	// The list is reset so that only the number resource type is searched.
	resourceTypesToHandle.clear();
	resourceTypesToHandle.add(RMServices.getNumberResourceType()); 
	findResources(mainNode, allResourceComponents,false);
	
	for(HandleProductResourcesBase.ResourceComponentInfo resCompInfo:allResourceComponents){
		for(HandleProductResourcesBase.ResourceAttributeInfo resAttrInfo:resCompInfo.getResourceAttributes()){
			if(skipValidateAttrResourceValueHook(resAttrInfo))
				continue; 
			 // Only null counts as missing here, so an empty string passes. The method returns
			 // right after the first add, so msgParam holds one name.
			 if(resAttrInfo.getResourceAttr().getSelectedValue() == null){
				msgParam.add(resAttrInfo.getResourceAttr().getPcItemProperty().getPropertyName());
				IlMessage msg = new IlMessage(1000450,msgParam);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}
	}
	return ErrorCode.successCN;
}

/**
 * This hook allows to skip the whole validation.
 * @return true to skip the validation
 */
protected boolean skipValidateProductResourceValuesHook() {
	return false;
}

/**
 * This hook can be used to avoid validations of certain resources on the tree
 * @return true to skip the validation of the given resource attribute
 */
protected boolean skipValidateAttrResourceValueHook(HandleProductResourcesBase.ResourceAttributeInfo resAttrInfo) {
	return false;
}

}
