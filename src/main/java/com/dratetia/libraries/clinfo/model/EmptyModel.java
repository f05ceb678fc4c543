package com.dratetia.libraries.clinfo.model;

/**
 * 空数据模型
 */
public class EmptyModel {
}
