/*
 * Splits danmu text marked with font tags into ordered colour and text pieces.
 */
package com.sydanex.weplay.store.ui.street.danmu;

import java.util.ArrayList;
import java.util.List;

public class DanmuParser {
    /**
     * Each pass takes either plain text up to the next "<font" in defaultTextColor, or one tagged
     * run in its hex colour. For "<font color=\"#399AF9\">面筋</font>加1" the tag branch reads
     * "399AF9", moves past the quote and '>' to index 22, cuts "面筋" at 24 and jumps 7 past
     * "</font>" to 31. The plain branch then cuts "加1" to the end. Empty content gives an empty
     * list.
     */
    public static List<ColoredSegment> parseColoredText(String content, int defaultTextColor) {
        List<ColoredSegment> segmentList = new ArrayList<>();
        int currentPosition = 0;
        while (currentPosition < content.length()) {
            int colorStartIndex = content.indexOf("<font", currentPosition);
            int colorEndIndex = (colorStartIndex == -1 ? content.length() : colorStartIndex);
            int textLength;
            int colorValue = 0;
            if (colorEndIndex > currentPosition) {
                colorValue = defaultTextColor;
                textLength = 0;
            } else {
                int hashIndex = content.indexOf("#", colorEndIndex);
                int numberStartIndex = hashIndex + 1;
                int quoteIndex = content.indexOf("\"", numberStartIndex);
                int numberEndIndex = quoteIndex;
                String colorText = content.substring(numberStartIndex, numberEndIndex);
                colorValue = Integer.valueOf(colorText, 16);
                // Assumes '>' directly follows the closing quote of the colour value.
                currentPosition = quoteIndex + 2;
                textLength = "</font>".length();
                // Without a closing tag, indexOf gives -1 and the substring below throws.
                colorEndIndex = content.indexOf("</font>", currentPosition);
            }
            String segText = content.substring(currentPosition, colorEndIndex);
            ColoredSegment segment = new ColoredSegment(colorValue, segText);
            segmentList.add(segment);
            currentPosition = colorEndIndex + textLength;
        }
        return segmentList;
    }

    /**
     * 颜色＋文字组合形式，比如<font color="#399AF9">面筋</font>加1;
     */
    public static class ColoredSegment {
        public int color;
        public String text;

        public ColoredSegment(int fullColor, String content) {
            // Subtracting 16777216 (2^24) sets the top byte, so 0x399AF9 becomes the int
            // 0xFF399AF9.
            color = fullColor - 16777216;
            text = content;
        }
    }
}
