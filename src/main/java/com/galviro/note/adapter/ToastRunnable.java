/*
 * A Runnable that BigcastAdapter posts with runOnUiThread; it shows the message as a short toast,
 * using the owner's activity as context when it runs.
 */
package com.galviro.note.adapter;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final BigcastAdapter owner;
    final String message;

    ToastRunnable(BigcastAdapter owner, String msg) {
        this.owner = owner;
        this.message = msg;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    }

}
