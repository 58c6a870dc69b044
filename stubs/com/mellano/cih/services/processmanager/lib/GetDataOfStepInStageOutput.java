// Stand-in for the service interface library (outside code, not available): output of a processmanager service
package com.mellano.cih.services.processmanager.lib;

public class GetDataOfStepInStageOutput {
}
