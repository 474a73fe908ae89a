/* Stand-in for com.gensee.entity.InitParam of the Gensee live-video SDK, which no registry serves: what RtComp needs
 * to find and enter a room; RtComp enters none here, so nothing is kept. */
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {

    public void setDomain(String domain) {
    }

    public void setNumber(String number) {
    }

    public void setLoginAccount(String loginAccount) {
    }

    public void setLoginPwd(String loginPwd) {
    }

    public void setNickName(String nickName) {
    }

    public void setJoinPwd(String joinPwd) {
    }

    public void setServiceType(ServiceType serviceType) {
    }
}
