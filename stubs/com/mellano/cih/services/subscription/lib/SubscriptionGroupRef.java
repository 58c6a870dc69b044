// Stand-in for the service interface library (outside code, not available): subscription datatype
package com.mellano.cih.services.subscription.lib;

public class SubscriptionGroupRef {
}
