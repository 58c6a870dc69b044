// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

public class UpdateOrderInput extends OrderBaseInput {
}
