/*
 * Serves a fixed set of PNG pictures in place of the device media store for the photo pickers. The
 * static holding method writes the pictures into a DCIM folder, records their absolute paths in
 * the shared list and registers the provider under the media store authority. From then on, query
 * and openFile answer from that list, and picture ids start at 1 in list order. Each call to
 * holding replaces the previous set.
 */
package com.cyvonia.elove;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import eloveserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's gallery for the photo pickers: the media store as far as they read it, the file path of each picture
 * (all of them, or the one whose id, from 1, ends the address), and the picture's bytes.
 */
public class Gallery extends ContentProvider {
    /**
     * Shared by the static setup and every provider instance; index i holds the picture whose id
     * is i + 1.
     */
    private static final List<String> paths = new ArrayList<>();

    /** The gallery holds these pictures only: PNG files on the mounted storage, one colour each. */
    public static void holding(String... names) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM");
        folder.mkdirs();
        // Clearing first means a second call replaces the set rather than adding to it.
        paths.clear();
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The colour depends on position and on the count of names: with two names the
                // first gets 0x204060 + 2 = 0x204062 and the second 0x4080C0 + 2 = 0x4080C2.
                out.write(Store.png(200, 200, 0x204060 * (i + 1) + names.length));
            }
            paths.add(file.getAbsolutePath());
        }
        // Storage is reported as mounted so that code checking the storage state goes on to read
        // the pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // After this, resolver calls to media store addresses reach this class.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the DATA column is returned, whatever projection or selection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (int i = 0; i < paths.size(); i++) {
            // A non-numeric last segment lists every path; a numeric one such as .../media/2 keeps
            // only the row at index 1.
            if (!uri.getLastPathSegment().matches("\\d+") || ContentUris.parseId(uri) == i + 1) {
                cursor.addRow(new Object[]{paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Id 1 opens index 0; an id of 0 or past the count throws IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The pictures' file names. */
    public static List<String> names() {
        // Names come back in the order given to holding, so index + 1 is still the picture's id.
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
