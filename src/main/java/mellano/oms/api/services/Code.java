package mellano.oms.api.services;

/**
 * A code read from the database.
 */
public class Code {
}
