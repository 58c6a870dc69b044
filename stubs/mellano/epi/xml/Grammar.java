// Stand-in for the platform's Grammar (outside code, not available).
package mellano.epi.xml;

public class Grammar {
}
