/*
 * A single Robolectric test that takes sharedquizzer through create, start and resume and asserts
 * nothing, so a fault shows only as an exception or in the log.
 */
package org.valrilio.videogames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

//starts the game as Android does, with its log on the console: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(sharedquizzer.class).setup();
	}
}
