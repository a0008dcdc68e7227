/*
 * Runs one level's gameplay screen: a heads-up display (score, countdown, energy bar, gun bar,
 * sound and pause buttons), a zero-gravity Box2D world filled from a LevelHelperLoader level, and
 * hero, enemy, arrow, bomb and item managers added as children. Two schedules drive it. tick runs
 * every frame, steps the physics in fixed substeps and copies each body's position and angle onto
 * its sprite. onTime runs 20 times a second and handles movement, firing, the display, energy,
 * picked-up items, the countdown and the end-of-game checks. Pause, game over, success, life,
 * energy and score are static fields in GameUtils that other classes share.
 */
package kmi.Game.GameScene;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import kmi.Game.GameScene.Enemies.EnemyManager;
import kmi.Game.GameScene.bulet.BombEffectManager;
import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSettings;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.FastFloatBuffer;

public class GameLayer extends CCLayer {
	/**
	 * Full width of the energy bar texture in points, read once in initGameInfo; displayEnergy
	 * scales it by the remaining energy.
	 */
	int m_nLifeBarWidth;

	static {
		// The libgdx native library must be loaded before the Box2D World in initWorld can be
		// created; the static block runs before the first instance exists.
		System.loadLibrary("gdx");
	}

	public BombEffectManager m_bmbManager;
	public HeroManager m_heroManager;
	public ItemManager m_itemManager;
	EnemyManager m_enemyManager;
	ArrowManager m_arrManager;
	CCSprite m_sprInfo, m_sprEnegyBar, m_sprSelectedGunBG;
	CCLabel m_lblGameScore, m_lblTime, m_lblLevel, m_lblLife;
	CCMenuItemImage m_btnBGM, m_btnMuteBGM, m_btnOk;
	MyListener m_pContactListener;
	public final static int _TOP_Z = 1000;
	/**
	 * A remainder of the frame shorter than this is added to the previous substep instead of
	 * getting a substep of its own.
	 */
	public static final float MINIMUM_TIMESTEP = 1f / 600f;
	/**
	 * Caps the substeps per tick, so a long frame simulates at most 25/60 s, about 0.42 s.
	 */
	public static final int MAXIMUM_NUMBER_OF_STEPS = 25;
	/**
	 * Set by scene() so other classes can reach the running layer.
	 */
	public static GameLayer g_GameLayer = null;
	float m_fDeltaTime;

	World m_world;
	// refilled by getBodies on every tick
	Array<Body> m_bodies = new Array<Body>();

	/**
	 * Holds one of the GAME_* values. It leaves GAME_PROCESSING only once, and that guard keeps
	 * the result screen from being scheduled again.
	 */
	int m_nGameState;

	public static final int GAME_PROCESSING = 0;
	public static final int GAME_FAILED = 1;
	public static final int GAME_SUCCEESS = 2;

	public static final int POSITION_ITERATIONS = 8;
	public static final int VELOCITY_ITERATIONS = 8;

	LevelHelperLoader m_level;
	/**
	 * Fire cadence counter; -1 means not firing, so the first firing call moves it to 0 and shoots
	 * at once.
	 */
	int m_nTick;
	// remaining level time in seconds
	int m_nTime;
	/**
	 * -1 while idle; otherwise it counts onTime calls since firing began.
	 */
	int m_nHeroAnimTick;
	/**
	 * Touch rectangles of the five gun-bar slots in layer coordinates; draw also centres the icons
	 * in them.
	 */
	CGRect m_rectGun[] = new CGRect[5];
	CCSprite m_sprGun[] = new CCSprite[5];
	public static final float FIXED_TIMESTEP = 1f / 60f;
	int m_nEspecialBombTick;
	int m_nTestModeCount;

	/**
	 * initWorld must run before createListener and loadLevel because both use m_world, and the
	 * item manager needs m_level, so loadLevel must come first.
	 */
	public GameLayer() {
		initVariables();

		initGameInfo();
		initButtons();

		initWorld();

		createListener();
		loadLevel();

		initArrowManager();

		initBombManager();

		initItemManager();
		this.setIsTouchEnabled(true);
		this.schedule("onTime", 1f / 20f);
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		GameLayer layer = new GameLayer();
		Global.setLayerScale(layer);
		scene.addChild(layer);
		g_GameLayer = layer;

		return scene;
	}

