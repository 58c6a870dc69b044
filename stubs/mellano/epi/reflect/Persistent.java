// Stand-in for the platform's persistent marker (outside code, not available): business objects
// that the data manager stores, finds and removes (remove comes from BusinessObject).
package mellano.epi.reflect;

public interface Persistent extends BusinessObject, AttributeStatus {
}
