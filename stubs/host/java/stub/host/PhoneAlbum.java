/*
 * Part of the stand-in for the phone (see AppHost): its media store. Robolectric's hands back an
 * empty picture for MediaStore.Images.Media.getBitmap; with this shadow (robolectric.properties)
 * the picture is read from the Uri, as the phone does.
 */
package stub.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class PhoneAlbum {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("No picture at " + uri);
            }
            return picture;
        }
    }
}
