package mellano.oms.infra.domains;

/**
 * No predefined constants, so every value of this domain comes from a code lookup.
 */
public class SegmentCodeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SegmentCodeTP def = new SegmentCodeTP();

  public static class SegmentCode extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SegmentCode.class;
  }

}
