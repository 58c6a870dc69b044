// Stand-in for the platform's load callback (outside code, not available): the data manager calls
// onLoad on a business object that it has just loaded.
package mellano.epi.reflect;

public interface OnLoad {

    default void onLoad() {
    }
}
