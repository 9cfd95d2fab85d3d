package com.example.abc.myapplication;

/**
 * Full-size view of today's designs, opened from NewFashionAdapter; it works as Full_ImageView.
 */
public class NewFashion_ImageActivity extends Full_ImageView {
}
