/*
 * Holds, in a nested class, the custom permission string for push messages.
 */
package com.garratra.hearing;

public final class Permissions {
  public static final class PushPermission {
    public static final String JPUSH_MESSAGE = "com.douting.testonly.permission.JPUSH_MESSAGE";
  }
}
