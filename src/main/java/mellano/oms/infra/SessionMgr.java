package mellano.oms.infra;


public class SessionMgr {
}
