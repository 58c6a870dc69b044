/*
 * Records where an item is moving: its current and new site and installation address IDs, plus a
 * move direction. Instances come from createMoveAttributesData and are filled by one of two init
 * methods. One pairs a main item with its ficMainItem and marks the direction Initial; the other
 * reads the item's move link according to the order action type.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MoveDirection;

public class MoveAttributesData
	{
		private String currentSiteID;
		private String currentAddressID;
		private String newSiteID;
		private String newAddressID;
		private MoveDirection moveAction;
		
		public String getNewAddressID() {
			return newAddressID;
		}
		public void setNewAddressID(String newAddressID) {
			this.newAddressID = newAddressID;
		}
		public String getCurrentAddressID() {
			return currentAddressID;
		}
		public void setCurrentAddressID(String currentAddressID) {
			this.currentAddressID = currentAddressID;
		}
		public String getCurrentSiteID() {
			return currentSiteID;
		}
		public void setCurrentSiteID(String currentSiteID) {
			this.currentSiteID = currentSiteID;
		}
		public String getNewSiteID() {
			return newSiteID;
		}
		public void setNewSiteID(String newSiteID) {
			this.newSiteID = newSiteID;
		}
		
		public MoveDirection getMoveAction() {
			return moveAction;
		}
		public void setMoveAction(MoveDirection moveAction) {
			this.moveAction = moveAction;
		}
		
		public static MoveAttributesData createMoveAttributesData()
	    {
	    	return (MoveAttributesData) Factory.CreateAnon(MoveAttributesData.class);
	    }
		
		/**
		 * Current IDs come from mainItem and new IDs from ficMainItem.
		 */
		public void init(ApItem mainItem, ApItem ficMainItem)
	    {	    	
	    	currentSiteID = mainItem.getSiteIDVal();
	    	currentAddressID = mainItem.getInstallationAddressIdVal();
	    	newSiteID = ficMainItem.getSiteIDVal();
	    	newAddressID = ficMainItem.getInstallationAddressIdVal();
	    	moveAction = MoveDirection.Initial;
	    }
		
		/**
		 * In a provide action the item is the destination, so the current IDs come from the item
		 * it was moved from and the direction is MovedTo. In a cease action the item is the
		 * source, so the new IDs come from the moved-to item and the direction is MovedFrom. Any
		 * other action type leaves every field as it was.
		 */
		public void init(ApItem mainItem, OmOrderAction orderAction)
	    {
			ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
			if (OaNameGroup.getInstance().isProvideOA(actionType))
	    	{
				ApItem origItem = (ApItem) mainItem.getService_Move().getFromItem(null);
				
				newSiteID = mainItem.getSiteIDVal();
				newAddressID = mainItem.getInstallationAddressIdVal();
				currentSiteID = origItem.getSiteIDVal();
				currentAddressID = origItem.getInstallationAddressIdVal();
				moveAction = MoveDirection.MovedTo;
	    	}
			else if(OaNameGroup.getInstance().isCeaseOA(actionType))
	        {
				ApItem newItem = (ApItem)mainItem.getService_Move().getToItem(null);
	      
	            currentSiteID = mainItem.getSiteIDVal();
	            currentAddressID = mainItem.getInstallationAddressIdVal(); 
	            newSiteID = newItem.getSiteIDVal();
	            newAddressID = newItem.getInstallationAddressIdVal();
	            moveAction = MoveDirection.MovedFrom;
	        }
	    }
	}
