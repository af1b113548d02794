/*
 * Decodes a bitmap from a content URI and returns null when opening or decoding fails; the stream
 * is closed whenever it was opened.
 */
package com.welravia.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class BitmapLoader {

	static {
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	}

	public static final Bitmap loadBitmap(ContentResolver resolver, Uri uri){
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try{
			inputStream = resolver.openInputStream(uri);
			// decodeStream also returns null, without throwing, for data it cannot decode.
			bitmap=BitmapFactory.decodeStream(inputStream);
		}catch(Exception e){
			Log.e("BitmapLoader", "Failed to load bitmap", e);
		}finally{
			if(inputStream!=null){
				try{
					inputStream.close();
				}catch(Exception e){
					Log.w("BitmapLoader", "Failed to close bitmap stream", e);
				}
			}
		}
		return bitmap;
	}
	
}
