/*
 * Releases and reserves proposed resources for a set of main nodes. Callers set the main node, an
 * optional node list and an optional release list, then call execute. execute merges the main node
 * into the list, configures a ReleaseAndReserveProposedResources run and executes it. On success,
 * the order action of each node whose resources were handled is marked cancel-allowed with HE.
 * Subclasses can override getstayOpen and the hooks. getstayOpen sets the save mode and decides
 * whether the release list survives a successful run.
 */
package mellano.oms.osact.foundation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.ReleaseAndReserveProposedResources;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.List;

public class HandleResourceService
{

	protected NPCMainNode mainNode;
	/**
	 * The list is stored by reference, so any main node added during execute also appears in the
	 * caller's list.
	 */
	protected List<NPCMainNode> mainNodesList;
	protected OmOrderAction orderActionRef;
	protected List<DispResource> dispResourceList;

	public void setMainNodesList(List<NPCMainNode> mainNodesList)
	{
		this.mainNodesList = mainNodesList;
	}

	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}

	public void setOrderActionRef(OmOrderAction orderActionRef)
	{
		this.orderActionRef = orderActionRef;
	}

	public List<DispResource> getResourceListForRelease()
	{
		return dispResourceList;
	}

	public void setResourceListForRelease(List<DispResource> dispResourceList)
	{
		this.dispResourceList = dispResourceList;
	}

	/**
	 * Instances come from Factory.CreateAnon rather than a constructor call.
	 */
	public static HandleResourceService create()
	{
		return (HandleResourceService)Factory.CreateAnon(HandleResourceService.class);
	}

	public ErrorCode execute()
	{
		return handleResourcesInNode();
	}

	protected ErrorCode handleResourcesInNode()
	{
		// Lets a caller set only a single main node. An empty list is created so that node can be
		// added to it.
		if (mainNodesList == null)
		{
			mainNodesList = new ArrayList<NPCMainNode>();
		}

		// The main node is added at most once, so repeated execute calls do not duplicate it in
		// the list.
		if (mainNode != null && !mainNodesList.contains(mainNode))
		{
			mainNodesList.add(mainNode);
		}

		ReleaseAndReserveProposedResources releaseAndReserveProposedResources = (ReleaseAndReserveProposedResources)Factory.CreateAnon(ReleaseAndReserveProposedResources.class);
		releaseAndReserveProposedResources.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
		releaseAndReserveProposedResources.setMainNode(mainNode);
		// With the default getstayOpen of false, the run uses the non-stay-open save mode.
		releaseAndReserveProposedResources.setSaveMode(getstayOpen());
		//These are the main nodes we intend to handle
		releaseAndReserveProposedResources.setMainNodesList(mainNodesList);

		//Only pass an explicit release list when one was set.
		if (getResourceListForRelease() != null && !getResourceListForRelease().isEmpty())
		{
			releaseAndReserveProposedResources.setResourceListToRelease(getResourceListForRelease());
		}

		//Hook that subclasses may override.
		preReleaseAndReserveProposedResourcesHook();

		ErrorCode errorStatus = releaseAndReserveProposedResources.execute();
		preReleaseAndReserveProposedResourcesHook();
		// Any non-success status, whatever its kind, is turned into warningCN. In that case no
		// order action is marked and the release list is kept.
		if (errorStatus == ErrorCode.successCN)
		{
			//Mark the order actions of successfully handled main nodes as cancel allowed
			for (NPCMainNode myMainNode : mainNodesList)
			{
				// Only nodes that report successful handling and have an order action are marked.
				// Other nodes are skipped silently.
				if (myMainNode.isResourceSuccesfullyHandledForThisNode() && myMainNode.getOrderAction() != null)
				{
					myMainNode.getOrderAction().setCancelAllowedVal(CancelAllowedTP.HE);
				}
			}
			// Clearing the list means a later execute passes no explicit release list unless a new
			// one is set.
			if (!getstayOpen())
			{
				setResourceListForRelease(null);
			}
			return errorStatus;
		}
		else
		{
			return ErrorCode.warningCN;
		}

	}

	/**
	 * Defaults to false. An override returning true switches the save mode and keeps the release
	 * list after success.
	 */
	protected boolean getstayOpen()
	{
		return false;
	}

	/**
	 * Hook that subclasses may override; called around the release and reserve of proposed resources.
	 */
	public void preReleaseAndReserveProposedResourcesHook()
	{
	}

	public void postValidateProductResourceHook()
	{
	}

	public void preValidateProductResourceHook()
	{
	}
}
