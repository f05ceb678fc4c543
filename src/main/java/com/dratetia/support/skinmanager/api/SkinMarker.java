package com.dratetia.support.skinmanager.api;

/**
 * SkinMarker 为空 interface
 */
public interface SkinMarker {
}
