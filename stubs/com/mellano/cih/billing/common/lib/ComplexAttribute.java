// Stand-in for the service interface library (outside code, not available): service datatype
package com.mellano.cih.billing.common.lib;

public class ComplexAttribute {
}
