/*
 * Tests the LevelHelper loader against the level1 and level9 files. load() builds the loader, adds
 * its objects to a zero-gravity Box2D world and to a fresh layer, and adds that layer to the
 * running scene. The test object itself is the path-end listener: it is registered under the name
 * "ended" and records each finished path in order. x() scales a body's x by 32 to get the points
 * the assertions use.
 */
package kmi.Game.LevelHelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kmi.Game.GameTest;
import kmi.Game.LevelHelper.Nodes.LHBezierNode;
import kmi.Game.LevelHelper.Nodes.LHSprite;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class LoaderTest extends GameTest {
	World world;
	List<String> ended = new ArrayList<String>();

	LevelHelperLoader load(String name) {
		LevelHelperLoader lh = new LevelHelperLoader(name);
		// The world is kept in a field so tests can count bodies and read positions after load
		// returns.
		world = new World(new Vector2(), true);
		CCLayer layer = new CCLayer();
		lh.addObjectsToWorld(world, layer);
		// Adding the layer to the running scene puts the loaded sprites into the live node tree
		// that idle() advances.
		CCDirector.sharedDirector().getRunningScene().addChild(layer);
		return lh;
	}

	/**
	 * Public and taking (LHSprite, String) so the loader can call it by the name "ended"; only the
	 * path name is kept.
	 */
	public void ended(LHSprite spr, String path) {
		ended.add(path);
	}

	static float x(LHSprite s) {
		return s.body.getPosition().x * 32;
	}

	@Test
	public void lookupsFollowRetagAndRemoveDropsSpriteAndBody() {
		LevelHelperLoader lh = load("level1");
		LHSprite e1 = lh.spriteWithUniqueName("enemy1"), e2 = lh.spriteWithUniqueName("enemy2");
		assertEquals(asList(e1, e2), lh.spritesWithTag(5));
		// Retagging must move the sprite between tag lists at once: e1 leaves the tag-5 list and
		// shows up under 22.
		e1.setTag(22);
		assertEquals(asList(e2), lh.spritesWithTag(5));
		assertEquals(asList(e1), lh.spritesWithTag(22));
		// Two sprites are removed but the body count must drop by only one, so can_next is
		// expected to have no body. Removal must also clear e1's body, its parent and both
		// lookups.
		int bodies = world.getBodyCount();
		lh.removeSprite(e1);
		lh.removeSprite(lh.spriteWithUniqueName("can_next"));
		assertEquals(bodies - 1, world.getBodyCount());
		assertNull(e1.body);
		assertNull(e1.getParent());
		assertTrue(lh.spritesWithTag(22).isEmpty());
		assertNull(lh.spriteWithUniqueName("enemy1"));
		assertNull(lh.spriteWithUniqueName("can_next"));
	}

	@Test
	public void pathEndsRunBackRestartOrStopMirroringAndNotifying() {
		LevelHelperLoader lh = load("level9");
		lh.registerNotifierOnAllPathEndPoints(this, "ended");
		LHSprite boss = lh.spriteWithUniqueName("boss"), e2 = lh.spriteWithUniqueName("enemy2"), e3 = lh.spriteWithUniqueName("enemy3");
		// e2 starts mirrored so the test can see its scale return to 1 while it moves.
		e2.setScaleX(-1);
		lh.moveSprite(boss, "boss", 1, false, true, false, 2);
		lh.moveSprite(e2, "enemy2", 1, false, true, true, 1);
		lh.moveSprite(e3, "enemy3", 1, false, false, false, 0);
		// Timeline: at 0.5 s the boss is near x 290 and faces -1. By 1.25 s all three paths have
		// ended once and the boss is back near 335 facing 1. By 2.25 s only boss and enemy2 end
		// again, while enemy3 stays at (400, 120).
		idle(0.5f);
		// The 10-point tolerance allows for the frame steps taken while idling.
		assertEquals(290, x(boss), 10);
		assertEquals(-1, boss.getScaleX(), 0);
		assertEquals(1, e2.getScaleX(), 0);
		idle(0.75f);
		assertEquals(335, x(boss), 10);
		assertEquals(1, boss.getScaleX(), 0);
		assertEquals(220, x(e2), 10);
		assertEquals(1, e2.getScaleX(), 0);
		assertEquals(400, x(e3), 0.01);
		assertEquals(120, e3.body.getPosition().y * 32, 0.01);
		// The order of this list is the order in which the notifier fired.
		assertEquals(asList("boss", "enemy2", "enemy3"), ended);
		idle(1);
		assertEquals(asList("boss", "enemy2", "enemy3", "boss", "enemy2"), ended);
		assertEquals(400, x(e3), 0.01);
		assertEquals(1, e3.getScaleX(), 0);
	}

	@Test
	public void shapeOutlineBecomesEdges() {
		load("level1");
		// Builds the smallest shape dictionary LHBezierNode reads: one curve with both start
		// points at "{10, 10}" and both end points at "{100, 10}", flagged as a simple line with
		// no image and no tile vertices.
		HashMap<String, Object> curve = new HashMap<String, Object>(), shape = new HashMap<String, Object>();
		for (String key : new String[] { "StartPoint", "StartControlPoint", "EndPoint", "EndControlPoint" })
			curve.put(key, key.startsWith("Start") ? "{10, 10}" : "{100, 10}");
		ArrayList<Object> curves = new ArrayList<Object>();
		curves.add(curve);
		shape.put("IsSimpleLine", true);
		shape.put("Image", "");
		shape.put("Color", "{{0, 0}, {0, 0}}");
		shape.put("LineColor", "{{0, 0}, {0, 0}}");
		shape.put("TileVertices", new ArrayList<Object>());
		shape.put("Curves", curves);
		// The first fixture of a simple-line shape must be an edge; null is passed as the
		// constructor's second argument.
		Fixture edge = new LHBezierNode(shape, null, world).body.getFixtureList().get(0);
		assertEquals(Shape.Type.Edge, edge.getShape().getType());
	}
}
