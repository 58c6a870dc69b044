// Stand-in for the platform's ContentSimple (outside code, not available).
package mellano.epi.xml.internal;

public class ContentSimple extends Content {
}
