// Stand-in for the JMessage SDK's text content.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
        contentType = ContentType.text;
    }

    public String getText() {
        return text;
    }
}
