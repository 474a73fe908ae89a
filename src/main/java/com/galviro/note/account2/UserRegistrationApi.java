/*
 * Sends and fetches a user's registration details. saveRegistration flattens the model into form
 * fields and posts them, and queryRegistration asks for the stored record with no parameters,
 * using a callback typed for the model.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.entity.UserMessageRegistrationModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class UserRegistrationApi {

    public static void saveRegistration(Context context,
                                        UserMessageRegistrationModel model,
                                        HttpCallback callback) {
        // All 13 fields are sent every time; a null field becomes an empty string, so the server
        // sees the key either way. A null model throws on the first field read.
        Map<String, String> params = new HashMap<>();
        params.put("name", model.name == null ? "" : model.name);
        params.put("birthday", model.birthday == null ? "" : model.birthday);
        params.put("identityCard", model.identityCard == null ? "" : model.identityCard);
        params.put("expirationTime", model.expirationTime == null ? "" : model.expirationTime);
        params.put("workUnit", model.workUnit == null ? "" : model.workUnit);
        params.put("educationBackgroundDesc",
                model.educationBackgroundDesc == null ? "" : model.educationBackgroundDesc);
        params.put("mobile", model.mobile == null ? "" : model.mobile);
        params.put("address", model.address == null ? "" : model.address);
        params.put("postcode", model.postcode == null ? "" : model.postcode);
        params.put("realBeneficiary", model.realBeneficiary == null ? "" : model.realBeneficiary);
        params.put("realOperator", model.realOperator == null ? "" : model.realOperator);
        params.put("jobDesc", model.jobDesc == null ? "" : model.jobDesc);
        params.put("creditRecord", model.creditRecord == null ? "" : model.creditRecord);
        RequestManager.getInstance().post(context, params, "/api/user/saveUserRegistration.do", callback);
    }

    public static void queryRegistration(Context context, HttpCallback<UserMessageRegistrationModel> callback) {
        // Passing null params sends no form fields; the callback carries the model as its type
        // parameter.
        RequestManager.getInstance().post(context, null, "/api/user/queryByUserid.do", callback);
    }
}
