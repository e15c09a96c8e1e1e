/*
 * Parses language tags and decides whether two locales count as the same. It checks language
 * first, then pseudo-locale status, then script or country.
 */
package app.locale;

import java.util.Locale;

import script.ScriptResolver;

public abstract class LocaleUtils {

    /**
     * en-XA and ar-XB are the Android pseudo-locales used for accented and right-to-left test
     * text.
     */
    public static final Locale[] pseudoLocales = new Locale[]{new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseTag(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }

    public static boolean isSameLocale(Locale one, Locale another) {
        if (one.equals(another)) {
            return true;
        }
        // Example: en-XA against en-US passes this language check but stops at the pseudo-locale
        // check below with false.
        if (!one.getLanguage().equals(another.getLanguage())) {
            return false;
        }

        // A pseudo-locale only matches itself.
        boolean onePseudo = false;
        for (Locale pseudo : pseudoLocales) {
            if (pseudo.equals(one)) {
                onePseudo = true;
                break;
            }
        }
        if (onePseudo) {
            return false;
        }

        boolean anotherPseudo = false;
        for (Locale pseudo : pseudoLocales) {
            if (pseudo.equals(another)) {
                anotherPseudo = true;
                break;
            }
        }
        if (anotherPseudo) {
            return false;
        }

        String script = ScriptResolver.resolveScript(one);
        // When one has no script, one without a country matches any locale of the same language;
        // otherwise the countries must be equal. When it has a script, only the scripts are
        // compared and countries are ignored.
        if (script.isEmpty()) {
            String country = one.getCountry();
            return country.isEmpty() || country.equals(another.getCountry());
        }
        return script.equals(ScriptResolver.resolveScript(another));
    }

}