	/**
	 * Resets the shared GameUtils state for a new attempt and starts background music; -1 in the
	 * tick counters means idle.
	 */
	void initVariables() {
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
		m_nTestModeCount = 0;
		m_level = null;
		m_nTick = -1;
		m_nTime = -1;
		m_fDeltaTime = 0;
		GameUtils.g_bGameOver = false;
		GameUtils.g_bGamePause = false;
		GameUtils.g_bGameSuccess = false;
		m_nEspecialBombTick = -1;
		m_nHeroAnimTick = -1;
		GameUtils.playBackground(1, true);
		m_nGameState = GAME_PROCESSING;
	}

	void initButtons() {
		ccColor3B clr = ccColor3B.ccc3(0xff, 0xff, 0xff);

		m_lblGameScore = CCLabel.makeLabel("0", "MarkerFelt-Thin", 16);
		m_lblGameScore.setColor(clr);
		m_lblGameScore.setPosition(CGPoint.ccp(142, Global.DEFAULT_H - 24));
		this.addChild(m_lblGameScore, 500);

		CCSprite sprTimeBar = CCSprite.sprite(Global
				._getImg("game/timebar"));
		this.addChild(sprTimeBar);
		sprTimeBar.setPosition(CGPoint.ccp(342, Global.DEFAULT_H - 24));

		m_lblTime = CCLabel.makeLabel("0", "MarkerFelt-Thin", 16);
		clr.r = 4;
		clr.g = 210;
		clr.b = 159;
		m_lblTime.setColor(clr);
		m_lblTime.setPosition(CGPoint.ccp(342, Global.DEFAULT_H - 22));
		this.addChild(m_lblTime, 500);

		CCMenuItemImage menuPause = CCMenuItemImage.item(
				Global._getImg("game/pause"),
				Global._getImg("game/pause_0"), this, "onPause");
		menuPause.setPosition(CGPoint.ccp(194, Global.DEFAULT_H - 22));

		// The sound-on and sound-off buttons sit at the same point and only one of them is
		// visible, chosen from GameUtils.m_bBGM; onBGM swaps them.
		m_btnBGM = CCMenuItemImage.item(Global._getImg("game/sound_on"),
				Global._getImg("game/sound_on"), this, "onBGM");
		m_btnBGM.setPosition(CGPoint.ccp(219, Global.DEFAULT_H - 22));
		if (!GameUtils.m_bBGM)
			m_btnBGM.setVisible(false);
		m_btnMuteBGM = CCMenuItemImage.item(
				Global._getImg("game/sound_off"),
				Global._getImg("game/sound_off"), this, "onBGM");
		m_btnMuteBGM.setPosition(CGPoint.ccp(219, Global.DEFAULT_H - 22));
		if (GameUtils.m_bBGM)
			m_btnMuteBGM.setVisible(false);

		CCMenu menu = CCMenu.menu(menuPause, m_btnBGM, m_btnMuteBGM);
		this.addChild(menu, 6);
		menu.setPosition(0, 0);
	}

	// toggles background music on/off
	public void onBGM(Object sender) {
		GameUtils.playSoundEffect(0);

		GameUtils.m_bBGM = !GameUtils.m_bBGM;
		if (GameUtils.m_bBGM) {
			m_btnBGM.setVisible(true);
			m_btnMuteBGM.setVisible(false);

			GameUtils.playBackground(1, true);
		} else {
			m_btnBGM.setVisible(false);
			m_btnMuteBGM.setVisible(true);

			GameUtils.stopBackground();
		}

		// Persists the toggled music setting.
		GameUtils.saveSetting();
	}

	// pause button
	public void onPause(Object sender) {
		GameUtils.playSoundEffect(0);

		// Does nothing once the game has ended (state above GAME_PROCESSING) or while a pause is
		// already showing.
		if (m_nGameState > GAME_PROCESSING || GameUtils.g_bGamePause)
			return;

		PauseLayer pauseLayer = new PauseLayer();
		this.addChild(pauseLayer, 40);
	}

