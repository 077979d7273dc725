package pon.photo.pongallery;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity every screen extends: an AppCompat one, since the screens use AppCompat widgets such
 * as its SearchView.
 */
public class BaseActivity extends AppCompatActivity {
}
