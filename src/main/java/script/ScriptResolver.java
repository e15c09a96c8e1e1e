package script;

import android.icu.util.ULocale;

import java.util.Locale;

public final class ScriptResolver {

    // The locale's script once likely subtags are added, so "sr" gives "Cyrl"; empty when ICU
    // knows of none.
    public static String resolveScript(Locale locale) {
        // The android.icu classes need API 24 or later.
        return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
    }
}
