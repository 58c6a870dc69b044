package mellano.oms.infra.domains.dynamic;


public interface ValidValuesCb {
}
