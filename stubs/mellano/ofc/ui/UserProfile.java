// Stand-in for the maker's ordering foundation (outside code, not available): UserProfile, the stored preferences of a user.
package mellano.ofc.ui;

public interface UserProfile {
}
