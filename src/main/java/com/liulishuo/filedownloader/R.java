package com.liulishuo.filedownloader;

public final class R {
    public static final class string {
        public static final int default_filedownloader_notification_content = 0x7f0f00c8;
        public static final int default_filedownloader_notification_title = 0x7f0f00c9;
    }
}
