/*
 * Handles the answer to the update-check request sent by UpdateChecker.checkUpdate; both the
 * answer and error paths first close the session's jh link. On a non-negative errorNo, non-empty
 * Server and ServerMR values are stored as session config, and Server also becomes the address
 * list. For isZxsckhPackage builds, a non-empty UpdateSign fills the checker's update fields and
 * is reported through sendResult.
 */
package com.zalravel.tzt.android.base;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;

class UpdateCallback implements CallBackInterface {
    final UpdateChecker updateChecker;

    UpdateCallback(final UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void OnAns(final Object sender, final HS2013 request, final HS2013 answer) {
        this.updateChecker.activity.appSession.closeJhLink();

        final int nRet = answer.GetInt("errorNo");
        answer.GetString("errorMessage");

        if (nRet >= 0) {
            // 服务器地址
            String jybHost = answer.GetString("Server");
            if ((nRet >= 0) && (jybHost != null) && (jybHost.length() > 0)) {
                if (null != jybHost && jybHost.length() > 0) {
                    updateChecker.activity.appSession.putConfig("tztJyHost", jybHost);
                    updateChecker.activity.appSession.setAddrList(jybHost);
                }
            }

            final String jybHostMR = answer.GetString("ServerMR");
            if ((nRet >= 0) && (jybHostMR != null) && (jybHostMR.length() > 0)) {
                if (null != jybHostMR && jybHostMR.length() > 0) {
                    updateChecker.activity.appSession.putConfig("tztJHHost", jybHostMR);
                }
            }

            if (this.updateChecker.activity.isZxsckhPackage()) {
                final String childSign = answer.GetString("UpdateSign");
                if (childSign != null && childSign.length() > 0) {
                    this.updateChecker.updateSign = childSign;
                    this.updateChecker.updateMessage = answer.GetString("ErrorMessage");
                    this.updateChecker.updateUrl = answer.GetString("UpdateAddr");
                    // An UpdateSign of "2" marks a forced update, which the update dialog's button
                    // listeners turn into killing the process.
                    this.updateChecker.forceUpdate = this.updateChecker.updateSign.equals("2");
                    // The sign is also sent as an int: "1" sends 1, while a non-numeric sign makes
                    // Integer.parseInt throw NumberFormatException out of OnAns.
                    updateChecker.activity.sendResult(5, Integer
                            .parseInt(updateChecker.updateSign), "",
                            this.updateChecker.updateMessage);
                }
            }
        }
    }

    public void OnError(final Object sender, final HS2013 request, final String msg) {
        this.updateChecker.activity.appSession.closeJhLink();
    }
}
