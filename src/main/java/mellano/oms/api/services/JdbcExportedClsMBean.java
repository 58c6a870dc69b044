package mellano.oms.api.services;

import mellano.epi.management.Configurable;

/**
 * Management operations for switching JdbcGeneral tracing on and off.
 */
public interface JdbcExportedClsMBean extends Configurable {

/**
 *  turns tracing off
 */
void setTracingOff();



/**
 *  turns tracing on
 */
void setTracingOn();

}
