// Small working replacement for the Aliyun OSS client error (a local or network failure), written for this project.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
