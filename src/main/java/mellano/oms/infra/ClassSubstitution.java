package mellano.oms.infra;


public class ClassSubstitution {
}
