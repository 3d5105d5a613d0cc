/*
 * Checks LocalizationHelper lookups. A known key gives its text, and a key missing in the default
 * locale comes back unchanged. With an explicit locale, a missing key throws
 * MissingResourceException instead.
 */
package com.dratetro.workgroup.common.localization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class LocalizationHelperTest
{
    @Test
    public void looksUpKeysAndFallsBackToTheKey()
    {
        assertEquals("The list cannot be empty", LocalizationHelper.getString("list cannot be empty"));
        assertEquals("no such key", LocalizationHelper.getString("no such key"));
        // Null gives an empty string; the list is trimmed and its empty item dropped.
        assertEquals("", LocalizationHelper.getString(null));
        assertArrayEquals(new String[] {"a", "b", "c"}, LocalizationHelper.getStrings(" a, b,,c "));
    }

    @Test
    public void formatsStoredAndMissingPatterns()
    {
        // A stored text without placeholders ignores the argument; a missing key is used as the
        // pattern itself, so 2 fills {1}.
        assertEquals("The list cannot be empty", LocalizationHelper.formatMessage("list cannot be empty", "x"));
        assertEquals("Saved a and 2", LocalizationHelper.formatMessage("Saved {0} and {1}", "a", 2));
    }

    @Test
    public void otherLocaleFindsKeyAndThrowsForMissingOne()
    {
        // Picks a locale other than the default so the explicit-locale overload is really
        // exercised.
        Locale other = Locale.getDefault().equals(Locale.GERMAN) ? Locale.FRENCH : Locale.GERMAN;
        assertEquals("The list cannot be empty", LocalizationHelper.getString("list cannot be empty", other));
        try
        {
            LocalizationHelper.getString("no such key", other);
            throw new AssertionError("no exception");
        }
        catch (MissingResourceException expected)
        {
        }
    }
}
