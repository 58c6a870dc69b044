// Stand-in for the service interface library (outside code, not available): identifier of the customer account services
package com.mellano.cih.services.customeraccount.lib;

import java.io.Serializable;

public class DistributionChannelId implements Serializable {
    private PostPaidChannelID postpaidChannel;
    private PrepaidAccountID prepaidAccount;

    public PostPaidChannelID getPostpaidChannel() {
        return postpaidChannel;
    }

    public void setPostpaidChannel(PostPaidChannelID postpaidChannel) {
        this.postpaidChannel = postpaidChannel;
    }

    public PrepaidAccountID getPrepaidAccount() {
        return prepaidAccount;
    }

    public void setPrepaidAccount(PrepaidAccountID prepaidAccount) {
        this.prepaidAccount = prepaidAccount;
    }
}