	// info bar, energy bar and gun selection bar
	void initGameInfo() {
		float screenWidth = Global.DEFAULT_W, screenHeight = Global.DEFAULT_H;

		m_sprInfo = CCSprite.sprite(Global._getImg("game/info_bar"));
		this.addChild(m_sprInfo, 5);
		// Places the info bar's top-left corner at the screen's top-left: x is half the scaled
		// width, and y is the height minus half the scaled height.
		m_sprInfo
				.setPosition(CGPoint.ccp(m_sprInfo.getContentSize().width
						* m_sprInfo.getScaleX() / 2, screenHeight
						- m_sprInfo.getContentSize().height
						* m_sprInfo.getScaleY() / 2));

		m_sprEnegyBar = CCSprite.sprite(Global._getImg("game/life_bar"));
		m_sprEnegyBar.setPosition(CGPoint.ccp(5, screenHeight
				- m_sprInfo.getContentSize().height * m_sprInfo.getScaleY() / 2
				+ 1));
		// A left-middle anchor keeps the left edge at x = 5, so narrowing the texture rect in
		// displayEnergy shortens the bar from the right.
		m_sprEnegyBar.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		this.addChild(m_sprEnegyBar, 10);

		m_nLifeBarWidth = (int) m_sprEnegyBar.getContentSize().width;

		CCSprite sprGunBG = CCSprite.sprite(Global
				._getImg("game/equip_bar"));
		this.addChild(sprGunBG);
		sprGunBG.setPosition(CGPoint.ccp(screenWidth - 150, 20));

		m_sprSelectedGunBG = CCSprite.sprite(Global
				._getImg("game/gun_select_bg"));
		this.addChild(m_sprSelectedGunBG);

		for (int i = 0; i < 5; i++) {
			// Slot i starts 10 + 35*i points from the equip bar's scaled left edge and is 26x26:
			// slot 0 starts at +10, slot 4 at +150. The -13 centres it vertically on the bar.
			m_rectGun[i] = CGRect.make(sprGunBG.getPosition().x
					- sprGunBG.getContentSize().width * sprGunBG.getScaleX()
					/ 2 + 10 + i * 35, sprGunBG.getPosition().y - 13, 26, 26);
			m_sprGun[i] = CCSprite.sprite(Global._getImg(String.format(
					"gunselect/gun%d", i + 1)));
			this.addChild(m_sprGun[i]);
			// Icons are parked off-screen and scaled to 30%; draw moves each available one into
			// its slot.
			m_sprGun[i].setPosition(CGPoint.ccp(-100, -100));
			m_sprGun[i].setScale(m_sprGun[i].getScale() * 0.3f);
		}
	}

	// creates the physics world
	void initWorld() {
		// Zero gravity by default; loadLevel adds the level's own gravity when it is not zero.
		Vector2 gravity = new Vector2(0.0f, 0.0f);

		m_world = new World(gravity, true);
		m_world.setContinuousPhysics(true);
		// Scheduled with no interval, so tick runs every frame.
		this.schedule("tick");
	}

	void createListener() {
		m_pContactListener = new MyListener();
		m_world.setContactListener(m_pContactListener);
	}

	// loads the current level
	void loadLevel() {
		// Level files are numbered from 1 while g_nCurLevel is zero-based: index 0 loads "level1".
		m_level = new LevelHelperLoader(String.format("level%d",
				GameUtils.g_nCurLevel + 1));

		m_level.registerNotifierOnAllPathEndPoints(this, "spriteMoveOnPathEnded");
		m_level.registerNotifierOnAllAnimationEnds(this, "spriteAnimHasEnded");
		m_level.enableNotifOnLoopForeverAnimations();
		m_level.addObjectsToWorld(m_world, this);
		if (m_level.hasPhysicBoundaries()) {
			m_level.createPhysicBoundaries(m_world);
		}

		if (!m_level.isGravityZero()) {
			m_level.createGravity(m_world);
		}

		// The countdown starts from this level's time limit, in seconds.
		m_nTime = GameUtils.g_nLevelTime[GameUtils.g_nCurLevel];

		initHeroManager();

		initEnemyManager();

		if (null != m_lblTime)
			m_lblTime.setString(String.format("%d", m_nTime));
	}

