/* Stand-in for com.taobao.sophix.listener.PatchLoadStatusListener (Aliyun Sophix hot fix), which no registry serves:
 * told how loading a patch went. */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
