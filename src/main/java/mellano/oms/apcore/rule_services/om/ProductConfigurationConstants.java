/*
 * Shared constants for product configuration: text fragments for finding property, locale,
 * display-order and category markup, names of properties and context entries, fixed switches, and
 * numbered Integer flags that callers put in a List to pick which configuration steps run. Because
 * this is an interface, every field is implicitly public static final, and an implementing class
 * can use the fields without qualifying them.
 */
package mellano.oms.apcore.rule_services.om;

public interface ProductConfigurationConstants {

  public static final String SUCCESS_RESULT = "Success : request is performed successfully";
  final public static String TRUE_STR = "True";
  final public static String FALSE_STR = "False";

  final public static String MINUS_ONE_STR = "-1";
  /**
   * Holds -1, the int form of MINUS_ONE_STR.
   */
  public static final int NO_DISPLAY_ORDER_DEFINED = -1;

  public static final String DEFAULT_ACTIVITY_NAME = "NegotiateProdGen";
  /**
   * These booleans are compile-time constants, so Java inlines them into the code that reads them,
   * and changing one means recompiling those classes.
   */
  final public static boolean useLightOptTreeMechanism = true;
  public static final boolean isDebugMode = true;

  public static final String productCN = "Product";
  public static final String mainComponentCN = "MainComponent";
  public static final String oaTypeCN = "oaType";
  public final static String apItemSRDCN = "apItemSRD";
  public final static String contextLanguageCN = "language";
  public final static String relProduct_MainCompCN = "relToMC";
  public final static String omOrderActionCN = "omOA";
  final public static boolean isOpenTransaction = false;

  public final static String RULE_VALIDATION_STAGE = "validation";

  public static final String CUSTOMER = "customer";

  //***********   flags for ProductConfigurationServices ************//
  public static final Integer completeMandatoryComponents = 1;
  /**
   * Each flag here has a distinct value from 1 to 19, and ProductConfigurationServicesTest builds
   * flag lists from these objects, so a new flag needs a value not already taken or two options
   * become indistinguishable.
   */
  public static final Integer completeMandatoryPricePlans = 2;
  public static final Integer checkPricePlans = 3;
  public static final Integer checkRules = 4;
  public static final Integer checkAssociatedProducts = 5;

  public static final Integer checkforBrokenDependencies = 6;

  public final static Integer failOnMandatoryPropMissingValue = 7;
  public final static Integer expand = 8;
  public final static Integer checkSelectionGroups = 9;
  public final static Integer completeMandatoryAttributes = 10;

  public final static Integer doNotFixProvidedNode = 11;
  public final static Integer convertTempNodesToSelected = 12;
  public final static Integer convertAllTempNodesToNotSelected = 13;

  public final static Integer checkMandatoryPreAcceptanceProperties = 14;
  public final static Integer completeDefaultOptionalPricePlans = 15;
  public final static Integer dontAddNonDefaultComponents = 16;
  public final static Integer retrieveAllComponents = 17;
  public final static Integer skipUpdateConfigurationByCatalog = 18;
  public final static Integer convertMandatoryTempNodesToSelected = 19;

  public static final boolean bActiveOnlyIndDefault = true;
  public static final String activeOnlyIndCN = "ActiveOnlyIndicator";


  public static final String    RepositoryPrefix = "Repository_";
  public static final String    TemporaryPrefix = "Temporary_";

  public static final String undefinedError = "Udefined Error : ???";

  /**
   * PROPERTY_PATTERN_START, then a property name, then PROPERTY_PATTERN_END, forms the text just
   * before that property's value; with ENABLED_NAME it becomes <Property Name="Enabled" Value="
   * and the value follows it, closed by DOUBLE_QUOTE.
   */
  public final static String PROPERTY_PATTERN_START = "<Property Name=\"";
  public final static String PROPERTY_PATTERN_END = "\" Value=\"";
  /**
   * Completed with the digits and a closing DOUBLE_QUOTE, as in DisplayOrder="3", and spelled
   * differently from DISPLAY_ORDER_NAME, which has no equals sign or quote.
   */
  public final static String DISPLAY_ORDER_PATTERN = "DisplayOrder=\"";

  // pattern for localized property
  public static final String LOCALE_PATERN_PART1 = "Locale Name=\"";
  /**
   * LOCALE_PATERN_PART1, then a locale name, then this part, gives for example Locale Name="en"
   * Value=" for the English entry of a localized property.
   */
  public static final String LOCALE_PATERN_PART2 = "\" Value=\"";

  /**
   * Text between this start tag and CATEGORY_PATTERN_END is the DynamicProperties category block,
   * and CATEGORY_PATTERN_END closes any category, not just this one.
   */
  public final static String DYNAMIC_PROPERTY_CATEGORY_PATTERN_START = "<Category Name=\"DynamicProperties\">";
  public final static String CATEGORY_PATTERN_END = "</Category>";


  public final static String DOUBLE_QUOTE = "\"";


  /**
   * These names match the Name attribute in the property pattern above.
   */
  final static public String ENABLED_NAME = "Enabled";
  final static public String VISIBLE_NAME = "Visible";
  final static public String MASK_NAME = "Mask";


  final static public String MANDATORY_NAME = "Mandatory";
  final static public String DISPLAY_ORDER_NAME = "DisplayOrder";
  final static public String BOLD_NAME = "Bold";
  final static public String STYLE_NAME = "Style";
  final static public String EDIT_TYPE_NAME = "EditType";
  final static public String NUMBER_OF_LINES_NAME = "NumberOfLines";


  final static public String BUTTON_NAME = "Button";
  final static public String BUTTON_CAPTION_NAME = "ButtonCaption";
  final static public String SHOW_HELP_TEXT_NAME = "ShowHelpText";
  final static public String EVENT_CHANGE_NAME = "EventChange";

  // names for button action properties
  final static public String DEFAULT_TAB_NAME = "Default Tab";
  final static public String FUNCTION_NAME = "function";
  final static public String ACTION_TYPE_NAME = "actionType";
  final static public String PARAMETERS_NAME = "Parameters";


  final static public String activityNameCN = "ActivityName";
  final static public String displayViewMapCN = "displayViewMap";
  final static public String assignedPropMapCN = "AssignedPropMap";

  public static final boolean isMandatoryRelationCheckNeeded = false;

  /**
   * The value equals the constant's own name, so it can serve as a key that reads the same in code
   * and in stored data.
   */
  public final static String PRODUCT_INPUT_PC_VERSION = "PRODUCT_INPUT_PC_VERSION";

}
