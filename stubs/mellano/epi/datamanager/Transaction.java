// Stand-in for the platform's Transaction (outside code, not available).
package mellano.epi.datamanager;

public class Transaction {
}
