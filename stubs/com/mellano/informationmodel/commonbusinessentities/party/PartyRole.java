// Stand-in for the maker's shared information model (outside code, not available): the PartyRole type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.party;

import com.mellano.informationmodel.customerdomain.customerorder.PartyRoleProductOrderInvolvement;
import com.mellano.informationmodel.productdomain.product.PartyRoleProductInvolvement;
import java.io.Serializable;

/**
 * Party role record that stores its party and its two involvement arrays as given, so the caller
 * and this object share the same array.
 */
public class PartyRole implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected PartyRoleProductInvolvement[] productInvolvements;

    public PartyRoleProductInvolvement[] getProductInvolvements() {
        return productInvolvements;
    }

    public void setProductInvolvements(PartyRoleProductInvolvement[] productInvolvements) {
        this.productInvolvements = productInvolvements;
    }

    protected PartyRoleProductOrderInvolvement[] productOrderInvolvements;

    public PartyRoleProductOrderInvolvement[] getProductOrderInvolvements() {
        return productOrderInvolvements;
    }

    public void setProductOrderInvolvements(PartyRoleProductOrderInvolvement[] productOrderInvolvements) {
        this.productOrderInvolvements = productOrderInvolvements;
    }

    protected Party party;

    public Party getParty() {
        return party;
    }

    public void setParty(Party party) {
        this.party = party;
    }
}
