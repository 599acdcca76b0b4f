/*
 * Lists the notification source categories with one-byte protocol codes numbered one after another
 * from 0x01 up to Other at 0x12. Unlike the other code enums, it has no reverse lookup.
 */
package com.calrano.bluetoothsdk.data;

public enum MessageType {
    Phone(0x01),
    Sms(0x02),
    Mail(0x03),
    Twitter(0x04),
    Facebook(0x05),
    WhatsApp(0x06),
    Line(0x07),
    Skype(0x08),
    QQ(0x09),
    Wechat(0x0a),
    Instagram(0x0b),
    Linkedin(0x0c),
    Messenger(0x0d),
    VK(0x0e),
    Viber(0x0f),
    Telegram(0x10),
    KakaoTalk(0x11),
    Other(0x12),
    ;

    private final int enumType;

    MessageType(int enumType) {
        this.enumType = enumType;
    }

    public int getEnumType() {
        return enumType;
    }
}
