package lang;

/**
 * The language the screens are shown in, as a language tag; App sets it from the "language"
 * preference at start.
 */
public final class LanguageSettings {
    /**
     * Stays "en" until App sets it, the same fallback getLanguage uses.
     */
    public static String language = "en";
}
