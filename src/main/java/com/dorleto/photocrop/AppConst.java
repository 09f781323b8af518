/*
 * Holds app-wide constants: photo selection limits, bundle and shared-preference keys, share
 * messages, store links, accepted image extensions, save folders and the reference screen size.
 * Several folder paths are built from others when the class initialises.
 */
package com.dorleto.photocrop;

public class AppConst {
    public static final int MIN_SIZE_SELECT_PHOTO = 1;
    public static final int MAX_SIZE_SELECT_PHOTO = 9;

    public static final String BUNDLE_KEY_IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String DOT = ".";
    public static String NAME_STORE_VIDEO_MAKER = "com.BestPhotoEditor.MusicVideoMaker";
    public static final String NAME_STORE = "VIDEO+STUDIO";
    /**
     * Extensions are lower case only, and the field is not final, so the array or its contents can
     * be changed at run time.
     */
    public static String[] IMAGE_ACCEPT_EXTENSIONS = {"jpg", "png", "gif", "jpeg"};
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "";
    public static String PATH_FILE_SAVE_PHOTO = "mnt/sdcard" + "/" + "Photo" + "/";

    public static final String NAME_PHOTO_SAVE = "Photo";
    /**
     * Computed once, when the class initialises, from the value PATH_FILE_SAVE_PHOTO holds then.
     * That field is not final, so reassigning it later changes neither TEMP_PHOTO nor
     * HIDE_FOLDER_TEMP_PHOTO.
     */
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG" + "/";
    /**
     * The forward reference to NO_MEDIA works because NO_MEDIA is a compile-time constant whose
     * value is inlined, so this is TEMP_PHOTO followed by .nomedia.
     */
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + AppConst.NO_MEDIA;
    public static final String NO_MEDIA = ".nomedia";
    /********************
     * 1920 * 1080
     * 1280 * 720
     * 960  * 540
     * 854  * 480
     * 640  * 360
     ******************/
    public static final int SCREEN_ORIGIN_WIDTH = 720;
    public static final int SCREEN_ORIGIN_HEIGHT = 1280;
    public static final int COLUMNS_GRID_GALLERY = 4;
    public static String PATH_FILE_SAVE_SHARE_PHOTO = "mnt/sdcard" + "/" + ".Share" + "/";
    /**
     * Like TEMP_PHOTO, this is fixed from the share path's initial value when the class loads.
     */
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + NO_MEDIA;
    public static final String BUNDLE_KEY_LIST_PHOTO = "LIST_PHOTO";
    public static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";

    public static final String BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    public static final String SHARE_PREFS_CACHE_NAVIGATE_APP = "CACHE_NAVIGATE_APP";
    public static final String SHARE_PREFS_RELOAD_NAVIGATE_AD = "RELOAD_NAVIGATE_AD";

    public static final String MESSAGE_SHARE = "Photo create by: ";
    public static final String MESSAGE_SHARE_VI = "Ảnh được tạo bởi: ";

}
