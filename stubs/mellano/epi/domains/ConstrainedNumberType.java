// Stand-in for the platform's ConstrainedNumberType (outside code, not available).
package mellano.epi.domains;

public class ConstrainedNumberType {
}
