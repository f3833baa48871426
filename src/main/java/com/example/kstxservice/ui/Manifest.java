/*
 * Holds string constants for five custom permission names. Each sits under the
 * com.example.kstxservice.ui.permission prefix, so code can refer to them without repeating the
 * literals.
 */
package com.example.kstxservice.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.kstxservice.ui.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.example.kstxservice.ui.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.example.kstxservice.ui.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.example.kstxservice.ui.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.example.kstxservice.ui.permission.PUSH_WRITE_PROVIDER";
  }
}
