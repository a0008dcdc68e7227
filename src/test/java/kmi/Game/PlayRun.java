/*
 * A manual run, not a check: it starts the game and, every 100 ms of looper time, prints the class
 * name of the running scene's first child whenever that name changes. If the scene has no
 * children, it prints the scene's own class name instead. The run length comes from the seconds
 * system property, which defaults to 10.
 */
package kmi.Game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import kmi.Game.BosnianPyramids.BosnianPyramids;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game and prints each screen as it opens: mvn -B test -Dtest=PlayRun -Dseconds=10 */
@RunWith(RobolectricTestRunner.class)
public class PlayRun {
	@Test
	public void play() {
		Robolectric.buildActivity(BosnianPyramids.class).setup();
		String shown = "";
		// With seconds=10 the loop runs 101 times, covering 0 to 10000 ms inclusive.
		for (int ms = 0; ms <= Integer.getInteger("seconds", 10) * 1000; ms += 100) {
			CCScene scene = CCDirector.sharedDirector().getRunningScene();
			String now = scene.getChildren().isEmpty() ? scene.getClass().getSimpleName()
					: scene.getChildren().get(0).getClass().getSimpleName();
			if (!now.equals(shown))
				System.out.printf("%5.1f s  %s%n", ms / 1000f, shown = now);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
