// Small working replacement for the Aliyun OSS credential provider type, written for this project from its caller.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
