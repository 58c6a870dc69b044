package mellano.oms.oem;

/**
 * A ParamHolder for holding OmStatus objects.
 *
 **/
public final class OmStatusHolder
  implements mellano.epi.util.params.ParamHolder
{
  /** Holds the current value */
  public OmStatus value = null;

  /**
   * Default constructor.
   */
  public OmStatusHolder() {
  }

  /**
   * Creates an instance with the given value.
   *
   * @param val The value to assign to this ParamHolder.
   */
  public OmStatusHolder(OmStatus val) {
      this.value = val;
  }

  /**
   * Get the current value.
   *
   * @return The value held in this ParamHolder.  May be null.
   */
  public Object getValue() {
      return this.value;
  }

  /**
   * Set the current value.
   *
   * @param obj The object to place in this ParamHolder.  May be null.
   *
   * @exception EpiIllegalArgumentException If obj is not the appropriate
   *            type (or assignment compatible) for this holder.
   */
  public void setValue(Object obj)
    throws mellano.epi.error.EpiIllegalArgumentException
    {
      // Null clears the holder. Any other non-OmStatus value throws, so value is always null or an
      // OmStatus.
      if (obj == null) {
        value = null;
        return;
      }
      if (!(obj instanceof OmStatus)) {
        throw new mellano.epi.error.EpiIllegalArgumentException(
          "OmStatusHolder");
      }
      value = (OmStatus) obj;
    }
}
