package mellano.oms.manualcompletion;

/**
 * Grammar of the manual completion request documents.
 */
public final class ManualCompletionTypesGrammar extends mellano.epi.xml.Grammar {
}
