package com.dratetia.libraries.clinfo.topic;

/**
 * 占位符
 */
public class PlaceholderModel {
}
