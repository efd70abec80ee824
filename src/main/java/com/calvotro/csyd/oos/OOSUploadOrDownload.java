/*
 * Builds the shared Alibaba Cloud OSS client that the rest of the app reads through the static oss
 * field. initOOS wraps the key id and secret constants in a plain-text credential provider and
 * sets timeouts, concurrency and retry limits. It then creates the client against the fixed
 * endpoint with the application context. oss stays null until initOOS has run, and each later call
 * replaces the client with a new one.
 */
package com.calvotro.csyd.oos;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.calvotro.csyd.MyApplication;

public class OOSUploadOrDownload {
    public static final String endpoint ="https://oss-cn-shanghai.aliyuncs.com";
    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";

    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    public final static String testBucket = "csyd-app-make-sc";

    public final static String videoBucket="csyd-video-sc";
    public final static  String fontBucket="csyd-font-sc";

    public final static  String coverBucket="csyd-picture-sc";

    public final static  String zipBucket="csyd-aepx-music";
    /**
     * Null until initOOS runs, so callers must initialise before using it.
     */
    public static OSS oss;

    public static void initOOS(){
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        // The SDK takes these values in milliseconds, so 60 * 1000 gives a 60 second limit.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog(); // 开启日志

        /*
        创建OSSClient实例
         */
         oss = new OSSClient(MyApplication.getInstance(), endpoint, credentialProvider, conf);

    }
}
