// Stand-in for the particle-effect library (effect.particle.core) that the like animation uses;
// no registry serves it. It keeps the settings it is given and shows each particle as a short-lived
// ImageView over the activity's content that fades out; it does not simulate motion.
package effect.particle.core;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ParticleEmitter {

    private final ViewGroup parent;
    private final Resources resources;
    private final int maxParticles;
    private final int[] drawables;
    private final long timeToLive;
    private long fadeOutDuration;
    private int emitted;

    public ParticleEmitter(Activity activity, int maxParticles, int[] drawableIds, long timeToLive) {
        this((ViewGroup) activity.findViewById(android.R.id.content), activity.getResources(),
                maxParticles, drawableIds, timeToLive);
    }

    public ParticleEmitter(ViewGroup parent, Resources res, int maxParticles, int[] drawableIds, long timeToLive) {
        this.parent = parent;
        this.resources = res;
        this.maxParticles = maxParticles;
        this.drawables = drawableIds;
        this.timeToLive = timeToLive;
    }

    public ParticleEmitter setScaleRange(float min, float max) {
        return this;
    }

    public ParticleEmitter setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleEmitter setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleEmitter setRotationSpeedRange(float min, float max) {
        return this;
    }

    public ParticleEmitter setFadeOut(long duration, Interpolator interpolator) {
        this.fadeOutDuration = duration;
        return this;
    }

    /** Shows numParticles particles at the centre of the anchor view. */
    public void oneShot(View anchor, int numParticles, Interpolator interpolator) {
        int[] parentLoc = new int[2];
        int[] loc = new int[2];
        parent.getLocationInWindow(parentLoc);
        anchor.getLocationInWindow(loc);
        show(loc[0] - parentLoc[0] + anchor.getWidth() / 2, loc[1] - parentLoc[1] + anchor.getHeight() / 2, numParticles);
    }

    /** Shows particles at x, y (in the parent's coordinates). */
    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        show(x, y, Math.max(1, particlesPerSecond * emittingTime / 1000));
    }

    /** How many particles this emitter has shown so far. */
    public int getEmittedCount() {
        return emitted;
    }

    private void show(int x, int y, int count) {
        if (parent == null || drawables == null || drawables.length == 0) {
            return;
        }
        int n = Math.min(count, maxParticles);
        for (int i = 0; i < n; i++) {
            final ImageView particle = new ImageView(parent.getContext());
            particle.setImageDrawable(resources.getDrawable(drawables[i % drawables.length], null));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            particle.setLayoutParams(params);
            particle.setX(x);
            particle.setY(y);
            parent.addView(particle);
            emitted++;
            particle.animate().alpha(0f).setStartDelay(Math.max(0, timeToLive - fadeOutDuration))
                    .setDuration(Math.max(1, fadeOutDuration))
                    .withEndAction(() -> parent.removeView(particle)).start();
        }
    }
}
