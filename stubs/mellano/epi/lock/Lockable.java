// Stand-in for the platform's lockable object (outside code, not available): an object locked by
// its marshalled key rather than by itself.
package mellano.epi.lock;

public interface Lockable {

    byte[] getMarshalledKey();
}
