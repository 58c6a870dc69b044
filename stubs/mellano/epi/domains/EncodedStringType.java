// Stand-in for the platform's EncodedStringType (outside code, not available).
package mellano.epi.domains;

public class EncodedStringType {
}
