/*
 * Implements a service connection for its a_2 owner: on connect it reads two strings over the
 * binder, unbinds the connection kept in the owner's m field, and passes both strings to
 * access$6800; a false result, a RemoteException or a disconnect each lead to the owner's f.a(g)
 * call.
 */
package com.sina.weibo.sdk.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class b_2
  implements ServiceConnection
{
  final a_2 a;

  b_2(a_2 paramOwner)
  {
    this.a = paramOwner;
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    com.sina.a.a_2 localService = com.sina.a.a_2.a_3.a(paramIBinder);
    try
    {
      String str1 = localService.a();
      String str2 = localService.b();
      this.a.h_3.getApplicationContext().unbindService(this.a.m);
      // A true result returns here without the f.a(g) call.
      if (!a_2.access$6800(this.a, str1, str2))
        this.a.f.a(this.a.g);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
      this.a.h_3.getApplicationContext().unbindService(this.a.m);
      // Once unbound, onServiceDisconnected no longer comes, so its fallback runs here.
      this.a.f.a(this.a.g);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.a.f.a(this.a.g);
  }
}
