package mellano.oms.manualcompletion;

/**
 * A list of manual completion requests.
 */
public class ManualCompletionListRequest extends mellano.epi.xml.internal.XmlElementCls {
}
