/*
 * Encoded string domain for dependency-resolution severities, with three values fetched by code
 * from the shared def instance and typed by the nested value class that getValueClass reports.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ResolveDependencySeverityTP extends OmsDomain {

	
/**
 * Initialized before M, O and N, which read it while the class loads.
 */
public static final ResolveDependencySeverityTP def = new ResolveDependencySeverityTP();
public static final ResolveDependencySeverity M =
	(ResolveDependencySeverity)def.findByCode("M");
public static final ResolveDependencySeverity O =
	(ResolveDependencySeverity)def.findByCode("O");
public static final ResolveDependencySeverity N =
	(ResolveDependencySeverity)def.findByCode("N");


public static class ResolveDependencySeverity extends EncodedStringType.EncodedString {
}


protected Class getValueClass() {
	return ResolveDependencySeverity.class;
}
}
