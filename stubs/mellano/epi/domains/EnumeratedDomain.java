// Stand-in for the platform's EnumeratedDomain (outside code, not available).
package mellano.epi.domains;

public class EnumeratedDomain {
}
