package app.locale;

import java.util.Arrays;
import java.util.Locale;

/**
 * Wraps a plain array of locales, for platforms before API 24.
 */
public final class LegacyLocaleListDelegate implements LocaleListDelegate {
    /**
     * The array is kept as given, not copied, so later changes to it show through here.
     */
    public final Locale[] locales;

    public LegacyLocaleListDelegate(Locale[] locales) {
        this.locales = locales;
    }

    // Past the end there is no locale, as with the platform list.
    @Override
    public final Locale get(int index) {
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another legacy delegate holding the same locales in the same order, never
        // to a platform one.
        return other instanceof LegacyLocaleListDelegate
                && Arrays.equals(locales, ((LegacyLocaleListDelegate) other).locales);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public final String toString() {
        return Arrays.toString(locales);
    }
}
