/*
 * Stand-in for android.support.v7.app.AppCompatActivity (Android support library appcompat-v7),
 * which the registry doesn't serve. The app only needs a FragmentActivity under that name.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
