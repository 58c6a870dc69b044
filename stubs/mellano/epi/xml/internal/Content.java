// Stand-in for the platform's Content (outside code, not available).
package mellano.epi.xml.internal;

public class Content {
}
