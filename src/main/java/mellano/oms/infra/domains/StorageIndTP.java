package mellano.oms.infra.domains;

/**
 * Predefines no constants; values come only from code lookups.
 */
public class StorageIndTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StorageIndTP def = new StorageIndTP();

  public static class StorageInd extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StorageInd.class;
  }

}
