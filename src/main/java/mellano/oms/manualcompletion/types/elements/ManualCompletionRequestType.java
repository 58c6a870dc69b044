package mellano.oms.manualcompletion.types.elements;

/**
 * One manual completion request.
 */
public class ManualCompletionRequestType extends mellano.epi.xml.internal.XmlElementCls {
}
