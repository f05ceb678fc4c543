/*
 * Holds seven fixed groups of product code strings, six with two codes and one with a single code.
 */
package cn.branonex.baojia.utils;

public class ProductCodes {
    public static final String[] codeGroup1 = {"1212", "1266"};
    public static final String[] codeGroup2 = {"1278", "1279"};
    public static final String[] codeGroup3 = {"1214", "1274"};
    public static final String[] codeGroup4 = {"4024"};
    public static final String[] codeGroup5 = {"1039", "1268"};
    public static final String[] codeGroup6 = {"1282", "1283"};
    public static final String[] codeGroup7 = {"579","1276"};
}
