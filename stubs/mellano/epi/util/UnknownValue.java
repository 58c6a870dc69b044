// Stand-in for the platform's UnknownValue (outside code, not available).
package mellano.epi.util;

public class UnknownValue {
}
