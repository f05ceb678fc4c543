/*
 * Callbacks through which touch detectors report pan, scale and combined transforms.
 */
package cn.branonex.newenergycar.ui.crop.h;

public interface TransformListener {
	void onTransform(float dx, float dy, float angle, float scale);
	void onPan(float dx, float dy);
	void onScale(float scale, float x, float y);
}
