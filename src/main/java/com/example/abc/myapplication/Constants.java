/*
 * Collects the string names used for the favourites store. MainActivity opens the database file by
 * DATABASE_NAME and creates and queries the table named by TABLE_NAME.
 */
package com.example.abc.myapplication;

public class Constants {

    public static final String DATABASE_NAME = "Kurti_Favorite.db";
    public static final String TABLE_NAME = "Kurti_Design";

    public static final String Fav_Id = "Fav_Id";
    public static final String Fav_ImageUrl = "Fav_ImageUrl";
    public static final String Fav_Position = "Fav_Position";
    public static final String Fav_Like = "Favorite";

    public static final String KEY_ENABLE_NOTIFICATION = "enable_notification";
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";

}
