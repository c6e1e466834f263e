package com.app.shopit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start, kept out of the plain test run by its name: the backend stand-in on
 * loopback, then the manifest's launcher activity, as Android would start the app. Prints the
 * texts the screen shows and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestSupport {

    @Test
    public void start() throws Exception {
        Activity activity = launcher();
        System.out.println("Backend stand-in at " + backend.baseUrl() + "; application "
                + RuntimeEnvironment.getApplication().getClass().getName()
                + "; screen " + activity.getClass().getName() + " shows:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the size of the laid-out decor view; createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Any area the view leaves transparent comes out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, including any children that are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText must be tested before TextView, which it extends. A field prints its hint in
        // brackets, and a TextView with no text prints nothing.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
