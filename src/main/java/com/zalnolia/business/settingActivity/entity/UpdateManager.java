package com.zalnolia.business.settingActivity.entity;

/**
 * Carries no fields or behaviour; the update is done by updatamanage.UpdateManagerN.
 */
public class UpdateManager {
}
