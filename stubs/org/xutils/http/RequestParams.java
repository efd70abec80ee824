// Small working replacement for xUtils3's request parameters, written for this project from its callers.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<String[]> bodyParams = new ArrayList<>();
    private String bodyContent;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** An empty name sets the raw (JSON) request body instead of adding a named parameter. */
    public void addBodyParameter(String name, String value) {
        if (name == null || name.isEmpty()) {
            bodyContent = value;
        } else {
            bodyParams.add(new String[]{name, value});
        }
    }

    public String getUri() {
        return uri;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public String getBodyContent() {
        return bodyContent;
    }
}
