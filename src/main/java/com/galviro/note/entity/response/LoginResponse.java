/*
 * Wraps a login reply, converting it to and from JSON with Gson. It holds a status, message,
 * token, type, a user of any type and a free-form extra value. Generics are erased at runtime, so
 * fromJson and toJson build a ParameterizedType for LoginResponse<clazz> through type(); this
 * tells Gson the concrete class of user. extra is declared as Object, so Gson parses it into
 * generic maps, lists, strings or numbers.
 */
package com.galviro.note.entity.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class LoginResponse<T> {

    public final static String STATUS_SUCCESS = "success";

    private String type;

    private String to_ken;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTo_ken() {
        return to_ken;
    }

    public void setTo_ken(String to_ken) {
        this.to_ken = to_ken;
    }

    //返回数据:{'status':'success'或'error','message':'错误信息','user'={'mobile':'','nick':'','image':'','to_ken':'','other_sting1':'','other_sting2':'','other_sting3':''},'other_xxx':'xxx',}


    private String status;
    private String message;


    private T user;//反序列化时，完成泛型添入

    private Object extra;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public T getUser() {
        return user;
    }

    public void setUser(T user) {
        this.user = user;
    }

    /**
     * Raw types, so the caller casts the result. For example, fromJson(json, UserInfo.class)
     * parses as LoginResponse<UserInfo>, and getUser then returns a UserInfo. A new Gson is
     * created on each call.
     */
    public static LoginResponse fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, type(LoginResponse.class, clazz));
    }

    public String toJson(Class<T> tClass) {
        return new Gson().toJson(this, type(LoginResponse.class, tClass));
    }

    /**
     * getOwnerType returns null, which fits a top-level class such as LoginResponse. args are
     * returned as passed, so each call supplies the single type argument LoginResponse declares.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }


}
