// Stand-in for the maker's shared information model (outside code, not available): the ProductOrder type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import com.mellano.informationmodel.common.AdditionalId;
import java.io.Serializable;

/**
 * Order record holding its items and party involvements as arrays kept by reference; setting items
 * here does not set each item's order.
 */
public class ProductOrder implements Serializable {
    protected AdditionalId externalID;

    public AdditionalId getExternalID() {
        return externalID;
    }

    public void setExternalID(AdditionalId externalID) {
        this.externalID = externalID;
    }

    protected ProductOrderItem[] orderItems;

    public ProductOrderItem[] getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ProductOrderItem[] orderItems) {
        this.orderItems = orderItems;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected PartyRoleProductOrderInvolvement[] partyRoleInvolvements;

    public PartyRoleProductOrderInvolvement[] getPartyRoleInvolvements() {
        return partyRoleInvolvements;
    }

    public void setPartyRoleInvolvements(PartyRoleProductOrderInvolvement[] partyRoleInvolvements) {
        this.partyRoleInvolvements = partyRoleInvolvements;
    }
}
