/*
 * Starts whichever activity the app's launcher intent names, prints the non-empty text of each
 * visible TextView in tree order, and saves the drawn window as target/start.png. NATIVE graphics
 * mode makes Robolectric render real pixels for that drawing.
 */
package com.norbetro.Mhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the launcher activity against the server stand-in, its text and a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends MhomeTestBase {

	@Test
	public void launch() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity a = start((Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
		waitFor("the first screen", () -> true);
		View root = a.getWindow().getDecorView();
		System.out.println("Screen " + a.getClass().getSimpleName() + ":");
		print(root);
		// Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
		// laid out here.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View v) {
		// An invisible or gone view hides its whole subtree, so none of its descendants are
		// printed either.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
