// Stand-in for the maker's ordering foundation (outside code, not available): UserProfile.
package mellano.ofc.ui;

public interface UserProfile {
}
