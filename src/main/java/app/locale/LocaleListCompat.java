/*
 * Wraps a list of locales so the same API works at every platform level. From Android N (API 24)
 * it delegates to the platform LocaleList, and below that to a legacy delegate holding the array.
 * equals, hashCode, toString and getLocale all forward to the delegate, and forTags turns a
 * comma-separated string of language tags into such a list.
 */
package app.locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built once from an empty argument list and returned by forTags for null or empty input.
     */
    public static final LocaleListCompat empty;
    public final LocaleListDelegate delegate;

    static {
        empty = of();
    }

    public LocaleListCompat(LocaleListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof LocaleListCompat) {
            LocaleListDelegate otherDelegate = ((LocaleListCompat) other).delegate;
            // Two wrappers are equal only when their delegates are equal.
            if (this.delegate.equals(otherDelegate)) {
                return true;
            }
        }

        return false;
    }

    public final Locale getLocale(int index) {
        return this.delegate.get(index);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    public static LocaleListCompat of(Locale... localeList) {
        LocaleListCompat result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList platformList = PlatformLocaleLists.create(localeList);
            result = new LocaleListCompat(new PlatformLocaleListDelegate(platformList));
        } else {
            result = new LocaleListCompat(new LegacyLocaleListDelegate(localeList));
        }

        return result;
    }

    public static LocaleListCompat forTags(String languageTags) {
        LocaleListCompat result;
        if (languageTags != null && !languageTags.isEmpty()) {
            // Limit -1 keeps empty pieces, so "en-US,,fr" gives three tags with an empty one in
            // the middle, and each goes through parseTag.
            String[] tags = languageTags.split(",", -1);
            Locale[] locales = new Locale[tags.length];

            for (int i = 0; i < tags.length; i++) {
                locales[i] = LocaleUtils.parseTag(tags[i]);
            }

            result = of(locales);
        } else {
            result = empty;
        }

        return result;
    }

}
