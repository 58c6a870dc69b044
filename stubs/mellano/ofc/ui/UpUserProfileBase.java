// Stand-in for the maker's ordering foundation (outside code, not available): UpUserProfileBase.
package mellano.ofc.ui;

public abstract class UpUserProfileBase {
}
