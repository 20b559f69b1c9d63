/*
 * Holds one Volley request queue for the whole process and an image loader that keeps up to 10
 * bitmaps in memory, keyed by URL. getInstance builds it lazily from the first context passed and
 * then returns that same instance.
 */
package com.dorvivio.android.font.free;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
	
	private static VolleySingleton instance = null;
	
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	
	private VolleySingleton(Context ctx) {
		requestQueue = Volley.newRequestQueue(ctx);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
		    
			// LruCache counts entries here, since sizeOf is not overridden, so it keeps at most 10
			// bitmaps whatever their size.
			private final android.support.v4.util.LruCache<String, Bitmap>
		            cache = new android.support.v4.util.LruCache<String, Bitmap>(10);

		    @Override
		    public void putBitmap(String url, Bitmap bitmap) {
		        cache.put(url, bitmap);
		    }

		    @Override
		    public Bitmap getBitmap(String url) {
		        return cache.get(url);
		    }
		});
	}
	
	public static VolleySingleton getInstance(Context ctx) {
		// Later calls ignore their context and return the instance built on the first call.
		if (instance == null) {
			instance = new VolleySingleton(ctx);
		}
		
		return instance;
	}
	
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
