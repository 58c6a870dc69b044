// Stand-in for the platform's EpiClob (outside code, not available).
package mellano.epi.datamanager;

public class EpiClob {
}
