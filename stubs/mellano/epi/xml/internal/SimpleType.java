// Stand-in for the platform's SimpleType (outside code, not available).
package mellano.epi.xml.internal;

public class SimpleType {
}
