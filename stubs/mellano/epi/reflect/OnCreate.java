// Stand-in for the platform's creation callback (outside code, not available): the data manager
// calls onCreate on a business object that it has just created.
package mellano.epi.reflect;

public interface OnCreate {

    default void onCreate() {
    }
}
