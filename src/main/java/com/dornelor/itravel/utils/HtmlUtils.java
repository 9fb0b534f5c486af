/*
 * Builds HTML for a post: image and text items become paragraph fragments, and formatHtml wraps
 * the joined fragments in a page with a viewport meta tag.
 */
package com.dornelor.itravel.utils;

import com.dornelor.itravel.models.InsertItem;

public class HtmlUtils {
    public static final String baseHtml = "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes, minimum-scale=1.0, maximum-scale=2.0\"/><body style=\"padding:0px;\">%s</body></html>";

    /**
     * %1$s takes the text-align value, %2$s the pixel font size, %3$s the text.
     */
    public static final String baseText = "<p style=\"text-align: %1$s;\"><span style=\"font-size:%2$spx;\">%3$s</span></p>";

    public static String formatHtml(String content) {
        return String.format(baseHtml, content);
    }

    /**
     * Adds a second paragraph only when desc is non-null; an empty desc still yields <p></p>.
     */
    public static String getImageItem(String path, String desc) {
        String content="<img alt=\"\" src=\""+path+"\"/>";
        if (desc != null) {
            return getTextItem(content) + getTextItem(desc);
        }
        return getTextItem(content);
    }

    /**
     * Only String arguments resolve to this private overload; an InsertItem argument picks the
     * styled public one below.
     */
    private static String getTextItem(String content) {
        return "<p>"+content+"</p>";
    }


    public static String getTextItem(InsertItem content) {
        // any other text style is left
        String gravity="left";
        if(content.getTextStyle()==InsertItem.TEXT_STYLE_CENTER){
            gravity="center";
        }else if(content.getTextStyle()==InsertItem.TEXT_STYLE_RIGHT){
            gravity="right";
        }

        // Size 6 gives 18px, 4 gives 16px, others 20px; e.g. size 4 with TEXT_STYLE_RIGHT yields
        // text-align: right and font-size:16px.
        String textSize="20";
        if(content.getTextSize()==6){
            textSize="18";
        }else if(content.getTextSize()==4){
            textSize="16";
        }
        return String.format(baseText,gravity,textSize,content.getContent());
    }
}
