package mellano.oms.infra;


public class XmlTranformer {
}
