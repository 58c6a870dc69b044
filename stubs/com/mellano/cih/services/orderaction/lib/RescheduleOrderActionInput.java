// Stand-in for the service interface library (outside code, not available): input of a orderaction service
package com.mellano.cih.services.orderaction.lib;

public class RescheduleOrderActionInput {
}
