package com.fendatix.base.support.helper;

import com.fendatix.corelib.CoreApplication;

import java.io.File;

public class ConstantHelper {

    /**
     * Directory of the custom map style file, inside the app's private files, ending with "/".
     */
    public static final String CUSTOM_MAP_DIR = CoreApplication.getCoreApplication().getFilesDir().getAbsolutePath()
            + File.separator + "map" + File.separator;

    private ConstantHelper() {
    }
}
