/*
 * Empty abstract root type, with no members, that AppBaseViewModel extends.
 */
package cn.branonex.newenergycar.state

abstract class BaseHolder {

}
