package com.MiteRa.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Charge les images du jeu une seule fois et les garde en memoire
 */
public class ImageManager {
	private Context context;
	private SparseArray<Bitmap> bitmaps;

	public ImageManager(Context context) {
		this.context = context;
		bitmaps = new SparseArray<Bitmap>();
	}

	public synchronized Bitmap getBitmap(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}

	// Libere toutes les images avant la fermeture de l'application
	public synchronized void recycleBitmaps() {
		for (int i = 0; i < bitmaps.size(); i++) {
			bitmaps.valueAt(i).recycle();
		}
		bitmaps.clear();
	}
}
