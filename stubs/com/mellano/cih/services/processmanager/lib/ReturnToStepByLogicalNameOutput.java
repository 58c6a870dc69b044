// Stand-in for the service interface library (outside code, not available): output of the process manager services
package com.mellano.cih.services.processmanager.lib;

public class ReturnToStepByLogicalNameOutput extends ReturnToOutputBase {
}
