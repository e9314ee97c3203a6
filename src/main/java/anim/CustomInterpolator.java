/*
 * Maps the elapsed fraction t to progress as 1 - (1 - t)², so 0.5 gives 0.75, while 0 and 1 map to
 * themselves.
 */
package anim;

import android.animation.TimeInterpolator;

/**
 * Eases out: fast at the start, slowing to a stop, for the tab indicator's slide.
 */
public class CustomInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return 1.0f - (1.0f - input) * (1.0f - input);
    }
}
