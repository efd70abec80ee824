// Small working replacement for the Aliyun OSS client, written for this project from its callers: it puts and gets
// objects over HTTP at <csyd.server>/oss/<bucket>/<key> (the backend replacement's object store), or, with that
// setting unset, at <scheme>://<bucket>.<endpoint host>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

public class OSSClient implements OSS {
    private final String endpoint;
    private final ClientConfiguration conf;

    /**
     * The context and credential provider are ignored, so requests go out unsigned, unlike the
     * Aliyun SDK, which signs every request with credentials from the provider.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.conf = conf;
    }

    /**
     * One HTTP attempt per call with no retry, unlike the Aliyun SDK, which retries failed
     * requests up to the configured maximum.
     */
    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        HttpURLConnection c = null;
        try {
            c = open(request.getBucketName(), request.getObjectKey(), "PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(new File(request.getUploadFilePath()).length());
            try (InputStream in = new FileInputStream(request.getUploadFilePath()); OutputStream out = c.getOutputStream()) {
                copy(in, out);
            }
            return new PutObjectResult(check(c));
        } catch (IOException e) {
            throw new ClientException(e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        try {
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey(), "GET");
            int code = check(c);
            return new GetObjectResult(code, c.getInputStream(), c.getContentLengthLong());
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    private HttpURLConnection open(String bucket, String key, String method) throws IOException {
        StringBuilder path = new StringBuilder();
        for (String part : key.split("/", -1)) {
            path.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        String server = System.getProperty("csyd.server");
        String url;
        if (server != null) {
            url = server + "/oss/" + bucket + path;
        } else {
            URI e = URI.create(endpoint.contains("://") ? endpoint : "https://" + endpoint);
            url = e.getScheme() + "://" + bucket + "." + e.getHost() + path;
        }
        if (OSSLog.isEnableLog()) Log.d("OSS", method + " " + url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(conf.getConnectionTimeout());
        c.setReadTimeout(conf.getSocketTimeout());
        return c;
    }

    /** Returns the 2xx status code, or throws ServiceException with the server's answer. */
    private static int check(HttpURLConnection c) throws IOException, ServiceException {
        int code = c.getResponseCode();
        if (code / 100 == 2) return code;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream err = c.getErrorStream();
        if (err != null) {
            try (InputStream in = err) {
                copy(in, body);
            }
        }
        c.disconnect();
        throw new ServiceException(code, body.toString("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    }
}
