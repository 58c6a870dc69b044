// Stand-in for the service interface library (outside code, not available): common core type
package com.mellano.cih.common.core;

public class MaskInfo {
}
