/* Stand-in for com.intsig.idcardscan.sdk.ResultData (IntSig ID-card OCR SDK, not served by any registry): the
 * fields read from one side of an ID card. */
package com.intsig.idcardscan.sdk;

import java.io.Serializable;

/**
 * Each getter returns its field unchanged, and isComplete gives an int. The package-private fields
 * stay false, 0 or null until code in this package sets them.
 */
public class ResultData implements Serializable {
    boolean front;
    int complete;
    String name;
    String id;
    String address;
    String birthday;
    String sex;
    String national;
    String validity;
    String issueauthority;
    String oriImagePath;
    String trimImagePath;
    String avatarPath;
    String idShotsPath;

    public boolean isFront() { return front; }

    public int isComplete() { return complete; }

    public String getName() { return name; }

    public String getId() { return id; }

    public String getAddress() { return address; }

    public String getBirthday() { return birthday; }

    public String getSex() { return sex; }

    public String getNational() { return national; }

    public String getValidity() { return validity; }

    public String getIssueauthority() { return issueauthority; }

    public String getOriImagePath() { return oriImagePath; }

    public String getTrimImagePath() { return trimImagePath; }

    public String getAvatarPath() { return avatarPath; }

    public String getIdShotsPath() { return idShotsPath; }
}
