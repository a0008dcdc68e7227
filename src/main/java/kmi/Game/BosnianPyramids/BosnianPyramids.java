/*
 * Hosts the game in a full-screen Android activity that keeps the screen on and draws through a
 * cocos2d OpenGL surface. onCreate sets the window flags, builds the surface view and fills the
 * shared Global and GameUtils fields. It then hands the view to the cocos2d director and starts it
 * on the splash scene. The director is paused, resumed and ended along with the activity
 * lifecycle, and settings are saved on destroy. Messages posted to the public Help handler show an
 * alert, submit the current score to Facebook or open a video.
 */
package kmi.Game.BosnianPyramids;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;
import kmi.Game.Utils.ScoreManager;
import kmi.Game.Utils.SplashScene;
import kmi.facebook.android.AsyncFacebookRunner;
import kmi.facebook.android.Facebook;
import kmi.facebook.android.SessionEvents;
import kmi.facebook.android.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class BosnianPyramids extends Activity{
	private CCGLSurfaceView		mGLSurfaceView;
	
	/**
	 * Message codes for Help; the handler matches the literal 1, which is the same value as
	 * SHOW_PURCHASE_DLG.
	 */
	public static final int SHOW_PURCHASE_DLG 	= 1;
	public static final int SHOW_FACEBOOK_DLG   = 2;
	public static final int SHOW_VIDEO_DIALOG   = 3;
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread's
	 * looper; any code not listed in the switch is ignored.
	 */
	public Handler Help = new Handler(){
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 1: 
		        	Util.showAlert(GameUtils.g_Context, "Sorry!","Full version requried!");
		        	break;
			 case SHOW_FACEBOOK_DLG:
				 GameUtils.submitScoreToFacebook(ScoreManager.sharedScoreManager().getCurrentScore());
				 break;
			 case SHOW_VIDEO_DIALOG:				 
				 GameUtils.watchVideo();
				 break;
			 }
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runGame calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mGLSurfaceView = new CCGLSurfaceView(this);
		initGames();
		runGame();
	}
	
	/**
	 * Initialize Games and Settings
	 */
	void initGames() {
		// Fills the Global and GameUtils fields before GameUtils.init and the game-center setup
		// are called.
		initGlobalVariables();
		GameUtils.init();
		GameUtils.setupGameCenterManager();
	}
	
	/**
	 * Run the main Game
	 */
	void runGame() {
		CCDirector director = CCDirector.sharedDirector();
		
		// The director is attached to the surface before that surface becomes the content view and
		// before any scene runs.
		director.attachInView(mGLSurfaceView);
		director.setDeviceOrientation(2);
		setContentView(mGLSurfaceView);
		CCDirector.sharedDirector().setDisplayFPS(false);
		// Targets 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		CCDirector.sharedDirector().runWithScene(SplashScene.scene());
	}
	
	/**
	 * Init Global Variables
	 */
	void initGlobalVariables() {
		Global.app = this;
		Display display = getWindowManager().getDefaultDisplay();
	    Global.WIN_W = display.getWidth();
	    Global.WIN_H = display.getHeight();
	    // Scale relative to the 480x320 design resolution
	    Global._scaleX = Global.WIN_W / Global.DEFAULT_W;
	    Global._scaleY = Global.WIN_H / Global.DEFAULT_H;

	    Global.context = getApplicationContext();
	    
	    GameUtils.g_Context = this;
	    // A single Facebook client and its async runner are kept in static GameUtils fields, and
	    // one listener receives both auth and logout events.
	    GameUtils.g_Facebook = new Facebook(GameUtils.kFBAppId);	
	    GameUtils.mAsyncRunner = new AsyncFacebookRunner(GameUtils.g_Facebook);
	    GameUtils.SessionListener listener = new GameUtils.SessionListener();
	    
	    SessionEvents.addAuthListener(listener);
	    SessionEvents.addLogoutListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Ends the director first, then saves settings and releases game data.
		CCDirector.sharedDirector().end();
		GameUtils.saveSetting();
		GameUtils.ReleaseGameInfo();
		super.onDestroy();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}
	
	@Override
	public void onBackPressed() {
		// finish() lets the system run onDestroy, whose teardown then runs once.
		finish();
	}

}
