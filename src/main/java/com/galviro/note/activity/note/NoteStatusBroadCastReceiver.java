/*
 * Relays two app-wide note events, one for a note being valued and one for a note being paid, from
 * any sender to a single callback. Senders call the static send methods, which broadcast an intent
 * that carries only one of the two action strings. An instance registered through
 * registerBroadCastReceiver listens for both actions and passes each intent to the matching
 * OnReceive method. unRegisterBroadCastReceiver unregisters the receiver and then drops its
 * callback, so a delivery that arrives later does nothing.
 */
package com.galviro.note.activity.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 笔记状态变化（点赞、支付）
 */
public class NoteStatusBroadCastReceiver extends BroadcastReceiver{


    /**
     * Both the filter and onReceive compare these strings exactly, so every sender must use these
     * constants unchanged.
     */
    public static final String VALUED_ACTION = "valued_actoin";
    public static final String PAIED_ACTION = "paied_action";

    /**
     * Set in the constructor and cleared by receiveNull; each dispatch checks it for null before
     * calling it.
     */
    private OnReceive mOnReceive;

    public interface OnReceive{

        void onReceiveValued(Intent intent);

        void onReceivePaied(Intent intent);
    }

    private static final String TAG = "NoteStatus";

    public NoteStatusBroadCastReceiver(OnReceive onReceive) {
        this.mOnReceive = onReceive;
    }

    /**
     * Detaches the callback, so any intent delivered after this call is ignored.
     */
    public void receiveNull(){

        if (mOnReceive != null) {
            mOnReceive = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // An intent with a null action or with neither known action falls through without calling
        // back.
        if (action != null) {

            if (VALUED_ACTION.equals(action)) {

                if (mOnReceive != null) {
                    mOnReceive.onReceiveValued(intent);
                }

            } else if (PAIED_ACTION.equals(action)) {

                if (mOnReceive != null) {
                    mOnReceive.onReceivePaied(intent);
                }
            }

        }

    }


    /**
     * Logs and returns without registering when either argument is null; one filter covers both
     * actions.
     */
    public static void registerBroadCastReceiver(Context context,NoteStatusBroadCastReceiver noteStatusBroadCastReceiver){

        if (context == null) {
            Log.v(TAG,"context can not be null");
            return;
        }

        if (noteStatusBroadCastReceiver == null) {

            Log.v(TAG,"noteStatusChangedBroadCastReceiver can not be null");
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(VALUED_ACTION);
            intentFilter.addAction(PAIED_ACTION);
            context.registerReceiver(noteStatusBroadCastReceiver,intentFilter);
        }
    }

    public static void unRegisterBroadCastReceiver(Context context,NoteStatusBroadCastReceiver receiver){

        if (context == null) {
            Log.v(TAG,"context can not be null");
            return;
        }

        if (receiver == null) {
            Log.v(TAG,"noteStatusChangedBroadCastReceiver can not be null");
        } else {
            // The receiver is unregistered before its callback is cleared, so no new deliveries
            // can reach it once it has been cleared.
            context.unregisterReceiver(receiver);
            receiver.receiveNull();
        }
    }

    public static void sendValuedBroadCast(Context context){
        Intent intent = new Intent(VALUED_ACTION);
        context.sendBroadcast(intent);
    }

    public static void sendPaiedBroadCast(Context context){
        Intent intent = new Intent(PAIED_ACTION);
        context.sendBroadcast(intent);
    }

}
