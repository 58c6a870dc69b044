// Stand-in for the service interface library (outside code, not available): processmanager datatype
package com.mellano.cih.services.processmanager.lib;

public class StepMetaData {
}
