/*
 * An options type whose constructor takes a fetch flag and an int and keeps neither.
 */
package cn.branonex.newenergycar.event;

public class Options {

    public Options(boolean fetch, int address) {
    }
}
