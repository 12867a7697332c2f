package com.zalnolia.business;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
