package mellano.oms.gui;

import mellano.oms.infra.IlSession;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This abstract class is a helper class that provides easy access to
 * external resource bundles. The bundles can be accessed
 * directly through this class (requires providing a bundle name),
 * or by preloading a bundle. (for further info, read Java's API doc
 * on ResourceBundle class)
 * This implementation assumes the default bundle name is "GuiStrings".
 */
public abstract class GUIResourceBundle
{
    /**
     * Base name for all default-bundle lookups. The field is static and not final, so reassigning
     * it changes lookups for every caller.
     */
    protected static String BUNDLE_PATH = "GuiStrings";

    /**
     * This method returns the value associated to the given 
     * property name if found in the preloaded from the default package.
     * @param propName - the property name.
     * @return property value.
     */
    public static String getProperty(String propName)
    {
        // Uses the JVM default locale. getBundle throws MissingResourceException if no bundle
        // exists, and getString throws the same for an absent key, so a missing property never
        // yields null. ResourceBundle caches loaded bundles, so repeated calls do not reload them.
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH);

        return bundle.getString(propName);
    }

    /**
     * This method returns the value associated to the given 
     * property name if found in the preloaded from the default package.
     * @param propName - the property name.
     * @param locale - which locale to load the property from
     * @return property value.
     */
    public static String getProperty(String propName, Locale locale)
    {
        // A locale with no matching bundle falls back through the default locale to the base
        // bundle.
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);

        return bundle.getString(propName);
    }

    /**
     * This method returns the value associated to the given 
     * property name if found in the preloaded from the default package,
     * using the locale of the current session.
     * @param propName - the property name.
     * @return property value.
     */
    public static String getPropertyByIlSessionLocale(String propName)
    {
        // The session must have a locale set; getBundle throws NullPointerException on a null
        // locale.
        Locale userLocale = IlSession.getSession().getLocale();
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, userLocale);

        return bundle.getString(propName);
    }

    /**
     * This method returns the value associated to the given 
     * property name if found in the named bundle.
     * @param bundleName - name of the resource bundle to load from
     * @param propName - the property name.
     * @return property value.
     */
    public static String getPropertyFromBundle(String bundleName, String propName)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

        return bundle.getString(propName);
    }

    /**
     * This method returns the value associated to the given 
     * property name if found in the named bundle.
     * @param bundleName - name of the resource bundle to load from    
     * @param locale - which locale to load the property from
     * @param propName - the property name.
     * @return property value.
     */
    public static String getPropertyFromBundle(String bundleName, String propName, Locale locale)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);

        return bundle.getString(propName);
    }

    /**
     * This method returns the value associated to the given 
     * property name if found in the named bundle,
     * using the locale of the current session.
     * @param bundleName - name of the resource bundle to load from       
     * @param propName - the property name.
     * @return property value.
     */
    public static String getPropertyFromBundleByIlSessionLocale(String bundleName, String propName)
    {
        Locale userLocale = IlSession.getSession().getLocale();
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, userLocale);

        return bundle.getString(propName);
    }
}