	void initHeroManager() {
		m_heroManager = new HeroManager();
		m_heroManager.initWithLevelHelper(m_level);
		// z = -2 draws the hero manager behind children added at the default z.
		this.addChild(m_heroManager, -2);
	}

	void initEnemyManager() {
		m_enemyManager = new EnemyManager();
		m_enemyManager.initWithLevelHelper(m_level);
		this.addChild(m_enemyManager);
	}

	void initArrowManager() {
		m_arrManager = new ArrowManager();
		this.addChild(m_arrManager, 10);
	}

	void initBombManager() {
		m_bmbManager = new BombEffectManager();
		this.addChild(m_bmbManager, 10);
	}

	void initItemManager() {
		m_itemManager = new ItemManager();
		m_itemManager.initWithLevelHelper(m_level);
		this.addChild(m_itemManager);
	}

	// main game loop, scheduled every 1/20 s
	public void onTime(float dt) {
		if (m_enemyManager != null)
			m_enemyManager.onTime(dt);

		movePlayer();

		checkCreatingBullets();

		drawData();

		processEnergy();

		processGetItems();

		processGameTime(dt);

		checkGameResult();
	}

	public void processGameTime(float dt) {
		if (GameUtils.g_bGamePause || GameUtils.g_bGameOver
				|| GameUtils.g_bGameSuccess)
			return;

		if (m_nTime == 0)
			return;

		// Adds dt up and takes one second off when the sum reaches 1.0; at 1/20 s calls that is
		// about every 20 calls. The overflow is dropped rather than carried, and the early return
		// keeps m_nTime from going below 0.
		m_fDeltaTime += dt;
		if (m_fDeltaTime >= 1.0f) {
			m_nTime--;
			m_lblTime.setString(String.format("%d", m_nTime));

			m_fDeltaTime = 0;
		}
	}

	void processEnergy() {
		// The shared g_bSubLife flag asks the hero manager to bring the hero back.
		if (GameUtils.g_bSubLife)
			appearHero();

		// Running out of energy costs one life and refills the energy while lives remain.
		if (GameUtils.g_nEnegy <= 0 && GameUtils.g_nLife > 0) {
			GameUtils.g_nLife--;
			GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
			m_nEnegyStep = 0;
		}

		// With no lives left, energy is forced to 0 and the game is marked over; otherwise the bar
		// is redrawn.
		if (GameUtils.g_nLife == 0) {
			GameUtils.g_nEnegy = 0;
			GameUtils.g_bGameOver = true;
		} else
			displayEnergy();
	}

	void displayEnergy() {
		CGRect r = m_sprEnegyBar.getTextureRect();

		// Width = full width * energy / ALL_ENEGY, worked in float so it is not truncated to 0: a
		// 100-point bar at half energy becomes 50 points.
		m_sprEnegyBar.setTextureRect(CGRect.make(r.origin.x, r.origin.y,
				(float) m_nLifeBarWidth * GameUtils.g_nEnegy / GameUtils.ALL_ENEGY,
				r.size.height));
	}

	void appearHero() {
		m_heroManager.appearHero();
	}

	// updates the score label
	void drawData() {
		m_lblGameScore.setString(String.format("%d", GameUtils.g_nGameScore));
	}

	int m_nEnegyStep;
	public static final int ENEGY_SUB_STEP = 25;

