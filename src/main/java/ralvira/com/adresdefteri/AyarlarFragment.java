package ralvira.com.adresdefteri;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings screen that activity_settings holds: it stores the colour theme ("theme", "0" to "5")
 * and the text size ("yazi", "0" to "6") in the default SharedPreferences.
 */
public class AyarlarFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ayarlar);
    }
}
