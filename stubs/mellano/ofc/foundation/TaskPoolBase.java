// Stand-in for the maker's ordering foundation (outside code, not available): TaskPoolBase.
package mellano.ofc.foundation;

public class TaskPoolBase {
}
