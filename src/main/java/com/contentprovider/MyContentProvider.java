package com.contentprovider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the open-account photo files with the camera app as content URIs. Declared in the
 * manifest under the authority below, with the paths of res/xml/provider_paths.
 */
public class MyContentProvider extends FileProvider {

    public static final String AUTHORITY = "com.contentprovider";

    /** The content URI of a file under the shared paths. */
    public static Uri a(Context context, File file) {
        return getUriForFile(context, AUTHORITY, file);
    }
}
