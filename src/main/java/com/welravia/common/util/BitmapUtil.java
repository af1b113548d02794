/*
 * Bitmap helpers: downsampling a bitmap toward size limits, decoding bytes, reading an image's
 * MIME type from its media store path, and JPEG compression that lowers quality until the output
 * fits a size limit. Scaling re-encodes the bitmap to JPEG, reads only its bounds to pick a sample
 * factor, and then decodes again at that factor.
 */
package com.welravia.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static Bitmap scaleBitmap(Bitmap bitmap, float widthLimit, float heightLimit) { 
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Encodes at full quality first; if the result is over 1024 KB, for example 1,500 KB,
			// it is encoded again at quality 50.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			if (os.toByteArray().length / 1024 > 1024) {
				os.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			}
			ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// This pass reads only the width and height, without allocating pixels.
			newOpts.inJustDecodeBounds = true;
			newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeStream(is, null, newOpts);

			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;

			int be = 1;
			// The factor comes from the longer side divided by its limit; for example, 4000x3000
			// with a width limit of 1000 gives 4, so the decode is about a quarter as wide.
			if (w >= h && w > widthLimit) {
				be = (int) (newOpts.outWidth / widthLimit);
			} else if (w < h && h > heightLimit) {
				be = (int) (newOpts.outHeight / heightLimit);
			}

			// Keeps the factor at least 1 if the division gives zero or less.
			if (be <= 0)
				be = 1;

			newOpts.inSampleSize = be;
			is = new ByteArrayInputStream(os.toByteArray());

			bitmap = BitmapFactory.decodeStream(is, null, newOpts);

			return bitmap;
		} catch (Exception e) {
			Log.e("不是图片文件", "不是图片文件");
			return null;
		}
	}

	public static Bitmap decodeBytes(byte[] bytes) {
		// An empty array gives null, and a null array would throw; undecodable bytes also give
		// null.
		if (bytes.length != 0) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	/**
	 * Looks up the file path in the DATA column, then decodes only the bounds to read outMimeType.
	 * It returns null when there is no cursor or no path, and outMimeType is null when the file is
	 * not a decodable image.
	 */
	public static String getMimeType(Uri uri, Context context) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, filePathColumn,
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String picPath = null;
		try {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picPath = cursor.getString(columnIndex);
			}
		} finally {
			cursor.close();
		}
		if (picPath == null) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, opt);
		return opt.outMimeType;
	}

	public static byte[] compressToBytes(Bitmap bitmap, Context context) {

		if (bitmap != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);

			// Integer division means 525,000 bytes counts as 512 KB and stops the loop; 900 KB at
			// quality 100 goes on to 90, 80 and lower, until it fits or quality reaches 0.
			while (os.toByteArray().length / 1024 > 512 && quality > 0) {
				os.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			}

			return os.toByteArray();
		} else {
			return null;
		}
	}


	public static byte[] uriToCompressedBytes(Uri uri, Context context) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapLoader.loadBitmap(context.getContentResolver(),uri);
		} catch (Exception e){
			e.printStackTrace();
		}

		if (bitmap != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			// Same loop as compressToBytes, but with a 500 KB limit.
			while (os.toByteArray().length / 1024 > 500 && quality > 0) {
				os.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			}
			return os.toByteArray();
		}

		return null;
	}

}
