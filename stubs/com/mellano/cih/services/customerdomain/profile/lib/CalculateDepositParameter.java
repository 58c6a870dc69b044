// Stand-in for the service interface library (outside code, not available): customerdomain.profile datatype
package com.mellano.cih.services.customerdomain.profile.lib;

public class CalculateDepositParameter {
}
