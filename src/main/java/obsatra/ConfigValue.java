package obsatra;

/**
 * The app's name, version and developer, shown on the About screen.
 */
public class ConfigValue {

    public static String appName = "Bubble Shooter";
    public static String version = "Version 1.0";
    /**
     * The store link ends in this name, with its space sent as %20.
     */
    public static String developer = "Example Publisher";
}
