/*
 * Checks that font size, night mode and volume-key paging written through one ReaderSettings are
 * read back by a new instance on the same Context, and through getInstance, so the values outlive
 * the object that wrote them.
 */
package com.telsario.reader.core;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    @Test
    public void settingsPersistAcrossNewSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ReaderSettings settings = new ReaderSettings(context);
        assertFalse(settings.isNightMode());
        settings.setFontSize(24);
        settings.setNightMode(true);
        settings.setVolumeKeyTurnPage(true);

        ReaderSettings again = new ReaderSettings(context);
        assertEquals(24, again.getFontSize());
        assertTrue(again.isNightMode());
        assertTrue(again.isVolumeKeyTurnPage());
        assertTrue(ReaderSettings.getInstance().isVolumeKeyTurnPage());
    }
}
