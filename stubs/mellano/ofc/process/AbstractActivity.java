// Stand-in for the maker's ordering foundation (outside code, not available): AbstractActivity.
package mellano.ofc.process;

public abstract class AbstractActivity implements Activity {
}
