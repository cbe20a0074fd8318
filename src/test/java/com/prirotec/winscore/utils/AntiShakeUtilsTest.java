/*
 * Checks that AntiShakeUtils.check() tracks each calling method on its own: share() and refresh()
 * are separate callers, and only the second call from share() is expected to report a repeat.
 */
package com.prirotec.winscore.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** AntiShakeUtils.check() keys each calling method on its own. */
public class AntiShakeUtilsTest {

    private final AntiShakeUtils antiShake = new AntiShakeUtils();

    private boolean share() {
        return antiShake.check();
    }

    private boolean refresh() {
        return antiShake.check();
    }

    @Test
    public void eachCallingMethodHasItsOwnSecond() {
        assertFalse(share());
        assertFalse("another method within the second", refresh());
        assertTrue("the same method again within the second", share());
    }
}
