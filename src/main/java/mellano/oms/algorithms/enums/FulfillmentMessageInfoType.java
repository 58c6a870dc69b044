package mellano.oms.algorithms.enums;

/**
 * Kind of information a fulfillment message carries; its name is stored as the message info type.
 */
public enum FulfillmentMessageInfoType {
  Status,
  Error
}
