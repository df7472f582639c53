/*
 * Renders the title bar and the scroll content into one bitmap, then shares it through MediaStore
 * and a chooser; nothing is kept between calls.
 */
package org.briradex.aepslib.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

public class ScreenNShare {

    /**
     * Draws the title bar above the whole scroll content into one picture, saves it to the
     * gallery and offers it to a share target.
     */
    public void sendImage(ScrollView scrollView, View titlebar, Context context) {
        View content = scrollView.getChildAt(0);
        // The width comes from the scroll content, and the height is the title bar plus the full
        // content height, so the parts of the content scrolled out of view are included. The views
        // must already be laid out, because a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), titlebar.getHeight() + content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first because the new bitmap starts out transparent.
        canvas.drawColor(Color.WHITE);
        titlebar.draw(canvas);
        // Moves the origin down so the content is drawn below the title bar rather than over it.
        canvas.translate(0, titlebar.getHeight());
        content.draw(canvas);
        // Returns the stored image's URI as a string, and that string becomes the shared stream.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Receipt", null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        context.startActivity(Intent.createChooser(intent, "Share receipt"));
    }
}
