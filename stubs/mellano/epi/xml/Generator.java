// Stand-in for the platform's Generator (outside code, not available).
package mellano.epi.xml;

public class Generator {
}
