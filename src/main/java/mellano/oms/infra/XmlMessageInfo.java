package mellano.oms.infra;


public class XmlMessageInfo {
}
