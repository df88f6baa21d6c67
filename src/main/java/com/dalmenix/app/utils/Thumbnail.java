package com.dalmenix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class Thumbnail {

	private final static String TAG = Thumbnail.class.getSimpleName();

	/**
	 * Create a bitmap from video file. It can be used as a thumbnail.
	 * @param filePath video file path
	 * @return thumbnail bitmap, or null if no frame could be read
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try 
	    {
	        retriever.setDataSource(filePath);
	        // A negative time lets the retriever return any frame it considers representative, not
	        // one at a fixed position.
	        bitmap = retriever.getFrameAtTime(-1);
	    } 
	    catch(RuntimeException ex) 
	    {
	        // Assume this is a corrupt video file
	    	Log.d(TAG, " create video thumbnail bitmap:\nAssume this is a corrupt video file");
	    } 
	    finally 
	    {
	        // Failures in release are swallowed, so a frame already read is still returned.
	        try 
	        {
	        	retriever.release();
	        }
	        catch(Exception ex) 
	        {
	        	Log.d(TAG, " create video thumbnail bitmap:\nMediaMetadataRetriever release error:" +
	        					"\nIgnore failures while cleaning up.");
	        }
	    }
	    if ( bitmap == null ) { 
			return null; }

		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()), Math.round(bitmap.getHeight()), true);

		return bitmap;
	}

	/**
	 * Create a bitmap from file. It can be used as a thumbnail.
	 * @param filePath file path
	 * @return decoded bitmap
	 */
	public static Bitmap createBitmap(String filePath) {

		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decodes at full size as ARGB_8888. Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, opt);
	}
}
