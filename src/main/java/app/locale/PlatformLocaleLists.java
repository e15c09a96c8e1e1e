/*
 * Builds a platform LocaleList from the given locales, kept in the order they are passed.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class PlatformLocaleLists {

    public static LocaleList create(Locale... locales) {
        return new LocaleList(locales);
    }
}
