/*
 * Shows album covers and caches each one on the SD card in a file named by the album id. loadImg
 * shows a cached file at once and otherwise fetches the URL. loadBigImg only fetches and saves
 * when no file is cached, and shows nothing. A fetch goes through Request, and its handler saves
 * the bytes and, for loadImg, decodes the saved file into the view.
 */
package com.dalriza.music.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dalriza.music.Constant.Constant;
import com.milelio.shunyuweiker.service.request.Request;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 专辑封面：先从sd卡读取，没有时从网络获取并保存为 SD_PATH/path/<ablum_id>.png
 */
public class BitmapUtil {
	/**
	 * Folder relative to Constant.SD_PATH, e.g. "A_MUSIC/ICON/ABLUM/SAMLL".
	 */
	private String path = "";

	/**
	 * Must be set before loading, because every cache path is built from it. With the empty
	 * default, the path comes out as SD_PATH + "//" + id + ".png".
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Decodes the file at that absolute path, or gives null when there is none.
	 */
	public Bitmap getBitmapFromSD(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public void loadImg(String url, ImageView imageView, Context context, int scale, String ablum_id) {
		String imgPath = getImgPath(ablum_id);
		Bitmap bitmap = getBitmapFromSD(imgPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			loadFromUrl(url, imgPath, imageView);
		}
	}

	public void loadBigImg(String url, Context context, String ablum_id) {
		String imgPath = getImgPath(ablum_id);
		// A big cover that is already cached is left alone.
		if (!new File(imgPath).isFile()) {
			loadFromUrl(url, imgPath, null);
		}
	}

	private String getImgPath(String ablum_id) {
		// Example: path "A_MUSIC/ICON/ABLUM/SAMLL" and id "101" give
		// SD_PATH/A_MUSIC/ICON/ABLUM/SAMLL/101.png.
		return Constant.SD_PATH + "/" + path + "/" + ablum_id + ".png";
	}

	/**
	 * Fetches the image through Request.sendPicRequest, saves it at imgPath and then shows it
	 * in imageView when there is one.
	 */
	private void loadFromUrl(String url, final String imgPath, final ImageView imageView) {
		Request request = new Request(url);
		// The Handler is created on the calling thread, so handleMessage runs on that thread's
		// looper, and the calling thread must have one.
		request.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only a message with what 300 is saved. The view is set only after the save
				// succeeds, by reading the image back from the file just written, so a failed save
				// leaves the view unchanged.
				if (msg.what == 300 && saveFile(imgPath, (byte[]) msg.obj) && imageView != null) {
					imageView.setImageBitmap(getBitmapFromSD(imgPath));
				}
			}
		});
		request.sendPicRequest();
	}

	private static boolean saveFile(String imgPath, byte[] data) {
		try {
			File file = new File(imgPath);
			// Creates the cover folders on the first save. mkdirs gives false when they already
			// exist, and that result is ignored.
			file.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(file);
			os.write(data);
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a null data array, gives false, so the caller shows
			// nothing.
			return false;
		}
	}
}
