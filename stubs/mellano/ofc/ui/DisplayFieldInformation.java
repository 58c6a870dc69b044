// Stand-in for the maker's ordering foundation (outside code, not available): DisplayFieldInformation.
package mellano.ofc.ui;

public class DisplayFieldInformation {
}
