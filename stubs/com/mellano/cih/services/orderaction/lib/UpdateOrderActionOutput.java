// Stand-in for the service interface library (outside code, not available): output of a orderaction service
package com.mellano.cih.services.orderaction.lib;

public class UpdateOrderActionOutput {
}
