/*
 * Sends a phone-password, QQ or WeChat login request and copies the user returned by the server
 * into the UserData singleton. The request is chosen by comparing the login type with SeverUrl
 * tags; the two third-party modes post a stored UserLoginDto as JSON. On success code 1, the
 * callback fills the user fields and open ids, records the linked account types, then saves. Any
 * other code shows the server's message as a toast.
 */
package com.calvotro.csyd.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.csyd.bean.user.UcenterUser;
import com.calvotro.csyd.bean.user.UcenterUserOauth;
import com.calvotro.csyd.bean.user.UserLoginDto;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.utils.SharedPreUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录api
 */
public class loginApi {
    /**
     * Captured once in the constructor; every later read and write goes through this one singleton
     * reference.
     */
    UserData userData;
    public loginApi(){
        userData = UserData.getInstance();
    }

    /**
     * 请求登录接口
     */
    private void sendHttpLogin(final Activity activity, int loginType){
        // Stays null when loginType matches no tag, or when reading the stored login data throws.
        // In either case the null check below ends the method without sending a request.
        RequestParams params=null;
        if(loginType==SeverUrl.APP_LOGIN_TAG){
            params =new RequestParams(SeverUrl.APP_LOGIN_URL);
            params.addBodyParameter("phone",userData.getPhone());
            params.addBodyParameter("password",userData.getPassword());
            // Also sends the push client id held by Cut_SDK.
            params.addBodyParameter("pushId",Cut_SDK.getInstance().getClentId());
        }else if(loginType==SeverUrl.APP_LOGIN_QQ_TAG){
            try {
                // Reads the stored login object through SharedPreUtils and deserializes it. An
                // IOException or ClassNotFoundException here is only printed, and params stays
                // null because it is assigned afterwards.
                UserLoginDto loginData= SharedPreUtils.deSerialization(SharedPreUtils.getObject((activity)));
                params =new RequestParams(SeverUrl.APP_LOGIN_QQ_URL);
                String json = new Gson().toJson(loginData);
                // The JSON is added under an empty parameter name, not as named fields.
                params.addBodyParameter("",json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if(loginType==SeverUrl.APP_LOGIN_WX_TAG){
            try {
                UserLoginDto loginData= SharedPreUtils.deSerialization(SharedPreUtils.getObject((activity)));
                params =new RequestParams(SeverUrl.APP_LOGIN_WX_URL);
                String json = new Gson().toJson(loginData);
                params.addBodyParameter("",json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if(params==null){
            return;
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 响应中含有用户token，不写入日志
                Log.i("==Result==","received");
                Gson gson =new Gson();
                // User info is cleared before the response code is checked, so a rejected login
                // also leaves UserData cleared.
                userData.clearUserInfo();
                ReceivedData.LoginData loginData=gson.fromJson(result, ReceivedData.LoginData.class);
                // Both branches dereference loginData.data, so it must be present in every
                // response.
                if(loginData.code==1){
                    UcenterUser user = loginData.data.user;
                    if(user!=null){
                        userData.setUserId(user.getUserId());
                        userData.setPhone(user.getPhone());
                        // The password is not taken from the response; UserData keeps whatever
                        // getPassword returns after the clear.
                        userData.setPassword(userData.getPassword());
                        userData.setCreateIp(user.getCreateIp());
                        userData.setLocation(user.getLocation());
                        userData.setCompanyName(user.getCompanyName());
                        userData.setNickname(user.getNickname());
                        userData.setToken(user.getToken());
                        userData.setSex(user.getSex());
                        userData.setVocation(user.getVocation());
                        // A null or empty avatar is stored as an empty string.
                        if(!TextUtils.isEmpty(user.getAvatar())){
                            userData.setAvatar(user.getAvatar());
                        }else{
                            userData.setAvatar("");
                        }
                    }
                    ArrayList<UcenterUserOauth> userOauth = loginData.data.userOauth;
                    // Every oauth type name is appended, enabled or not, with no separator. For
                    // example, QQ_LOGIN then WECHAT_LOGIN gives QQ_LOGINWECHAT_LOGIN.
                    StringBuilder account=new StringBuilder();
                    // userOauth must be non-null, or this loop throws NullPointerException.
                    for (UcenterUserOauth userOauth1 : userOauth) {
                        account.append(userOauth1.getTypeName());
                        // Only enabled bindings set open ids. A type name other than the two
                        // checked is only recorded in the account string.
                        if(userOauth1.getStatus()==1){//1开启
                            if(userOauth1.getTypeName().equals("QQ_LOGIN")){
                                //openId 第三方登录授权标示
                                userData.setQqThread_id(userOauth1.getOpenId());
                            }else if(userOauth1.getTypeName().equals("WECHAT_LOGIN")){
                                userData.setWxThread_id(userOauth1.getOpenId());
                            }
                        }
                    }
                    userData.setLoginTypeStr(account.toString());
                    // Saved only on the success path, after all the fields above are set.
                    userData.saveUserInfo();

                }else{
                    // Nothing is saved here, but the clear above has already run.
                    ToastUtils.showToast(activity,loginData.data.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==",cex.toString());
            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so this log line does not by itself
                // mean a failure.
                Log.i("==err==","filed");
            }
        });
    }


}
