/*
 * Assigns the main node's service ID as an MSISDN resource through the OSS interface, but only
 * when some non-main component under the main node carries a dynamic billing property
 * ResourceType=NumberManagement and its IsReservedRequired attribute is Y. executeImpl sets the
 * search key fields, locates that component, and calls callResourcesInterface. On success it
 * resets the flag to N and may change the order action's cancel-allowed value. On failure it
 * returns errorCN, leaving one message on the session stack. setMainNode must be called first,
 * because executeImpl dereferences mainNode at once.
 */
package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.YesNoTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcDynBillProp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandleProductResource extends InnerServiceBase 
{
	protected NPCMainNode mainNode;

	/**
	 * Search key read by findComOfDynPropByPropertyName; executeImpl overwrites both fields before
	 * each search, so any earlier values are ignored.
	 */
	protected String dynPropertyName;
	protected String dynPropertyValue;

	protected static final String IsResourcesReq_CN = "IsReservedRequired";
	protected static final String MSISDN_CN = "MSISDN";
	protected static final String ResourceTypeCN = "ResourceType";
    protected static final String NumberManagmentCN = "NumberManagement";
	protected static final String AssignCN = "ASSIGN";
	
    public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}

	@Override
	protected ErrorCode executeImpl() 
	{
		// Two flags separate "never attempted" from "attempted and failed"; only the latter turns
		// the status into errorCN.
		boolean isHandleResource = false;
		boolean isHandleSuccess = false;
		String isResourcesReq = null;
		CancelAllowedTP.CancelAllowed cancelAllowed = null;
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction orderAction = null;
		this.dynPropertyName = "ResourceType";
        this.dynPropertyValue = "NumberManagement";
		
		// Null when no component matches; the status then stays successCN and nothing is called.
		NPCComponentNode cmp = findComOfDynPropByPropertyName(this.mainNode);
		if (cmp != null)			
		{
			// The first attribute with this property name wins; if none exists, isResourcesReq
			// stays null and no resource call is made.
			for (NPCAttribute attr : cmp.getSortedAttributes())
			{
				if (attr.getPcItemProperty().getPropertyName().equals(IsResourcesReq_CN))
				{
					isResourcesReq = attr.getSelectedValue();
					break;
				}					
			}		
			// Only the Y code triggers the call; N, any other code or null skip it.
			if (isResourcesReq != null && isResourcesReq.equals(YesNoTP.Y.getCode()))
			{
				isHandleSuccess = this.callResourcesInterface(this.mainNode.getServiceID());
				isHandleResource = true;					
			}
			if (isHandleSuccess)
			{
				// Setting the flag to N means a later run on the same node finds no Y and does not
				// assign the number again.
				cmp.setAttribute(IsResourcesReq_CN, YesNoTP.N.getCode());					
					orderAction = this.mainNode.getOrderAction();
					if (orderAction != null)					
				{
					cancelAllowed = orderAction.getCancelAllowedVal();
					// Compared by reference against the immediate-cancel constant; only that value
					// is replaced with LI.
					if (cancelAllowed == OmOrderAction.cancelImmediateCN)
						{
						orderAction.setCancelAllowedVal(CancelAllowedTP.LI);					
					}
					}
			}
			else if (isHandleResource)
				status = ErrorCode.errorCN;			
		}
		return status;
	}

	/**
	 * Depth-first, pre-order search. The main node's own attributes are skipped, but its children
	 * are searched. A component matches when any attribute has a dynamic property whose name and
	 * non-null value both equal the key fields. The first match in child order is returned.
	 * Removed children are not visited.
	 */
	private NPCComponentNode findComOfDynPropByPropertyName(NPCComponentNode cmp)
	 {
		
		  if (!cmp.isMain()) {
			  for (NPCAttribute attr : cmp.getSortedAttributes()) {
				      List<PcDynBillProp> dynPropList = attr.getPcItemProperty().getPROPERTYVal().getDynBillPropsVal();
				      for (Iterator<PcDynBillProp> it = dynPropList.iterator(); it.hasNext(); ) {
				        PcDynBillProp dynProp = it.next();
				        if (dynProp.getPropertyNameVal().equals(this.dynPropertyName)) {
				 
				          if (dynProp.getValueVal() != null) {
				            if (dynProp.getValueVal().equals(this.dynPropertyValue)) {
				              return cmp;
				            }
				          }
				        }
				      }
			  }
		  }
		  NPCComponentNode childCmpNode;
		  for (NPCNode childNode : cmp.getChildren())
		    if (childNode.isComponent()) {
		      childCmpNode = (NPCComponentNode)childNode;
		      // The parameter is reused to hold the child's result, so a null here just moves on
		      // to the next child.
		      cmp = findComOfDynPropByPropertyName(childCmpNode);
		      if (cmp != null) {
		        return cmp;
		      }
		    }
		  return null;
	}	
		  
	/**
	 * Sends a one-element list with activity ASSIGN and external type MSISDN. It returns false
	 * only when the status is exactly errorCN; any other code counts as success. The message stack
	 * is cleared before the push, so this error message is the only one left.
	 */
	private boolean callResourcesInterface(String resourceValue)
	{	
		List<DispResource> resourceList = new ArrayList<DispResource>();

		boolean ishandleSuccess = true;
		DispResource dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
		dispResource.setvalueVal(resourceValue);
		dispResource.setactivityName(AssignCN);
		dispResource.setexternalType(MSISDN_CN);
		resourceList.add(dispResource);		
		ErrorCode eStatus = OssInterface.getOssInstance().handleResources(resourceList);
		if (eStatus == ErrorCode.errorCN)
		{
			IlMessage msg = new IlMessage(1000356);			
			IlSession.getSession().getMessageStack().clear();
			IlSession.getSession().getMessageStack().push(msg);			
			ishandleSuccess = false;
		}
		
		return ishandleSuccess;
		
	}
}
