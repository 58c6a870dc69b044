// Stand-in for the maker's web service integration library (outside code, not available): the Credentials type; it keeps the values it is given.
package com.mellano.awsi.CommonHeader.v1;

import java.io.Serializable;

public class Credentials implements Serializable {
    protected String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
