// Stand-in for the platform's AttributeType (outside code, not available).
package mellano.epi.xml.internal;

public class AttributeType {
}
