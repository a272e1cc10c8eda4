// Stand-in for the nov SDK's home settings.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {
    public final NovReaderConfig readerConfig;

    public NovWidgetHomeParams(NovReaderConfig readerConfig) {
        this.readerConfig = readerConfig;
    }
}
