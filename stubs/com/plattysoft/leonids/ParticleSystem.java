// Stand-in for Leonids' ParticleSystem: the builders return it, and a shot emits nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ParticleSystem {

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
    }

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setFadeOut(long millisecond, Interpolator interpolator) {
        return this;
    }

    /**
     * Emits nothing here; Leonids sends numParticles particles out from the emitter view.
     */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
    }
}
