/*
 * Creates xUtils request parameters for a URL with the current user's id and token already added
 * as body fields, read from UserData at call time.
 */
package com.calvotro.csyd.api;

import com.calvotro.csyd.data.UserData;

import org.xutils.http.RequestParams;

public class XutilsHeader {
  //默认添加用户参数

    public static RequestParams initParams(String URL){
        RequestParams params=new RequestParams(URL);
        UserData userData=UserData.getInstance();
        // Concatenating with "" turns the id into text whatever its type.
        params.addBodyParameter("userId", ""+userData.getUserId());
        params.addBodyParameter("token", userData.getToken());
        return  params;
    }

}
