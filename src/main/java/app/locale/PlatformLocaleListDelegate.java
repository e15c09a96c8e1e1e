/*
 * Adapts android.os.LocaleList to LocaleListDelegate by forwarding get, equals, hashCode and
 * toString to the wrapped list, so two delegates are equal exactly when their platform lists are.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps the platform LocaleList (API 24 and later).
 */
public final class PlatformLocaleListDelegate implements LocaleListDelegate {
    public final LocaleList list;

    public PlatformLocaleListDelegate(LocaleList list) {
        this.list = list;
    }

    @Override
    public final Locale get(int index) {
        // LocaleList.get gives null for an index outside the list, as the legacy delegate does.
        return list.get(index);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PlatformLocaleListDelegate
                && list.equals(((PlatformLocaleListDelegate) other).list);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return list.toString();
    }
}
