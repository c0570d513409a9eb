package obsatra;

/**
 * The app's name, version and developer, shown on the About screen.
 */
public class ConfigValue {

    public static String b = "Bubble Shooter";
    public static String c = "Version 1.0";
    public static String d = "Example Publisher";
}
