/*
 * Holds two string lists, manager and operator, with no logic of its own.
 */
package com.dratetia.libraries.clinfo.model.info;

import java.util.List;

public class ManagerList {
    public List<String> manager;
    public List<String> operator;
}
