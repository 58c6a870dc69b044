// Stand-in for the maker's shared service library (outside code, not available): the StatusResponse type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import java.io.Serializable;
import java.util.Date;

public class StatusResponse implements Serializable {
    protected Date statusDate;

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    protected String additionalText;

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    protected String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
