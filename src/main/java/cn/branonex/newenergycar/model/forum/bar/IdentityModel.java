package cn.branonex.newenergycar.model.forum.bar;

/**
 * 用户身份标识；应用只保存列表，不读取其中的字段
 */
public class IdentityModel {
}
