// Stand-in for the service interface library (outside code, not available): customeraccount datatype
package com.mellano.cih.services.customeraccount.lib;

public class DistributionChannelId {
}
