// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): a pushed message.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

/** A message read from a broadcast's extras: messageId, title, description, content, passThrough (1 = pass-through). */
public class MiPushMessage {
    private final String messageId;
    private final String title;
    private final String description;
    private final String content;
    private final int passThrough;

    MiPushMessage(Bundle extras) {
        messageId = extras.getString("messageId");
        title = extras.getString("title");
        description = extras.getString("description");
        content = extras.getString("content");
        passThrough = extras.getInt("passThrough");
    }

    /**
     * Only passThrough has a getter here; the MiPush class also exposes content, title,
     * description and messageId.
     */
    public int getPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},passThrough={" + passThrough + "},title={" + title
                + "},description={" + description + "},content={" + content + "}";
    }
}
