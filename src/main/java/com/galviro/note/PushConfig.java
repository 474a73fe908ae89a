package com.galviro.note;

/**
 * Push相关的配置信息
 */
public final class PushConfig {

  /**
   * Built from APPLICATION_ID, e.g. "com.galviro.note.permission.C2D_MESSAGE", so changing the id
   * changes both names.
   */
  public static final class PermissionNames {
    public static final String c2dMessagePermission = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
    public static final String mipushReceivePermission = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
  }
}
