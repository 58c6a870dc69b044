/*
 * Declares the task entry status domain: one shared definition instance looks up the codes DO, RE
 * and UN and exposes them as typed constants of the nested value class.
 */
package mellano.oms.infra.domains;

/**
 * TaskEntryStatus.
 */
public class TaskEntryStatusTP extends OmsDomain {
//------------------------------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------------------------------

  public static final TaskEntryStatusTP def = new TaskEntryStatusTP() ;

  /** DOWN */
  public static final TaskEntryStatus DO = ( TaskEntryStatus ) def.findByCode ( "DO" );

  /** RECOVERED */
  public static final TaskEntryStatus RE = ( TaskEntryStatus ) def.findByCode ( "RE" );

  /** UP */
  public static final TaskEntryStatus UN = ( TaskEntryStatus ) def.findByCode ( "UN" );

//------------------------------------------------------------------------------------------------
// overrides -----------------------------------------------------
//------------------------------------------------------------------------------------------------

   protected Class getValueClass () {
    // Names the value class for the base domain; the constants above cast their lookups to this
    // type, so the two must stay the same class.
    return
        TaskEntryStatus.class ;
  }

//------------------------------------------------------------------------------------------------
// Inner Classes ------------------------------------------------------
//------------------------------------------------------------------------------------------------

  public static class TaskEntryStatus
      extends
          EncodedString {

  }

}
