// Small working replacement for the Aliyun OSS access-key credentials, written for this project from its caller
// (the backend replacement's object store asks for no signature, so the keys are not used).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {
    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
