package com.welravia.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapLoader {

	static {
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	}

	public static final Bitmap loadBitmap(ContentResolver resolver, Uri uri){
		Bitmap bitmap = null;
		try{
			InputStream inputStream = resolver.openInputStream(uri);
			bitmap=BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}catch(Exception e){
		}
		return bitmap;
	}
	
}
