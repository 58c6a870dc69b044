package mellano.oms.oh;

/**
 * Result codes of a bundle validation.
 */
public enum ResultCodeType {
  MISSING_MANDATORY_PRODUCT,
  MISSING_MANDATORY_PRODUCT_OFFERING,
  PRODUCT_EXCEEDED_MAXIMUM_QUANTITY,
  PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY,
  PRODUCT_OFFERING_NOT_ELIGIBLE;

  /** The code of the value: its name. */
  public String getValue() {
    return name();
  }
}
