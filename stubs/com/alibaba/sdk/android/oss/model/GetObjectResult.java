// Small working replacement for the Aliyun OSS download result, written for this project: the caller reads and
// closes the content stream.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final int statusCode;
    private final InputStream objectContent;
    private final long contentLength;

    public GetObjectResult(int statusCode, InputStream objectContent, long contentLength) {
        this.statusCode = statusCode;
        this.objectContent = objectContent;
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The object's bytes; the caller reads and closes it. */
    public InputStream getObjectContent() {
        return objectContent;
    }

    /** Length in bytes, or -1 when the server did not say. */
    public long getContentLength() {
        return contentLength;
    }
}
