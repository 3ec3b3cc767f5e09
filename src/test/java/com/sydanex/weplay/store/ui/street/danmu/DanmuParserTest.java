/*
 * Checks that DanmuParser.parseColoredText splits a string with a font tag into coloured segments
 * and keeps the text after the closing tag in the default colour; it runs under Robolectric on a
 * plain Application.
 */
package com.sydanex.weplay.store.ui.street.danmu;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DanmuParserTest {

    @Test
    public void colouredTextKeepsTheTextAfterTheClosingTag() {
        List<DanmuParser.ColoredSegment> segments =
                DanmuParser.parseColoredText("<font color=\"#399AF9\">面筋</font>加1", 0xFFFFFF);

        assertEquals(2, segments.size());
        assertEquals("面筋", segments.get(0).text);
        // The tag's #399AF9 comes back with full alpha as 0xFF399AF9, and the default 0xFFFFFF
        // passed in gains alpha the same way, as 0xFFFFFFFF.
        assertEquals(0xFF399AF9, segments.get(0).color);
        assertEquals("加1", segments.get(1).text);
        assertEquals(0xFFFFFFFF, segments.get(1).color);
    }
}
