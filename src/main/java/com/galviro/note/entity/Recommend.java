/*
 * Each static method passes a TypeToken for one concrete element type to toList, so Gson builds
 * contents as that class; with T erased and no such token, Gson would fill contents with a generic
 * map instead.
 */
package com.galviro.note.entity;

import com.google.gson.reflect.TypeToken;
import com.galviro.note.entity.search.Question;
import com.galviro.note.util.JsonUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One recommended item as the server lists it: the item itself in contents, with its picture,
 * message and sign. The to...List methods read a JSON array of them.
 */
public class Recommend<T> implements Serializable {
    /**
     * Serializing a Recommend also writes contents, so the object placed there must be
     * Serializable too.
     */
    public T contents;
    public String image;
    public String recommended_msg;
    public String sign;

    /**
     * Unchecked: the list's element type is only as right as the Type passed in, and a mismatch
     * fails where an element is used, not here.
     */
    private static <T> List<Recommend<T>> toList(String json, Type type) {
        return JsonUtil.getGson().fromJson(json, type);
    }

    public static List<Recommend<Bigcast>> toBigcastList(String json) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal would lose to erasure.
        return toList(json, new TypeToken<List<Recommend<Bigcast>>>() {}.getType());
    }

    public static List<Recommend<HomeForecast>> toHomeForecastList(String json) {
        return toList(json, new TypeToken<List<Recommend<HomeForecast>>>() {}.getType());
    }

    public static List<Recommend<Question>> toQuestionList(String json) {
        return toList(json, new TypeToken<List<Recommend<Question>>>() {}.getType());
    }

    public static List<Recommend<ReContentChildInfo>> toReContentChildInfoList(String json) {
        return toList(json, new TypeToken<List<Recommend<ReContentChildInfo>>>() {}.getType());
    }

    public static List<Recommend<HomeRetailCampsModel>> toRetailCampsList(String json) {
        return toList(json, new TypeToken<List<Recommend<HomeRetailCampsModel>>>() {}.getType());
    }
}
