/*
 * Carries the result of an authorization attempt as an event. The AuthorizationState says whether
 * login succeeded, was cancelled, failed or a share succeeded, and a login code is set only by the
 * two-argument constructor or the setter.
 */
package com.torletor.readdog.event;

/**
 * @Brife :微信登录返回数据事件
 */

public class WeiXinCodeEvent extends BaseEvent{
   /**
    * Starts empty rather than null, so the one-argument constructor still yields a non-null code.
    */
   private String loginCode="";
    private AuthorizationState authorizationState;

    public WeiXinCodeEvent(AuthorizationState authorizationState){
        this.authorizationState=authorizationState;
    }
    public WeiXinCodeEvent(AuthorizationState authorizationState,String loginCode){
        this.authorizationState=authorizationState;
        this.loginCode=loginCode;
    }
    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public AuthorizationState getAuthorizationState() {
        return authorizationState;
    }

    public void setAuthorizationState(AuthorizationState authorizationState) {
        this.authorizationState = authorizationState;
    }

    public enum AuthorizationState{
        LoginSuccess,Cancel,Failure,ShareSuccess
    }
}
