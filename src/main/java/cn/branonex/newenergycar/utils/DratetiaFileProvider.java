/*
 * Declares a FileProvider subclass that adds nothing to androidx FileProvider.
 */
package cn.branonex.newenergycar.utils;

import androidx.core.content.FileProvider;

public class DratetiaFileProvider extends FileProvider {

}