	void processGetItems() {
		float screenWidth = Global.DEFAULT_W, screenHeight = Global.DEFAULT_H;
		// g_arrGetItems holds picked-up item codes as strings filled elsewhere. Each entry plays
		// sound 1, is decoded with Integer.decode, scored and then removed.
		for (int i = 0; i < GameUtils.g_arrGetItems.size(); i++) {
			GameUtils.playSoundEffect(1);

			String str = GameUtils.g_arrGetItems.get(i);
			int nType = Integer.decode(str);

			// Maps item codes to score bonuses; a code not listed only plays the sound.
			switch (nType) {
			case 13:
			case 18:
				GameUtils.g_nGameScore += 3;
				break;
			case 14:
				GameUtils.g_nGameScore += 5;
				break;
			case 15:
				GameUtils.g_nGameScore += 6;
				break;
			case 16:
				GameUtils.g_nGameScore += 7;
				break;
			case 17:
				GameUtils.g_nGameScore += 8;
				break;
			case 19:
				// water bottle: move it to the screen centre and refill energy
				LHSprite sprBottleItem = m_level.spritesWithTag(22).get(0);

				// Box2D positions are in meters, so the screen centre in points is divided by the
				// PTM ratio.
				float ptm = LHSettings.sharedInstance().lhPtmRatio;
				sprBottleItem.body
						.setTransform(
								new Vector2(screenWidth / 2 / ptm, screenHeight
										/ 2 / ptm),
								sprBottleItem.body.getAngle());
				// The bottle is enlarged by 1.5 on each pickup, so the size compounds.
				sprBottleItem.setScaleX(sprBottleItem.getScaleX() * 1.5f);
				sprBottleItem.setScaleY(sprBottleItem.getScaleY() * 1.5f);

				m_level.startAnimationWithUniqueName("water_bottle1_action",
						sprBottleItem);
				GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
				break;
			}

			GameUtils.g_arrGetItems.remove(i);
		}
	}

	void movePlayer() {
		// initMove runs every call. The hero only moves while the arrow control is active and not
		// firing.
		m_heroManager.initMove();

		if (m_arrManager.isHeroMoving() && !GameUtils.g_bFire)
			m_heroManager.moveHero(m_arrManager.getAngle());
	}

	/**
	 * Firing trace: m_nTick goes -1 -> 0 and shoots, then counts 1..10, shoots at 10 and resets to
	 * 0. That is one bullet per 10 calls, or every half second at 20 Hz.
	 */
	void checkCreatingBullets() {
		if (m_nHeroAnimTick > -1)
			m_nHeroAnimTick++;

		if (GameUtils.g_bFire) {
			if (m_nHeroAnimTick == -1)
				m_nHeroAnimTick = 0;

			m_nTick++;

			if (m_nTick == 10 || m_nTick == 0) {
				createBullets();
				m_nTick = 0;
			}
		} else {
			// After fire is released, the shooting pose ends only once it has lasted 13 calls and
			// the hero is not moving; this also resets the fire counter.
			if (!m_arrManager.isHeroMoving() && m_nHeroAnimTick >= 13) {
				m_nHeroAnimTick = -1;
				m_nTick = -1;
				m_heroManager.stopHeroAction();
			}
		}

		if (m_nHeroAnimTick == -1 && !m_arrManager.isHeroMoving())
			m_heroManager.stopHeroAction();
	}

	void createBullets() {
		m_heroManager.createBullet();

		// The shot sound depends on the weapon: types 1 to 3 share effect 2, and types 4 and 5
		// have their own.
		if (GameUtils.g_nHeroWeaponType >= GameUtils.HERO_WEAPON1
				&& GameUtils.g_nHeroWeaponType <= GameUtils.HERO_WEAPON3)
			GameUtils.playSoundEffect(2);
		else if (GameUtils.g_nHeroWeaponType == GameUtils.HERO_WEAPON4) {
			GameUtils.playSoundEffect(5);
		} else if (GameUtils.g_nHeroWeaponType == GameUtils.HERO_WEAPON5) {
			GameUtils.playSoundEffect(6);
		}
	}

	void checkGameResult() {
		// No lives or no time left ends the game, unless test mode clears the flag again.
		if (GameUtils.g_nLife == 0 || m_nTime == 0)
			GameUtils.g_bGameOver = true;

		// the game never ends in test mode
		if (GameUtils.g_bTestMode)
			GameUtils.g_bGameOver = false;

		// The state check makes this branch run once, even though g_bGameOver stays true on later
		// calls.
		if (GameUtils.g_bGameOver && m_nGameState == GAME_PROCESSING) {
			displayEnergy();

			m_nGameState = GAME_FAILED;

			m_heroManager.dieAnimation();

			schedule("displayGameResult", 2.0f);
		}

		// With no enemies or items left, the "can_next" sprite appears and reaching the door
		// counts as success.
		if (!m_enemyManager.isExistEnemiesAndItems()) {
			m_level.spriteWithUniqueName("can_next").setVisible(true);

			if (GameUtils.g_bArrivedDoor)
				GameUtils.g_bGameSuccess = true;
		}

		if (GameUtils.g_bGameSuccess
				&& m_nGameState == GAME_PROCESSING) {
			m_nGameState = GAME_SUCCEESS;

			schedule("displayGameResult", 2.0f);

			submitElapsedTime();
		}
	}

