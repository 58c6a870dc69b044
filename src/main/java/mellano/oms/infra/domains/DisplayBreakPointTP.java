/*
 * Domain of display break points whose shared instance resolves four codes, EPO, SPO, SEP and NBP,
 * into constants of the same names while the class initializes.
 */
package mellano.oms.infra.domains;

/**
 * Display Break Points 
 */
public class DisplayBreakPointTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DisplayBreakPointTP def = new DisplayBreakPointTP();
    /**
     * These lookups use def, so they must stay after its declaration; static fields initialize in
     * source order, and def would still be null above it.
     */
    public static final DisplayBreakPoint EPO = (DisplayBreakPoint) DisplayBreakPointTP.def.findByCode("EPO");
    public static final DisplayBreakPoint SPO = (DisplayBreakPoint) DisplayBreakPointTP.def.findByCode("SPO");
    public static final DisplayBreakPoint SEP = (DisplayBreakPoint) DisplayBreakPointTP.def.findByCode("SEP");
    /**
     * No display Break Point 
     */
    public static final DisplayBreakPoint NBP = (DisplayBreakPoint) DisplayBreakPointTP.def.findByCode("NBP");

    /**
     * Display Break Points 
     */
    public static class DisplayBreakPoint
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DisplayBreakPoint.class;
    }
}
