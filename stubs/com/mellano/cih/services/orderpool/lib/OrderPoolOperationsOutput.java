// Stand-in for the service interface library (outside code, not available): output of a orderpool service
package com.mellano.cih.services.orderpool.lib;

public class OrderPoolOperationsOutput {
}
