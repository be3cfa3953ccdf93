package com.DalriNix.TruecallerMaroc;

import android.app.Activity;

/** Base activity of the app's screens. */
public class CommonActivity extends Activity {
}
