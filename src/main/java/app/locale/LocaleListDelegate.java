package app.locale;

import java.util.Locale;

/**
 * The list a LocaleListCompat wraps.
 */
public interface LocaleListDelegate {
    /**
     * An index outside the list gives null in both implementations.
     */
    Locale get(int index);
}
