package mellano.oms.infra;


public class XmlSessionInfo {
}
