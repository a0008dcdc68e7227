// Stand-in for the cocos2d engine (renders nothing): floats written into a direct byte buffer.
package org.cocos2d.utils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class FastFloatBuffer {
	public ByteBuffer bytes;
	private FloatBuffer floats;

	public static FastFloatBuffer createBuffer(ByteBuffer b) {
		FastFloatBuffer f = new FastFloatBuffer();
		f.bytes = b;
		f.floats = b.asFloatBuffer();
		return f;
	}

	public void put(float v) {
		floats.put(v);
	}

	// in floats; the byte buffer follows
	public void position(int p) {
		floats.position(p);
		bytes.position(p * 4);
	}

	public void rewind() {
		position(0);
	}

	public int capacity() {
		return floats.capacity();
	}
}
