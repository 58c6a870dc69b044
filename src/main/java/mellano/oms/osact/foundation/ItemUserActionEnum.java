/*
 * Declares a plain enum of seven constants with no fields or methods.
 */
package mellano.oms.osact.foundation;

public enum ItemUserActionEnum {

    AD,
    RM,
    ADS,
    RMS,
    RS,
    SU,
    UA;

}
