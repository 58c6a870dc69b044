package mellano.oms.cih.services.assignedproduct;

/**
 * An assigned product found by a search: its id and version.
 */
public class MatchingAP {
}
