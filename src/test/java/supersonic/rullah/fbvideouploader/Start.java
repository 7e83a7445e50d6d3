/*
 * Sets up MainActivity under Robolectric's native graphics and draws its whole window into an
 * ARGB_8888 bitmap the size of the decor view. It then saves the bitmap as a PNG and prints where
 * it went.
 */
package supersonic.rullah.fbvideouploader;

import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

/** The start command: writes MainActivity's screen to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // setupActivity has already laid out the window; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // PNG is lossless, so the quality argument 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
