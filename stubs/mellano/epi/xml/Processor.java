// Stand-in for the platform's Processor (outside code, not available).
package mellano.epi.xml;

public class Processor {
}
