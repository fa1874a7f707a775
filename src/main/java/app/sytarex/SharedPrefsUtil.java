/*
 * Stores and reads typed values, and PNG images as Base64 strings, in one private
 * SharedPreferences file named share_data. put chooses the editor method from the runtime type of
 * the value, and get chooses the getter from the type of the default. A key should therefore be
 * read with a default of the same type it was written with. Every write goes through
 * EditorApplier, which prefers the asynchronous apply and falls back to the blocking commit.
 */
package app.sytarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefsUtil {
	public static final String FILE_NAME = "share_data";

	public static boolean hasPreference(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * The ImageView must hold a BitmapDrawable, otherwise the cast throws. PNG is lossless, so the
	 * quality argument of 80 is ignored. The bytes are stored as a Base64 string through put.
	 */
	public static void saveImage(Context ctx, String key, ImageView img) {
		BitmapDrawable bd = (BitmapDrawable) img.getDrawable();
		Bitmap bitmap = bd.getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] b = baos.toByteArray();
		put(ctx, key, new String(Base64.encodeToString(b, Base64.DEFAULT)));
	}

	public static void clearAll(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		SharedPrefsUtil.EditorApplier.applyOrCommit(editor);
	}

	public static Map<String, ?> getAll(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * Reads the key with an empty-string default, so a missing key returns null without decoding.
	 * decodeStream also returns null for bytes that are not an image.
	 */
	public static Bitmap loadImage(Context ctx, String key, ImageView img) {
		Bitmap bp = null;
		String s = (String) get(ctx, key, "");
		if(!s.equals("")) {
			byte[] b = Base64.decode(s, Base64.DEFAULT);
			bp = BitmapFactory.decodeStream(new ByteArrayInputStream(b));
		}
		return bp;
	}

	/**
	 * Values other than String, Integer, Boolean, Float and Long are stored as their toString
	 * text, so get cannot return them with their original type. A null value throws at
	 * value.toString().
	 */
	public static void put(Context ctx, String key, Object value) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		SharedPrefsUtil.EditorApplier.applyOrCommit(editor);
	}

	public static Object get(Context ctx, String key, Object defaultObject) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns null when the default is null or of any other type. If the stored value's type
		// differs from the default's, SharedPreferences throws ClassCastException, for example for
		// an Integer written by put and read with a Long default.
		return defaultObject instanceof String ? sp.getString(key, (String) defaultObject) : (defaultObject instanceof Integer ? Integer.valueOf(sp.getInt(key, ((Integer) defaultObject).intValue())) : (defaultObject instanceof Boolean ? Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObject).booleanValue())) : (defaultObject instanceof Float ? (Object) Float.valueOf(sp.getFloat(key, ((Float) defaultObject).floatValue())) : (defaultObject instanceof Long ? Long.valueOf(sp.getLong(key, ((Long) defaultObject).longValue())) : null))));
	}

	public static void remove(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(key);
		SharedPrefsUtil.EditorApplier.applyOrCommit(editor);
	}

	// Uses Editor.apply() when it can be found, otherwise falls back to commit().
	private static class EditorApplier {
		/**
		 * Resolved once, when EditorApplier is first used; null if Editor has no apply method.
		 */
		private static final Method applyMethod = findApplyMethod();

		private EditorApplier() {
		}

		/**
		 * apply updates memory at once and writes to disk in the background. If the reflective
		 * call fails, the exception is printed and commit runs instead, so the write is still
		 * attempted.
		 */
		public static void applyOrCommit(Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor, new Object[0]);
					return;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			editor.commit();
		}

		private static Method findApplyMethod() {
			try {
				Class editorClass = Editor.class;
				return editorClass.getMethod("apply", new Class[0]);
			} catch (NoSuchMethodException e) {
				return null;
			}
		}
	}
}