	void submitElapsedTime() {
		// Elapsed time = limit - remaining: a 120 s limit with 45 s left gives 75.
		GameUtils.g_nCompleteLevelTime = GameUtils.g_nLevelTime[GameUtils.g_nCurLevel]
				- m_nTime;

		GameUtils.submitScore(GameUtils.g_nGameScore);
	}

	public void displayGameResult(float dt) {
		// Unscheduling first makes the 2-second callback run only once.
		unschedule("displayGameResult");
		if (m_nGameState == GAME_FAILED)
			displayGameOver();
		else if (m_nGameState == GAME_SUCCEESS)
			displayGameSuccess();

		if (m_btnOk != null)
			m_btnOk.setVisible(true);
	}

	void displayGameOver() {
		GameUtils.stopBackground();

		GameOverLayer layerGameOver = new GameOverLayer();
		addChild(layerGameOver, 40);
	}

	void displayGameSuccess() {
		// The last level tears this layer down and fades to the Congratulations scene over 0.7 s;
		// other levels show the success overlay on top.
		if (GameUtils.g_nCurLevel == GameUtils.LEVEL_COUNT - 1) {
			this.dealloc();
			CCScene scene = CCFadeTransition.transition(0.7f,
					Congratulations.scene());
			CCDirector.sharedDirector().replaceScene(scene);
		} else {
			GameUtils.stopBackground();

			GameSuccessLayer layerGameSuccess = new GameSuccessLayer();
			addChild(layerGameSuccess, 40);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converts the first touch to this layer's coordinates so it can be compared with
		// m_rectGun.
		CGPoint ptPos = Global.processTouchEventWithOne(event, this);

		// a touch on the gun bar selects a weapon instead of moving
		if (processGunBar(ptPos) == false)
			m_arrManager.processTouches(event);

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		m_arrManager.processTouches(event);

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		m_arrManager.processTouchesEnded(event);
		return true;
	}

	// selects an available weapon when its slot on the gun bar is touched
	boolean processGunBar(CGPoint ptPoint) {
		for (int i = 0; i < 5; i++) {
			if (CGRect.containsPoint(m_rectGun[i], ptPoint)) {
				if (GameUtils.g_bSelectedGun[i]) {
					GameUtils.g_nHeroWeaponType = i + 1;

					// Re-skins the hero for the new weapon and keeps its current facing angle.
					m_heroManager
							.changeHeroSkin(m_heroManager.m_fCurAngle);
					return true;
				}

				break;
			}

		}

		return false;
	}

	/**
	 * Resets saved progress to level 0 with full lives, saves it and resets the hero's bullet
	 * level.
	 */
	void initGameInfoData() {
		GameUtils.g_bSubLife = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nCurLevel = 0;
		GameUtils.saveSetting();

		m_heroManager.initBulletLevel();
	}

	// draws the available weapons on the gun bar and highlights the selected one
	@Override
	public void draw(GL10 gl) {
		// Unavailable weapons are skipped. For the selected one, the highlight is visited before
		// the icon so the icon lies on top of it.
		for (int i = 0; i < 5; i++) {
			if (!GameUtils.g_bSelectedGun[i])
				continue;

			if (GameUtils.g_nHeroWeaponType == i + 1) {
				CCSprite spr = m_sprSelectedGunBG;
				if (null != spr) {
					spr.setPosition(CGPoint.ccp(m_rectGun[i].origin.x
							+ m_rectGun[i].size.width / 2, m_rectGun[i].origin.y
							+ m_rectGun[i].size.height / 2));
					spr.visit(gl);
				}
			}

			CCSprite spr = m_sprGun[i];
			if (null != spr) {
				spr.setPosition(CGPoint.ccp(m_rectGun[i].origin.x
						+ m_rectGun[i].size.width / 2, m_rectGun[i].origin.y
						+ m_rectGun[i].size.height / 2));
				spr.visit(gl);
			}
		}
	}

	private static FastFloatBuffer tmpFloatBuf;

	/**
	 * Reuses one static direct buffer and replaces it only when it is too small. It uses 4 bytes
	 * per float in native byte order, which OpenGL needs.
	 */
	private FastFloatBuffer getVertices(int size) {
		if (tmpFloatBuf == null || tmpFloatBuf.capacity() < size) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(size * 4);
			vbb.order(ByteOrder.nativeOrder());
			tmpFloatBuf = FastFloatBuffer.createBuffer(vbb);
		}

		tmpFloatBuf.rewind();
		return tmpFloatBuf;
	}

