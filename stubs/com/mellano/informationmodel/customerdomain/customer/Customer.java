// Stand-in for the maker's shared information model (outside code, not available): the Customer type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customer;

import java.io.Serializable;

/**
 * Customer record storing values as given; anonymous is a primitive boolean, so it reads false
 * until set.
 */
public class Customer implements Serializable {
    protected CustomerTypeLevel1 type;

    public CustomerTypeLevel1 getType() {
        return type;
    }

    public void setType(CustomerTypeLevel1 type) {
        this.type = type;
    }

    protected CustomerTypeLevel2 subType;

    public CustomerTypeLevel2 getSubType() {
        return subType;
    }

    public void setSubType(CustomerTypeLevel2 subType) {
        this.subType = subType;
    }

    protected String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected boolean anonymous;

    public boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
