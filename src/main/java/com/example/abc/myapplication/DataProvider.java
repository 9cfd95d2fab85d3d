package com.example.abc.myapplication;

import java.io.Serializable;

/**
 * One image of the list: its id, its URL and whether it is a favorite ("yes" or "no"). The
 * adapters send whole lists of these in a Bundle, so it is Serializable.
 */
public class DataProvider implements Serializable {
    String id;
    String image;
    String fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