	public void ccDrawPoly(final GL10 gl, final CGPoint[] poli,
			int numberOfPoints, boolean closePolygon) {

		// Two floats, x and y, per point.
		final FastFloatBuffer vertices = getVertices(numberOfPoints * 2);

		for (int i = 0; i < numberOfPoints; i++) {
			vertices.put(poli[i].x);
			vertices.put(poli[i].y);
		}

		vertices.position(0);

		// The lines are drawn from vertices alone, so texturing and the color and
		// texture-coordinate arrays are turned off here and turned back on after the draw.
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices.bytes);

		if (closePolygon)
			gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, numberOfPoints);
		else
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, numberOfPoints);

		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public void spriteMoveOnPathEnded(LHSprite spr, String pathName) {

	}

	public void spriteAnimHasEnded(Object sp, Object animationName) {

	}

	// steps the physics world and syncs sprites with their bodies
	public void tick(float dt) {
		if (GameUtils.g_bGamePause || GameUtils.g_bGameOver
				|| GameUtils.g_bGameSuccess)
			return;

		step(dt);

		// getBodies refills m_bodies with every body now in the world.
		m_world.getBodies(m_bodies);
		Iterator<Body> iter = m_bodies.iterator();
		while (iter.hasNext()) {
			final Body b = iter.next();

			Object userData = b.getUserData();
			if (null != userData) {
				// A body's user data is its sprite, so the sprite follows the body after each
				// step.
				CCSprite myActor = (CCSprite) userData;

				final Vector2 pos = b.getPosition();
				CGPoint ptNew = LevelHelperLoader.metersToPoints(pos);

				// Box2D angles are counter-clockwise radians and cocos2d rotation is clockwise
				// degrees, hence the negation.
				float fRot = -1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle());

				myActor.setPosition(ptNew);
				myActor.setRotation(fRot);
			}
		}
	}

	// splits the frame time into fixed physics steps
	void step(float dt) {

		// Trace: dt = 0.05 gives three steps of 1/60. dt = 0.02 gives 1/60 plus a 0.0033 step,
		// since that remainder is at least 1/600. dt = 0.0175 leaves 0.0008 after 1/60, which is
		// below 1/600, so it becomes one step of 0.0175.
		float frameTime = dt;
		int stepsPerformed = 0;

		while ((frameTime > 0.0)
				&& (stepsPerformed < MAXIMUM_NUMBER_OF_STEPS)) {
			float deltaTime = Math.min(frameTime, FIXED_TIMESTEP);
			frameTime -= deltaTime;
			if (frameTime < MINIMUM_TIMESTEP) {
				deltaTime += frameTime;
				frameTime = 0.0f;
			}
			m_world.step(deltaTime, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			stepsPerformed++;
			afterStep();
		}
		// Forces are cleared once after all substeps.
		m_world.clearForces();
	}

	void afterStep() {
	}

	// The world's native memory is freed once the layer's scene is left for good.
	@Override
	public void onExit() {
		super.onExit();
		m_world.dispose();
	}

	/**
	 * Called before the scene is replaced after the last level: stops music, cancels all schedules
	 * and actions and removes all children with cleanup.
	 */
	void dealloc() {
		if (null != m_level)
			m_level = null;

		GameUtils.stopBackground();

		unscheduleAllSelectors();
		stopAllActions();
		removeAllChildren(true);
	}
}
