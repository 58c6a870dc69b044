// Stand-in for the service interface library (outside code, not available): orderaction datatype
package com.mellano.cih.services.orderaction.lib;

public class AvailableUserActionsForOrderAction {
}
