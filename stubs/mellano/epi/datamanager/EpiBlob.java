// Stand-in for the platform's EpiBlob (outside code, not available).
package mellano.epi.datamanager;

public class EpiBlob {
}
