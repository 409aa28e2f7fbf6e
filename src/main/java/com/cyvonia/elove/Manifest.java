/*
 * Holds string constants naming custom permissions, nested in a permission class so that code
 * refers to them as Manifest.permission.NAME.
 */
package com.cyvonia.elove;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.cyvonia.baihunbai.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE="com.cyvonia.elove.permission.MIPUSH_RECEIVE";
  }
}
