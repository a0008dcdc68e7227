// Stand-in for the cocos2d engine (renders nothing): textures by asset path, each read once for its size.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();
	private int lastName;

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	// throws when the asset is missing
	public CCTexture2D addImage(String path) {
		CCTexture2D t = textures.get(path);
		if (t != null)
			return t;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			Bitmap b = BitmapFactory.decodeStream(in);
			t = new CCTexture2D(++lastName, b.getWidth(), b.getHeight());
			b.recycle();
		} catch (IOException e) {
			throw new RuntimeException("no image " + path, e);
		}
		textures.put(path, t);
		return t;
	}

	// textures hold no GL memory here: nothing to free
	public void removeUnusedTextures() {
	}
}
