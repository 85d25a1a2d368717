/*
 * Shows toasts one at a time: each call cancels the previous toast and builds a new one on the
 * application context.
 */
package cn.solleza.caijiajia.sharelib;

import android.content.Context;
import android.widget.Toast;

/**
 * 加了统一分配Context对象,控制了toast的同时出现
 * 
 */
class ToastUtil {
	/**
	 * Only the most recent toast is held, which is what lets the next call cancel it.
	 */
	private static Toast toast;

	public static void show(Context context, String text, int time) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, time);
		toast.show();
	}

	/**
	 * Gravity is applied with zero x and y offsets.
	 */
	public static void show(Context context, String text, int time, int gravity) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, time);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Resource-id overloads resolve the string and delegate to the text versions.
	 */
	public static void show(Context context, int resId, int time, int gravity) {
		show(context, context.getString(resId), time, gravity);
	}

	public static void show(Context context, int resId, int time) {
		show(context, context.getString(resId), time);
	}

}
