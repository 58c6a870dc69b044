// Stand-in for the maker's ordering foundation (outside code, not available): DisplayFieldInformation, how one field of an activity screen is shown.
package mellano.ofc.ui;

public class DisplayFieldInformation {
}
