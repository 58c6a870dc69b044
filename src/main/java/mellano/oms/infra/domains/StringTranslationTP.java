/*
 * Domain type for StringTranslation values that predefines a long list of constants, each fetched
 * from def by a fixed code string while the class initializes. The lookups run in source order
 * after def is assigned, so every constant must stay below def. Seven codes are looked up twice,
 * once under a capitalized field name and once under a lowercase one, so the 84 fields cover 77
 * distinct code strings. Field names do not always mirror their codes: spaces in codes become
 * underscores, and the lowercase field serviceId passes the capitalized code ServiceId.
 */
package mellano.oms.infra.domains;

public class StringTranslationTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StringTranslationTP def = new StringTranslationTP();

  /**
   * Fields run in character-code order of their names, so every uppercase-initial name precedes
   * every lowercase one, and each pair that shares a code is split between the two runs.
   */
  public final static StringTranslation AD = (StringTranslation) def.findByCode ("AD");
  public final static StringTranslation BED = (StringTranslation) def.findByCode ("BED");
  public final static StringTranslation BSD = (StringTranslation) def.findByCode ("BSD");
  public final static StringTranslation Bitrate = (StringTranslation) def.findByCode ("bitrate"); // same code as 'bitrate'
  public final static StringTranslation BitrateDownstream = (StringTranslation) def.findByCode ("bitrateDownstream"); // same code as 'bitrateDownstream'
  public final static StringTranslation BitrateUpstream = (StringTranslation) def.findByCode ("bitrateUpstream"); // same code as 'bitrateUpstream'
  public final static StringTranslation CC = (StringTranslation) def.findByCode ("CC");
  public final static StringTranslation CD = (StringTranslation) def.findByCode ("CD");
  public final static StringTranslation CDD = (StringTranslation) def.findByCode ("CDD");
  public final static StringTranslation CNTRNUM = (StringTranslation) def.findByCode ("CNTRNUM");
  public final static StringTranslation CSRD = (StringTranslation) def.findByCode ("CSRD");
  public final static StringTranslation CircuitType = (StringTranslation) def.findByCode ("CircuitType");
  public final static StringTranslation CommitedBitrate = (StringTranslation) def.findByCode ("commitedBitrate"); // same code as 'commitedBitrate'
  public final static StringTranslation ContactLang = (StringTranslation) def.findByCode ("ContactLang");
  public final static StringTranslation ContactMethod = (StringTranslation) def.findByCode ("ContactMethod");
  public final static StringTranslation DD = (StringTranslation) def.findByCode ("DD");
  public final static StringTranslation DRC = (StringTranslation) def.findByCode ("DRC");
  public final static StringTranslation ED = (StringTranslation) def.findByCode ("ED");
  public final static StringTranslation EMail = (StringTranslation) def.findByCode ("EMail");
  public final static StringTranslation FPI = (StringTranslation) def.findByCode ("FPI");
  public final static StringTranslation FirstName = (StringTranslation) def.findByCode ("FirstName");
  public final static StringTranslation FromDate = (StringTranslation) def.findByCode ("FromDate");
  public final static StringTranslation FromTime = (StringTranslation) def.findByCode ("FromTime");
  public final static StringTranslation LastName = (StringTranslation) def.findByCode ("LastName");
  public final static StringTranslation MONT = (StringTranslation) def.findByCode ("MONT");
  /**
   * MobileNum and MobilePhone, like PhoneNum and contactPhoneNu further down, are separate codes
   * with separate fields rather than repeats.
   */
  public final static StringTranslation MobileNum = (StringTranslation) def.findByCode ("MobileNum");
  public final static StringTranslation MobilePhone = (StringTranslation) def.findByCode ("MobilePhone");
  public final static StringTranslation NPR = (StringTranslation) def.findByCode ("NPR");
  public final static StringTranslation OAA = (StringTranslation) def.findByCode ("OAA");
  public final static StringTranslation OAM = (StringTranslation) def.findByCode ("OAM");
  public final static StringTranslation OAR = (StringTranslation) def.findByCode ("OAR");
  public final static StringTranslation OART = (StringTranslation) def.findByCode ("OART");
  public final static StringTranslation ORA = (StringTranslation) def.findByCode ("ORA");
  public final static StringTranslation PED = (StringTranslation) def.findByCode ("PED");
  public final static StringTranslation PMDD = (StringTranslation) def.findByCode ("PMDD");
  public final static StringTranslation PN = (StringTranslation) def.findByCode ("PN");
  public final static StringTranslation PhoneNum = (StringTranslation) def.findByCode ("PhoneNum");
  public final static StringTranslation Provider = (StringTranslation) def.findByCode ("Provider");
  public final static StringTranslation REMD = (StringTranslation) def.findByCode ("REMD");
  public final static StringTranslation REMT = (StringTranslation) def.findByCode ("REMT");
  public final static StringTranslation REP = (StringTranslation) def.findByCode ("REP");
  public final static StringTranslation SKNDate = (StringTranslation) def.findByCode ("SKNDate");
  public final static StringTranslation SKNLogin = (StringTranslation) def.findByCode ("SKNLogin");
  public final static StringTranslation SKNPassword = (StringTranslation) def.findByCode ("SKNPassword");
  public final static StringTranslation SKNmail = (StringTranslation) def.findByCode ("SKNmail");
  public final static StringTranslation SRD = (StringTranslation) def.findByCode ("SRD");
  public final static StringTranslation ServiceCategory = (StringTranslation) def.findByCode ("serviceCategory");// same code as 'serviceCategory'
  /**
   * Carries no trailing note, yet serviceId further down calls findByCode with this same
   * capitalized string.
   */
  public final static StringTranslation ServiceId = (StringTranslation) def.findByCode ("ServiceId");
  public final static StringTranslation ServiceRate = (StringTranslation) def.findByCode ("ServiceRate");
  /**
   * ServiceType and serviceType pass strings that differ in the first letter, so unlike the pairs
   * marked with a note they do not share a code.
   */
  public final static StringTranslation ServiceType = (StringTranslation) def.findByCode ("ServiceType");
  public final static StringTranslation TD = (StringTranslation) def.findByCode ("TD");
  public final static StringTranslation ToDate = (StringTranslation) def.findByCode ("ToDate");
  public final static StringTranslation ToTime = (StringTranslation) def.findByCode ("ToTime");
  public final static StringTranslation Wiring = (StringTranslation) def.findByCode ("wiring");// same code as 'wiring'
  public final static StringTranslation Y = (StringTranslation) def.findByCode ("Y");
  public final static StringTranslation YEAR = (StringTranslation) def.findByCode ("YEAR");
  /**
   * These codes contain a space, so the field name swaps it for an underscore while the lookup
   * string keeps the space; the same holds for address tab, details tab, disp document, document
   * treatment and order action.
   */
  public final static StringTranslation additions_tab = (StringTranslation) def.findByCode ("additions tab");
  public final static StringTranslation address = (StringTranslation) def.findByCode ("address");
  public final static StringTranslation address_tab = (StringTranslation) def.findByCode ("address tab");
  /**
   * bitrate, bitrateDownstream, bitrateUpstream and commitedBitrate repeat the codes of their
   * capitalized twins above; each pair makes two separate findByCode calls with identical strings.
   */
  public final static StringTranslation bitrate = (StringTranslation) def.findByCode ("bitrate");
  public final static StringTranslation bitrateDownstream = (StringTranslation) def.findByCode ("bitrateDownstream");
  public final static StringTranslation bitrateUpstream = (StringTranslation) def.findByCode ("bitrateUpstream");
  public final static StringTranslation commitedBitrate = (StringTranslation) def.findByCode ("commitedBitrate");
  /**
   * ContactLang and ContactMethod above are different codes from these lowercase contact entries;
   * no contact code is looked up twice.
   */
  public final static StringTranslation contactCategory = (StringTranslation) def.findByCode ("contactCategory");
  public final static StringTranslation contactMobileNu = (StringTranslation) def.findByCode ("contactMobileNu");
  public final static StringTranslation contactPhoneNu = (StringTranslation) def.findByCode ("contactPhoneNu");
  public final static StringTranslation contactType = (StringTranslation) def.findByCode ("contactType");
  public final static StringTranslation customer = (StringTranslation) def.findByCode ("customer");
  public final static StringTranslation description = (StringTranslation) def.findByCode ("description");
  public final static StringTranslation details_tab = (StringTranslation) def.findByCode ("details tab");
  public final static StringTranslation disp_document = (StringTranslation) def.findByCode ("disp document");
  public final static StringTranslation document = (StringTranslation) def.findByCode ("document");
  public final static StringTranslation document_treatment = (StringTranslation) def.findByCode ("document treatment");
  public final static StringTranslation fax = (StringTranslation) def.findByCode ("fax");
  public final static StringTranslation location = (StringTranslation) def.findByCode ("location");
  public final static StringTranslation municipality = (StringTranslation) def.findByCode ("municipality");
  public final static StringTranslation order = (StringTranslation) def.findByCode ("order");
  public final static StringTranslation order_action = (StringTranslation) def.findByCode ("order action");
  public final static StringTranslation product = (StringTranslation) def.findByCode ("product");
  public final static StringTranslation reason = (StringTranslation) def.findByCode ("reason");
  /**
   * Repeats ServiceCategory's code, just as wiring at the end repeats Wiring's.
   */
  public final static StringTranslation serviceCategory = (StringTranslation) def.findByCode ("serviceCategory");
  /**
   * Lowercase field name, but the code is ServiceId with a capital S, the same string ServiceId
   * passes.
   */
  public final static StringTranslation serviceId = (StringTranslation) def.findByCode ("ServiceId");
  public final static StringTranslation serviceType = (StringTranslation) def.findByCode ("serviceType");
  /**
   * Last of the seven repeated codes; adding a new constant means one more findByCode call during
   * class initialization.
   */
  public final static StringTranslation wiring = (StringTranslation) def.findByCode ("wiring");

  /**
   * Each cast above throws ClassCastException, failing class initialization, if findByCode returns
   * anything that is neither null nor an instance of this class.
   */
  public static class StringTranslation extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  /**
   * Reports StringTranslation as the value class; StringTranslationHolder accepts only instances
   * of this same class.
   */
  protected Class getValueClass() {
    return StringTranslation.class;
  }

}
