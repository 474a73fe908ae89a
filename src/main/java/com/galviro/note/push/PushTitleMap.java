package com.galviro.note.push;

import java.util.HashMap;

/**
 * A null title adds no "title" extra. Type "3" has no entry.
 */
final class PushTitleMap extends HashMap {
    PushTitleMap() {
        super();
        this.put("1", null);
        this.put("2", "正文详情");
        this.put("4", null);
        this.put("5", null);
        this.put("6", "消息解读");
        this.put("7", "正文详情");
        this.put("8", "温馨提示");
    }
}
