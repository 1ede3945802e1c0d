/*
 * Stand-in for the phone that starts the game: it binds the unpaid store stand-in, starts AppMain
 * as the host would, prints the log to stdout and takes the activity through pause, stop and
 * destroy. Surefire's default includes leave it out; run it with -Dtest=Launch.
 */
package com.bz.bige.stub;

import android.app.Application;

import com.eltarix.spacewars.AppMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        StoreStandIn.bind((Application) RuntimeEnvironment.getApplication());
        ActivityController<AppMain> phone = Robolectric.buildActivity(AppMain.class).setup();
        phone.pause().stop().destroy();
    }
}
