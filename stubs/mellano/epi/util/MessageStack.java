// Stand-in for the platform's MessageStack (outside code, not available).
package mellano.epi.util;

public interface MessageStack {
}
